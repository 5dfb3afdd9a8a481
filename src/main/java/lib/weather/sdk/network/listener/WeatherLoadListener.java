/*
 * Callback pair for a forecast fetch: one reports a failure, the other tells the caller to read
 * the stored forecast again.
 */
package lib.weather.sdk.network.listener;

/**
 * Result of a WeatherRequest, called on the main thread.
 */
public interface WeatherLoadListener {

    void onLoadFailed(String provider, long addressId);

    /**
     * The forecast is stored; read it from the repository.
     */
    void refreshFromCache(String provider, long addressId);
}

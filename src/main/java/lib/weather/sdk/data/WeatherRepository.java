/*
 * Thin pass-through from the cache calls to AddressDataSource. Reads go to its weather table.
 * Clearing also reloads the in-memory addresses, so their latest forecasts are null until fetched
 * again.
 */
package lib.weather.sdk.data;

import com.studio.weathersdk.models.weather.WeatherEntity;

import shared.weather.sdk.database.AddressDataSource;

/**
 * The weather cache: forecasts stored per address and time.
 */
public class WeatherRepository {
    private final AddressDataSource dataSource;

    public WeatherRepository(AddressDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The stored forecast of an address for a time (unix seconds of the chosen day, 0 = latest);
     * null means it has to be fetched.
     */
    public WeatherEntity getWeather(long addressId, long time) {
        // The time must match the stored row exactly.
        return dataSource.getWeather(addressId, time);
    }

    /**
     * Drops every stored forecast, so each is fetched again (e.g. in a new language).
     */
    public void clearCache() {
        dataSource.clearWeather();
    }
}

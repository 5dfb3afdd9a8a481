/*
 * Builds the forecast URL on the calling thread, then fetches and parses it on a new thread. It
 * stores the raw JSON only when the forecast holds current conditions. The outcome goes back to
 * the main looper, where onDone calls the optional listener and, for the latest forecast only,
 * posts change events; a chosen day's fetch posts none. Each load starts its own thread, so for
 * overlapping loads of one address the last save stays.
 */
package lib.weather.sdk.network.request;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.studio.weather.forecast.data.network.HttpFetcher;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.data.repository.AddressRepository;
import lib.weather.sdk.network.listener.WeatherLoadListener;
import shared.weather.sdk.database.AddressDataSource;
import shared.weather.sdk.events.WeatherEvent;
import shared.weather.sdk.events.WeatherEventType;
import shared.weather.sdk.utils.LocationUtils;

/**
 * Fetches a forecast from the forecast API on a background thread and stores it for the address;
 * then, on the main thread, tells the listener and (for the latest forecast) posts
 * WEATHER_DATA_CHANGED, plus CURRENT_LOCATION_DATA_CHANGED for the current-location address.
 */
public class WeatherRequest {
    public static final String PROVIDER = "forecast";
    private final Context context;
    private final WeatherLoadListener listener;

    public WeatherRequest(Context context, WeatherLoadListener listener) {
        // Holds the application context, so a request that outlives an activity does not keep that
        // activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * @param time unix seconds of a chosen day, or 0 for the latest forecast
     */
    public void load(double latitude, double longitude, long addressId, long time) {
        Uri.Builder uri = Uri.parse(LocationUtils.getForecastUrl(context)).buildUpon().appendPath("forecast")
                .appendQueryParameter("lat", String.valueOf(latitude))
                .appendQueryParameter("lon", String.valueOf(longitude))
                .appendQueryParameter("lang", LocationUtils.getLanguage(context))
                .appendQueryParameter("appid", LocationUtils.getApiAppIds(context));
        // With time 0 the parameter is left out, which asks for the latest forecast.
        if (time > 0) uri.appendQueryParameter("time", String.valueOf(time));
        String url = uri.build().toString();
        // Taken once before the thread starts and passed on to onDone, so the save and the later
        // address lookup use the same instance.
        AddressDataSource dataSource = AddressRepository.getInstance().getAddressDataSource();
        new Thread(() -> {
            boolean stored = false;
            try {
                String json = new HttpFetcher().fetch(url);
                WeatherEntity entity = new Gson().fromJson(json, WeatherEntity.class);
                // A body that parses but lacks current conditions counts as a failure and is not
                // stored, so any older forecast stays in place.
                if (entity == null || entity.getCurrently() == null) throw new IllegalStateException("No forecast in " + url);
                dataSource.saveWeather(addressId, time, json);
                stored = true;
            } catch (Exception e) {
                Log.w("WeatherRequest", e);
            }
            // Copied to an effectively final local because the lambda cannot capture the
            // reassigned stored.
            boolean success = stored;
            // For time 0, saveWeather has already reloaded the addresses on this worker thread
            // before the main thread is told.
            new Handler(Looper.getMainLooper()).post(() -> onDone(dataSource, success, addressId, time));
        }).start();
    }

    private void onDone(AddressDataSource dataSource, boolean success, long addressId, long time) {
        if (!success) {
            if (listener != null) listener.onLoadFailed(PROVIDER, addressId);
            return;
        }
        if (listener != null) listener.refreshFromCache(PROVIDER, addressId);
        if (time == 0) {
            WeatherEvent.post(WeatherEventType.WEATHER_DATA_CHANGED, addressId);
            // Read after the save's refresh, so an address saved just before is found here.
            Address address = dataSource.getAddressById(addressId);
            if (address != null && address.isCurrentAddress()) {
                WeatherEvent.post(WeatherEventType.CURRENT_LOCATION_DATA_CHANGED, addressId);
            }
        }
    }
}

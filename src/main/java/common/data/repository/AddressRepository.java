/*
 * Keeps one repository per running application, found through reflection, holding an address data
 * source and a weather repository built on that same source. getInstance rebuilds both when the
 * current application object changes. init must be called with the remote-config app ids before
 * requests. load and save pass through to the data source, and Preferences reads settings through
 * LocationUtils with the repository's context.
 */
package common.data.repository;

import android.annotation.SuppressLint;
import android.content.Context;

import lib.weather.sdk.data.WeatherRepository;
import shared.weather.sdk.database.AddressDataSource;
import shared.weather.sdk.utils.LocationUtils;

/**
 * The SDK's entry: the address store and the weather cache of the running application.
 */
public class AddressRepository {
    private static AddressRepository instance;
    private final Context context;
    private final AddressDataSource addressDataSource;
    private final WeatherRepository weatherRepository;

    private AddressRepository(Context context) {
        this.context = context;
        addressDataSource = new AddressDataSource(context);
        // Both share one data source, so the weather repository sees what load reads.
        weatherRepository = new WeatherRepository(addressDataSource);
    }

    /**
     * The repository of the running application; a new application (as in a new test) gets a new
     * one.
     */
    public static synchronized AddressRepository getInstance() {
        Context app = currentApplication();
        // Compares by identity, so a different application object, as in a new test run, gets a
        // fresh repository.
        if (instance == null || instance.context != app) {
            instance = new AddressRepository(app);
        }
        return instance;
    }

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            // The method is static, so invoke takes null; any failure, including a missing class
            // or method, becomes IllegalStateException.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No application", e);
        }
    }

    /**
     * Hands the SDK the API app ids from remote config; requests send them along.
     */
    public static void init(Context context, String apiAppIds) {
        // LocationUtils.init runs before the ids are saved.
        LocationUtils.init(context);
        LocationUtils.saveApiAppIds(context, apiAppIds);
    }

    public AddressDataSource getAddressDataSource() {
        return addressDataSource;
    }

    public WeatherRepository getWeatherRepository() {
        return weatherRepository;
    }

    public Preferences getPreferences() {
        // A new object on each call; it holds only its link to the enclosing repository.
        return new Preferences();
    }

    /**
     * Reads the stored addresses again.
     */
    public void load(Context context) {
        addressDataSource.refresh();
    }

    /**
     * Writes the addresses' order back.
     */
    public void save(Context context) {
        addressDataSource.save();
    }

    public class Preferences {
        public boolean isNavMenuHidden() {
            return LocationUtils.isNavMenuHidden(context);
        }
    }
}

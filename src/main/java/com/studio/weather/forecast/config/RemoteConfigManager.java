/*
 * Holds one process-wide Firebase Remote Config and reads radar settings from it. fetchConfig must
 * run first, because until it initialises the config each getter returns a fixed fallback. A
 * fetching flag stops overlapping fetches, and a successful fetch-and-activate passes the fetched
 * "api_app_ids" string to AddressRepository.init.
 */
package com.studio.weather.forecast.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ptstudio.weather.forecast.R;
import com.blankj.utilcode.util.GsonUtils;
import com.studio.weather.forecast.models.ScreenInsets;
import common.data.repository.AddressRepository;
import common.utils.ErrorLogger;

public class RemoteConfigManager {

    private FirebaseRemoteConfig remoteConfig;
    private static RemoteConfigManager instance;
    private boolean fetching = false;

    /**
     * Initialises Firebase, takes the Remote Config instance and applies the settings and the XML
     * defaults. It logs and returns false if any step throws, and fetchConfig then stops.
     */
    private boolean initRemoteConfig(Context context) {
        try {
            FirebaseApp.initializeApp(context);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            // 3600 seconds is one hour, the shortest gap Firebase allows between real fetches.
            builder.setMinimumFetchIntervalInSeconds(3600L);
            FirebaseRemoteConfigSettings configSettings = builder.build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            return true;
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            return false;
        }
    }


    public static RemoteConfigManager getInstance() {
        if(instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void fetchConfig(final Context context) {
        if(remoteConfig == null) {
            if(!initRemoteConfig(context)) {
                return;
            }
        }
        // The flag is set before the async call and cleared in the listener, so a call made while
        // a fetch is pending returns at once.
        if(fetching) {
            return;
        }
        fetching = true;
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            fetching = false;
            if (task.isSuccessful()) {
                ErrorLogger.log("Fetch Successful");
                AddressRepository.init(context, remoteConfig.getString("api_app_ids"));
            } else {
                ErrorLogger.log("Fetch Failed");
            }
        });
    }


    /**
     * Parses the "radar_margin" JSON into ScreenInsets; with no config or an empty string,
     * default-constructed insets are returned.
     */
    public ScreenInsets getRadarConfig() {
        if(remoteConfig == null) {
            return new ScreenInsets();
        }
        String marginJson = remoteConfig.getString("radar_margin");
        if (!TextUtils.isEmpty(marginJson)) {
            return GsonUtils.fromJson(marginJson, ScreenInsets.class);
        }
        return new ScreenInsets();
    }

    public boolean isRadarHidden() {
        // Flags are stored as longs, and only exactly 1 counts as true.
        return remoteConfig != null && remoteConfig.getLong("hide_radar") == 1L;
    }

    public boolean isRadarAppIdEnabled() {
        return remoteConfig != null && remoteConfig.getLong("enable_radar_app_id") == 1L;
    }

    public String getRadarDomain() {
        if(remoteConfig == null) {
            return "http://radar.forecast.example/en/radar-mobile";
        }
        return remoteConfig.getString("radar_domain");
    }

    public String getRadarAppId() {
        if(remoteConfig == null) {
            return "YOUR_RADAR_APP_ID";
        }
        return remoteConfig.getString("radar_app_id");
    }
}

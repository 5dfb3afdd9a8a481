package com.studio.weather.forecast.ui.settings;

import android.content.Context;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.helpers.LanguageSelector;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.core.base.BasePresenter;
import com.studio.weather.forecast.utils.AppInitializer;
import com.studio.weathersdk.models.Address;

public class SettingsPresenter extends BasePresenter<SettingsView> {
    SettingsPresenter(Context context) {
        super(context);
    }

    void showLanguagePicker() {
        // loadSettings is the callback, so labels are rebuilt after a language is picked.
        new LanguageSelector(context, this::loadSettings).detectRegion();
    }

    public void loadSettings() {
        // With no attached view, nothing is loaded.
        if (getView() != null) {
            Address address = OngoingNotificationService.getNotificationAddress(context);
            // With no saved address at all, the location label keeps its previous text.
            if (address != null) {
                if (address.isCurrentAddress()) {
                    getView().setLocationWeatherNews(context.getString(R.string.lbl_current_location));
                } else {
                    getView().setLocationWeatherNews(address.getAddressName());
                }
            }
            String updateFrequency = AppSettings.getUpdateFrequency(context);
            StringBuilder stringBuilder = new StringBuilder(updateFrequency);
            stringBuilder.append(" ");
            // For example, "2" gives "2 " followed by the plural hours label. Any value other than
            // 1, 2, 3 or 30 yields only the number and a trailing space.
            switch (updateFrequency) {
                case "1":
                    stringBuilder.append(context.getString(R.string.lbl_hour));
                    break;
                case "2":
                case "3":
                    stringBuilder.append(context.getString(R.string.lbl_hours));
                    break;
                case "30":
                    stringBuilder.append(context.getString(R.string.lbl_minutes));
                    break;
            }
            getView().setUpdateFrequency(stringBuilder.toString());

            // getDisplayLanguage() with no argument names the language in the default display
            // locale.
            getView().setDefaultLanguage(AppInitializer.resolveLocale(context.getResources()).getDisplayLanguage());
        }

    }
}

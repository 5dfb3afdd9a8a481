/*
 * Supplies the settings screen's summary texts and its two picker dialogs. loadSettings reads the
 * saved notification address, the update frequency and the current locale, and writes them to the
 * attached view as text. Once a new frequency is saved, the frequency picker calls loadSettings
 * again, and the language selector is handed loadSettings as its callback. Frequencies are stored
 * as strings from R.array.update_frequency_entryvalues and shown through formatUpdateFrequency,
 * which appends a unit word to the number.
 */
package com.studio.weather.forecast.ui.settings;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.appwidgets.base.WidgetUpdater;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.helpers.LanguageSelector;
import com.studio.weather.forecast.jobs.WidgetScheduler;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.core.base.BasePresenter;
import com.studio.weather.forecast.utils.AppInitializer;
import com.studio.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsPresenter extends BasePresenter<SettingsView> {
    SettingsPresenter(Context context) {
        super(context);
    }

    void showLanguagePicker() {
        // The LanguageSelector is handed loadSettings as its callback for refreshing the labels.
        new LanguageSelector(context, this::loadSettings).detectRegion();
    }

    public void loadSettings() {
        // Nothing happens when no view is attached, e.g. after the activity has detached in
        // onDestroy.
        if (getView() != null) {
            Address address = OngoingNotificationService.getNotificationAddress(context);
            // With no saved address at all, the location label keeps its previous text.
            if (address != null) {
                // An address marked as the current location shows a fixed label instead of its own
                // name.
                if (address.isCurrentAddress()) {
                    getView().setLocationWeatherNews(context.getString(R.string.lbl_current_location));
                } else {
                    getView().setLocationWeatherNews(address.getAddressName());
                }
            }
            getView().setUpdateFrequency(formatUpdateFrequency(AppSettings.getUpdateFrequency(context)));

            // The language label is the resolved locale's display name in the default locale; for
            // example, a French locale under an English default shows "French".
            getView().setDefaultLanguage(AppInitializer.resolveLocale(context.getResources()).getDisplayLanguage());
        }

    }

    /**
     * Lets the user pick the update frequency; the choice is saved, shown, and the periodic
     * refreshes that run are scheduled again with it.
     */
    void showUpdateFrequencyPicker() {
        // Values and labels share indexes, so the index picked in the dialog maps straight back to
        // a stored value.
        String[] values = context.getResources().getStringArray(R.array.update_frequency_entryvalues);
        List<String> labels = new ArrayList<>();
        for (String value : values) {
            labels.add(formatUpdateFrequency(value));
        }
        new MaterialDialog.Builder(context)
                .title(R.string.lbl_update_frequency)
                .items(labels)
                .itemsCallbackSingleChoice(Arrays.asList(values).indexOf(AppSettings.getUpdateFrequency(context)),
                        (dialog, view, which, text) -> false)
                .negativeText(R.string.action_cancel)
                .positiveText(R.string.action_done)
                .onPositive((dialog, which) -> {
                    // The value is saved before loadSettings runs, so the row shows the new
                    // frequency.
                    AppSettings.setUpdateFrequency(context, values[dialog.getSelectedIndex()]);
                    loadSettings();
                    // Each scheduler is restarted only when its notification setting is on, and
                    // only after the new value has been saved.
                    if (AppSettings.isDailyNotificationEnabled(context)) {
                        WidgetScheduler.start(context);
                    }
                    if (AppSettings.isOngoingNotificationEnabled(context)) {
                        WidgetUpdater.start(context.getApplicationContext());
                    }
                })
                .show();
    }

    /**
     * The number is kept and a unit word appended: "1" gives "1 " plus lbl_hour, "3" gives "3 "
     * plus lbl_hours, and "30" gives "30 " plus lbl_minutes; any other value, such as "6", gets
     * only a trailing space.
     */
    private String formatUpdateFrequency(String updateFrequency) {
        StringBuilder stringBuilder = new StringBuilder(updateFrequency);
        stringBuilder.append(" ");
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
        return stringBuilder.toString();
    }
}

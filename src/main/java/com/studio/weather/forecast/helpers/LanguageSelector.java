/*
 * Finds a two-letter country code and offers a language picker ordered around it. detectRegion
 * tries the SIM or network operator first, then a stored or fetched code, and falls back to "US".
 * showLanguagePicker lists the supported languages in a single-choice dialog, and choosing a
 * different entry saves the language and calls restartApp. restartApp calls the callback, shows a
 * blocking message and clears the weather cache. Three seconds later it refreshes the notification
 * and widgets and relaunches MainActivity in a fresh task.
 */
package com.studio.weather.forecast.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.appwidgets.base.WidgetUpdater;
import com.studio.weather.forecast.data.network.HttpFetcher;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.utils.AppInitializer;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.notification.OngoingNotification;

import com.afollestad.materialdialogs.MaterialDialog;
import shared.weather.sdk.utils.LocationUtils;
import common.utils.ErrorLogger;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Detects the user's country, shows the language selection dialog and restarts the app
 * after the language has been changed.
 */
public class LanguageSelector {

    /** Callback fired just before the app restarts after a language change. */
    public interface RestartCallback {
        /**
         * Called by restartApp before the restart message is shown and before the weather cache is
         * cleared.
         */
        void onBeforeRestart();
    }

    private final Context context;
    private RestartCallback callback;

    public LanguageSelector(Context context, RestartCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    // -------------------------------------------------------------------------
    // Internal helpers
    // -------------------------------------------------------------------------

    private void showLanguagePicker(String countryCode) {
        String[] languages = context.getResources().getStringArray(R.array.key_language_support);
        List<String> displayNames = new ArrayList<>();
        // Defaults to the Auto label, so if the stored language matches no key, the search below
        // selects index 0.
        String currentDisplayText = context.getString(R.string.lbl_auto);
        String regionLanguage = UnitConverter.getLanguageForCountry(context, countryCode);
        boolean isRegionLanguageSupported = false;

        for (String languageKey : languages) {
            Locale languageLocale;
            // Keys such as "xx-YY" become language-plus-country locales, others language-only, and
            // each is shown in its own language.
            if (languageKey.split("-").length > 1) {
                String[] arr = languageKey.split("-");
                languageLocale = new Locale(arr[0], arr[1]);
            } else {
                languageLocale = new Locale(languageKey);
            }
            if (languageKey.equalsIgnoreCase(AppInitializer.getLanguage(context))) {
                currentDisplayText = languageLocale.getDisplayName(languageLocale);
            }
            // English and the region language are kept out of the sorted part so they can be
            // pinned at the top.
            if (!languageKey.equalsIgnoreCase("en")) {
                if (languageKey.equalsIgnoreCase(regionLanguage)) {
                    isRegionLanguageSupported = true;
                } else {
                    displayNames.add(UnitConverter.capitalize(languageLocale.getDisplayName(languageLocale)));
                }
            }
        }

        Collections.sort(displayNames);

        // Each insert goes to index 0, so the final order is Auto, English, the region language
        // (only if supported and not English), then the sorted rest.
        if (!"en".equalsIgnoreCase(regionLanguage) && isRegionLanguageSupported) {
            displayNames.add(0, UnitConverter.capitalize(new Locale(regionLanguage).getDisplayName(new Locale(regionLanguage))));
        }
        displayNames.add(0, UnitConverter.capitalize(new Locale("en").getDisplayName(new Locale("en"))));
        displayNames.add(0, UnitConverter.capitalize(context.getString(R.string.lbl_auto)));

        // Matching ignores case because list entries are capitalized while currentDisplayText is
        // not.
        int position = 0;
        for (int i = 0; i < displayNames.size(); i++) {
            if (displayNames.get(i).equalsIgnoreCase(currentDisplayText)) {
                position = i;
                break;
            }
        }

        AppInitializer.getLanguage(context);

        final int initialSelect = position;
        showLanguageDialog(context, displayNames, position, (dialog, which) -> {
            // Re-choosing the current entry does nothing, so no restart happens.
            if (dialog.getSelectedIndex() == initialSelect) return;

            // Index 0 is Auto: the auto flag is stored and the system locale's language code is
            // saved.
            if (dialog.getSelectedIndex() == 0) {
                AppInitializer.setLanguage(context, AppInitializer.LANGUAGE_AUTO);
                Locale systemLocale = Resources.getSystem().getConfiguration().locale;
                LocationUtils.saveLanguage(context, systemLocale.getLanguage());
                restartApp();
            } else {
                // The chosen name is mapped back to its key by comparing it, ignoring case, with
                // each key's native display name, so capitalization does not block the match.
                String selectedLanguage = displayNames.get(dialog.getSelectedIndex());
                for (String languageKey : languages) {
                    Locale languageLocale;
                    if (languageKey.split("-").length > 1) {
                        String[] arr = languageKey.split("-");
                        languageLocale = new Locale(arr[0], arr[1]);
                    } else {
                        languageLocale = new Locale(languageKey);
                    }
                    if (selectedLanguage.equalsIgnoreCase(languageLocale.getDisplayName(languageLocale))) {
                        AppInitializer.setLanguage(context, languageKey);
                        LocationUtils.saveLanguage(context, languageKey);
                        restartApp();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Emits the SIM country in lower case when it has two letters, otherwise the network country,
     * which is skipped on CDMA phones. It may emit nothing and just complete; an exception emits
     * "", which detectRegion's filter drops.
     */
    private Observable<String> observeSimCountry() {
        return Observable.create(emitter -> {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    String value = tm.getSimCountryIso();
                    if (value != null && value.length() == 2) {
                        emitter.onNext(value.toLowerCase(Locale.US));
                    } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                        value = tm.getNetworkCountryIso();
                        if (value != null && value.length() == 2) {
                            emitter.onNext(value.toLowerCase(Locale.US));
                        }
                    }
                }
            } catch (Exception ignored) {
                emitter.onNext("");
            }
            emitter.onComplete();
        });
    }

    private void restartApp() {
        if (callback != null) {
            callback.onBeforeRestart();
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(R.string.msg_restart_to_change_config);
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);

        MaterialDialog dialog = builder.show();

        // Cleared before relaunch so cached weather is not reused after the restart.
        common.data.repository.AddressRepository.getInstance().getWeatherRepository().clearCache();

        // Handler() binds to the calling thread's looper, here the main thread of the dialog
        // callback; the work runs after 3000 ms.
        new Handler().postDelayed(() -> {
            dialog.dismiss();

            if (AppSettings.isOngoingNotificationEnabled(context)) {
                OngoingNotification.startOngoing(context);
            }

            WidgetUpdater.updateWidgets(context);
            // Restart the entire app by clearing the back stack
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK with CLEAR_TASK finishes the existing activities of the task and starts
            // MainActivity as its root; NEW_TASK also allows starting from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }, 3000);
    }

    /**
     * concat subscribes to the network source only after the SIM source completes, and first stops
     * at the first non-empty code, so the stored or HTTP lookup runs only when the operator gives
     * nothing. With no value at all, first supplies "US". The work runs on the io scheduler and
     * the picker is shown on the main thread.
     */
    @SuppressLint("CheckResult")
    public void detectRegion() {
        // Empty strings from both sources are dropped by the filter. If an error occurs,
        // showLanguagePicker receives "US".
        Observable.concat(observeSimCountry(), observeNetworkCountry())
                .filter(value -> !TextUtils.isEmpty(value))
                .first("US")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showLanguagePicker, throwable -> showLanguagePicker("US"));
    }

    /**
     * A stored non-empty code is emitted as stored. Otherwise the code is fetched from the
     * country-code URL, stored when non-empty and emitted in lower case. Fetch errors are logged
     * and nothing is emitted.
     */
    private Observable<String> observeNetworkCountry() {
        return Observable.create(emitter -> {
            try {
                String value = AppSettings.getCountryCode(context);
                if (value.isEmpty()) {
                    try {
                        value = new HttpFetcher().fetch(LocationUtils.getCountryCodeUrl(context));
                        if (value != null && !value.isEmpty()) {
                            AppSettings.setCountryCode(context, value);
                        }

                        if (value != null) {
                            emitter.onNext(value.toLowerCase());
                        }
                    } catch (Exception ex) {
                        ErrorLogger.logException(ex);
                    }
                } else {
                    emitter.onNext(value);
                }
            } catch (Exception ignored) {
                emitter.onNext("");
            }
            emitter.onComplete();
        });
    }

    /**
     * The item callback returns true so a tapped item stays selected; the choice is read in the
     * positive-button listener through getSelectedIndex.
     */
    private void showLanguageDialog(Context ctx, List<String> displayNames, int position, MaterialDialog.SingleButtonCallback listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(ctx);
        builder.title(R.string.lbl_select_language);
        builder.items(displayNames);
        builder.itemsCallbackSingleChoice(position, (dialog, view, which, text) -> true);
        builder.positiveText(R.string.action_done);
        builder.onPositive(listener);
        builder.build().show();
    }
}

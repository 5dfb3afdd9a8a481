/*
 * Robolectric tests that drive the settings screen like a user, through the SettingsTestSupport
 * helpers, and then check shown labels, stored AppSettings values, scheduled alarms and started
 * intents. Each test builds a fresh SettingsActivity with openSettings, taps a row, answers the
 * dialog that opens, and reads the result back. Data a test needs on screen, such as a saved
 * address, is stored before the activity is built so the screen reads it at setup. The two
 * language tests share languageNames, which opens the list and checks its order.
 */
package com.studio.weather.forecast.ui.settings;

import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.idle;
import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.latestDialog;
import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.openSettings;
import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.pick;
import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.tap;
import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.jobs.WidgetScheduler;
import com.studio.weather.forecast.ui.about.AboutActivity;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.utils.AppInitializer;
import com.studio.weathersdk.models.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import common.data.repository.AddressRepository;
import shared.weather.sdk.utils.LocationUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void theScreenShowsTheNewsLocationUpdateFrequencyAndLanguage() {
        // No notification location is chosen: the label names the first saved one, which the news shows.
        AddressRepository.getInstance().getAddressDataSource().insertAddress(new Address("Hanoi", 21.03, 105.85, "VN"));

        // The address was inserted before the activity is built, so the labels filled at setup
        // already see it.
        SettingsActivity activity = openSettings();
        assertEquals(activity.getString(R.string.action_settings), activity.getSupportActionBar().getTitle());
        assertEquals("Hanoi", text(activity, R.id.tv_location_weather_news));
        // These are the labels expected when no frequency or language has been stored yet.
        assertEquals("1 hour", text(activity, R.id.tv_update_frequency));
        assertEquals("English", text(activity, R.id.tv_default_language));

        // A picked update frequency shows at once and the running widget refresh takes its interval.
        AppSettings.setDailyNotificationEnabled(activity, true);
        tap(activity, R.id.rl_update_frequency);
        // Row 0 of the frequency list is the shortest choice, shown as "30 minutes".
        pick(0);
        assertEquals("30 minutes", text(activity, R.id.tv_update_frequency));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Every scheduled alarm must target WidgetScheduler and repeat every 30 × 60 × 1000 =
        // 1,800,000 ms.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(WidgetScheduler.class.getName(), intent.getComponent().getClassName());
            assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());
        }
        // Without this count the loop above would pass with no alarms at all, and exactly one
        // means the new pick did not leave a second widget alarm beside the first.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void theLanguageListPutsAutoEnglishAndTheRegionFirstAndAPickStoresItsKey() throws Exception {
        SettingsActivity activity = openSettings();
        // The country is set after the screen opens but before the list is tapped, so the list
        // built on that tap picks up "vn" and puts the Vietnamese entry at index 2, which is why
        // sorting is checked only from index 3.
        AppSettings.setCountryCode(activity, "vn");
        List<String> names = languageNames(activity, 3);
        assertEquals("Tiếng Việt", names.get(2));
        MaterialDialog dialog = (MaterialDialog) latestDialog();

        // indexOf gives the row position because the dialog rows follow the order of getItems.
        dialog.getRecyclerView().getLayoutManager().findViewByPosition(names.indexOf("Deutsch")).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // The picked key must reach both language stores, not only the app's own.
        assertEquals("de", AppInitializer.getLanguage(activity));
        assertEquals("de", LocationUtils.getLanguage(activity));
        assertEquals(activity.getString(R.string.msg_restart_to_change_config),
                ((MaterialDialog) latestDialog()).getContentView().getText().toString());

        // The plain idle() above runs only tasks that are due now, so the restart is not run by
        // it. Moving main looper time on by 3 seconds runs it without real waiting.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // A bit mask test, because other flags may be set beside FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aUsSimCountryAddsNoRegionEntryBesideEnglish() throws Exception {
        // With a US SIM the region language is English, which already sits at index 1, so sorting
        // is checked from index 2 and no extra entry may appear.
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimCountryIso("US");
        languageNames(openSettings(), 2);
    }

    /** Opens the language list and checks auto, English, then sortedFrom on sorted; returns its names. */
    private static List<String> languageNames(SettingsActivity activity, int sortedFrom) throws InterruptedException {
        // The tap alone does not bring up the list dialog.
        tap(activity, R.id.rl_languages);
        // Polls up to 500 times, 10 ms apart, about 5 seconds in all, idling the main looper each
        // round. The real sleeps give work outside the looper's own clock time to finish before
        // the dialog is shown.
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof MaterialDialog); i++) {
            Thread.sleep(10);
            idle();
        }
        List<String> names = new ArrayList<>();
        for (CharSequence item : ((MaterialDialog) latestDialog()).getItems()) {
            names.add(item.toString());
        }
        // The list holds one more entry than the supported key array, so with 10 keys 11 names are
        // expected.
        assertEquals(activity.getResources().getStringArray(R.array.key_language_support).length + 1, names.size());
        assertEquals(Arrays.asList("Auto", "English"), names.subList(0, 2));
        // Sorts a copy of the tail and compares it with the shown tail. String order is by UTF-16
        // code unit, so accented names sort after plain ASCII ones.
        List<String> rest = new ArrayList<>(names.subList(sortedFrom, names.size()));
        Collections.sort(rest);
        assertEquals(rest, names.subList(sortedFrom, names.size()));
        return names;
    }

    @Test
    public void alertsAndNewsSwitchesStoreTheirSettingsAndNewsAsksForTheOverlayPermission() {
        SettingsActivity activity = openSettings();
        tap(activity, R.id.rl_alerts);
        SwitchCompat alerts = activity.findViewById(R.id.switch_severe_alerts);
        // Severe alerts are expected to be on by default.
        assertTrue(alerts.isChecked());
        alerts.performClick();
        assertFalse(AppSettings.isSevereAlertsEnabled(activity));
        // Back returns to the main settings list, so the next row tap finds its view.
        activity.onBackPressed();
        idle();

        tap(activity, R.id.rl_daily_weather_news);
        assertEquals(activity.getString(R.string.pref_daily_weather_news), activity.getSupportActionBar().getTitle());
        SwitchCompat news = activity.findViewById(R.id.switch_weather_news);
        // Turning news on without overlay permission must not flip the switch. It asks for the
        // permission instead, with request code 1002.
        news.performClick();
        idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(1002, asked.requestCode);
        assertFalse(news.isChecked());
        assertFalse(AppSettings.isWeatherNewsEnabled(activity));

        // The permission is granted first, so that when the result arrives the screen finds it
        // granted and turns news on.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(news.isChecked());
        assertTrue(AppSettings.isWeatherNewsEnabled(activity));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        SettingsActivity activity = openSettings();
        tap(activity, R.id.rl_about);
        // Building AboutActivity from the started intent shows the screen the tap would open.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version 1.4", text(screen, R.id.tv_version));
        assertEquals(screen.getString(R.string.pref_about), screen.getSupportActionBar().getTitle());
    }
}

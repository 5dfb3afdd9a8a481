/*
 * Robolectric tests of the notification settings page, reached by tapping rl_notification on a
 * fresh SettingsActivity. Times are entered through the TimePickerDialog by setTime and list
 * choices by pick. Each test then checks the stored AppSettings values, the page labels, and side
 * effects: the ForecastScheduler alarms read back by forecastAlarmTimes, and the ongoing
 * notification service started after a change. Addresses and weather are stored before the screen
 * opens so the page and the service read them.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.latestDialog;
import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.openSettings;
import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.pick;
import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.tap;
import static com.studio.weather.forecast.ui.settings.SettingsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.jobs.ForecastScheduler;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weather.forecast.ui.settings.SettingsTestSupport;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import common.data.repository.AddressRepository;
import shared.weather.sdk.database.AddressDataSource;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingFragmentTest {

    @Test
    public void pickedTimesAndInformationTypeAreStoredShownAndScheduled() {
        SettingsActivity activity = openSettings();
        tap(activity, R.id.rl_notification);
        // Default times and information type when nothing has been stored yet.
        assertEquals("07:00 AM", text(activity, R.id.tv_morning_time));
        assertEquals("07:00 PM", text(activity, R.id.tv_afternoon_time));
        assertEquals("Temperature", text(activity, R.id.tv_information_type));

        tap(activity, R.id.rl_morning_time);
        setTime(6, 45);
        tap(activity, R.id.rl_afternoon_time);
        setTime(18, 5);
        assertEquals("06:45 AM", text(activity, R.id.tv_morning_time));
        // 18:05 is shown in 12-hour form as 06:05 PM.
        assertEquals("06:05 PM", text(activity, R.id.tv_afternoon_time));
        // The daily notification's alarms ring at the stored times.
        assertEquals(6, AppSettings.getMorningTime(activity).hour);
        assertEquals(5, AppSettings.getAfternoonTime(activity).minute);
        // Alarm times are read in the default time zone and without zero padding, so 18:05 appears
        // as "18:5". The list is the failure message.
        List<String> alarmTimes = forecastAlarmTimes(activity);
        assertTrue(alarmTimes.toString(), alarmTimes.contains("6:45") && alarmTimes.contains("18:5"));

        tap(activity, R.id.rl_information_type);
        // Row 1 of the information types is stored under the key "conditions" and shown as
        // "Conditions".
        pick(1);
        assertEquals("conditions", AppSettings.getNotificationInfoType(activity));
        assertEquals("Conditions", text(activity, R.id.tv_information_type));
    }

    @Test
    public void aMorningTimeAfterNoonIsRejectedWithTheRangeMessage() {
        SettingsActivity activity = openSettings();
        tap(activity, R.id.rl_notification);
        tap(activity, R.id.rl_morning_time);
        // 14:00 is past noon, so the stored hour stays at the default 7, the label is unchanged
        // and the range message is shown as a toast.
        setTime(14, 0);
        assertEquals(7, AppSettings.getMorningTime(activity).hour);
        assertEquals("07:00 AM", text(activity, R.id.tv_morning_time));
        assertEquals("Pick a morning time between 00:00 AM and 11:59 AM.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOngoingNotificationShowsTheChosenInformationType() {
        Context app = RuntimeEnvironment.getApplication();
        AddressDataSource store = AddressRepository.getInstance().getAddressDataSource();
        // The returned id keys the weather saved next, together with index 0, and the same pair
        // reads it back below.
        long id = store.insertAddress(new Address("Hanoi", 21.03, 105.85, "VN"));
        store.saveWeather(id, 0, "{\"timezone\":\"Asia/Ho_Chi_Minh\",\"offset\":7,"
                + "\"currently\":{\"time\":1765782000,\"icon\":\"rain\",\"summary\":\"Rain\",\"temperature\":68}}");
        SettingsActivity activity = openSettings();
        tap(activity, R.id.rl_notification);
        // Clicked without tap, so there is no idle. The setting is expected to be stored by the
        // click itself.
        activity.findViewById(R.id.switch_ongoing_notification).performClick();
        assertTrue(AppSettings.isOngoingNotificationEnabled(app));
        tap(activity, R.id.rl_information_type);
        pick(1);

        // Takes the earliest started service intent not yet read, whichever change started it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OngoingNotificationService.class.getName(), started.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as the system would
        // on a start.
        OngoingNotificationService service = Robolectric.buildService(OngoingNotificationService.class, started)
                .create().startCommand(0, 1).get();
        WeatherEntity weather = store.getWeather(id, 0);
        // The expected icon is worked out by the same helpers from the stored weather, so the
        // check holds whether the stored time counts as day or night.
        assertEquals(WeatherIconUtils.getNotificationIcon("rain", WeatherIconUtils.isDayTime(weather)),
                shadowOf(service).getLastForegroundNotification().getSmallIcon().getResId());
    }

    @Test
    public void pickedLocationsAreStoredAndTheSettingsListNamesTheNewsLocation() {
        AddressDataSource store = AddressRepository.getInstance().getAddressDataSource();
        long london = store.insertAddress(new Address("London", 51.5, -0.12, "GB"));
        long paris = store.insertAddress(new Address("Paris", 48.86, 2.35, "FR"));
        SettingsActivity activity = openSettings();
        tap(activity, R.id.rl_notification);
        tap(activity, R.id.rl_notification_locations);
        // London is expected to be selected already, so picking row 1 adds Paris and gives
        // [london, paris] in insertion order.
        pick(1);
        assertEquals(Arrays.asList(london, paris), AppSettings.getSelectedAddressIds(activity));

        tap(activity, R.id.rl_default_location);
        // Row 1 of the default location list is Paris, so its id becomes the notification address.
        pick(1);
        assertEquals(paris, AppSettings.getNotificationAddressId(activity));
        activity.onBackPressed();
        // Back shows the main list again, whose news label now names the chosen default location.
        assertEquals("Paris", text(activity, R.id.tv_location_weather_news));
    }

    private static void setTime(int hour, int minute) {
        // latestDialog idles first, so the picker opened by the preceding tap exists.
        TimePickerDialog dialog = (TimePickerDialog) latestDialog();
        dialog.updateTime(hour, minute);
        // The positive button applies the time, and the idle lets the label and the alarms update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsTestSupport.idle();
    }

    private static List<String> forecastAlarmTimes(Context context) {
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Only alarms whose saved intent targets ForecastScheduler are kept, so widget alarms
            // are ignored.
            if (ForecastScheduler.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                times.add(at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
            }
        }
        return times;
    }
}

/*
 * Exercises the notifications the way the system triggers them. OngoingNotification starts its
 * service, which the test then builds and runs; the daily notification is scheduled as an alarm
 * that the test finds and fires; the alert notification's content intent is replayed into
 * MainActivity; and the morning news is reached through screen-on broadcasts. setUp enables the
 * ongoing notification for every test, and the @After hook stops WidgetUpdater. insertWithWeather
 * and await are public and static because the widget tests reuse the same fixture.
 */
package com.studio.weather.forecast.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.appwidgets.base.WidgetUpdater;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.testutil.StubServers;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;
import com.afollestad.materialdialogs.MaterialDialog;

import common.data.repository.AddressRepository;
import common.utils.Preferences;
import shared.weather.sdk.database.AddressDataSource;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * The ongoing and daily notifications, the alert notification and the morning news, started the
 * way Android starts them: services, alarms and broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private AddressDataSource addresses;

    @Before
    public void setUp() {
        addresses = AddressRepository.getInstance().getAddressDataSource();
        AppSettings.setOngoingNotificationEnabled(context, true);
    }

    @After
    public void stopThePeriodicUpdater() {
        // Stopped after each test so its periodic updates do not spill into the next one.
        WidgetUpdater.stop();
    }

    /** A stored forecast: current temperature in °F, six hours, two days and, optionally, an alert. */
    public static long insertWithWeather(AddressDataSource addresses, String name, double temperature, String alert) {
        // Every fixture address shares the same coordinates; only the name differs.
        long id = addresses.insertAddress(new Address(name, 48.85, 2.35, "FR"));
        addresses.saveWeather(id, 0, forecastJson(temperature, alert));
        return id;
    }

    /**
     * Six hours step by 3600 s, each 1°F warmer than the one before, so 50 gives 50 to 55°F. The
     * two days have maxima of 59°F and 50°F and minima of 41°F and 32°F, which are 15/5°C and
     * 10/0°C. The alert is spliced into the alerts array as raw json.
     */
    private static String forecastJson(double temperature, String alert) {
        StringBuilder hours = new StringBuilder();
        for (int hour = 0; hour < 6; hour++) {
            hours.append(hour == 0 ? "" : ",").append("{\"time\":").append(1700000000 + hour * 3600)
                    .append(",\"icon\":\"rain\",\"temperature\":").append(temperature + hour).append("}");
        }
        return "{\"timezone\":\"Europe/Paris\",\"offset\":1,\"currently\":{\"time\":1700000000,"
                + "\"summary\":\"light rain\",\"icon\":\"rain\",\"temperature\":" + temperature + "},"
                + "\"hourly\":{\"data\":[" + hours + "]},"
                + "\"daily\":{\"data\":[{\"time\":1699999200,\"summary\":\"rain all day\",\"icon\":\"rain\","
                + "\"temperatureMax\":59,\"temperatureMin\":41},{\"time\":1700085600,\"summary\":\"clear\","
                + "\"icon\":\"clear-day\",\"temperatureMax\":50,\"temperatureMin\":32}]},\"alerts\":[" + alert + "]}";
    }

    private OngoingNotificationService startOngoing() {
        OngoingNotification.startOngoing(context);
        // startOngoing only records the service start; the recorded intent is used to create the
        // service and run onStartCommand once.
        Intent started = shadowOf(context).getNextStartedService();
        ServiceController<OngoingNotificationService> controller = Robolectric.buildService(OngoingNotificationService.class, started);
        return controller.create().startCommand(0, 1).get();
    }

    private View contentOf(Notification notification) {
        // Inflates the notification's custom RemoteViews so its text views can be read.
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void refreshOfTheOngoingNotificationFetchesAndShowsTheWeather() throws Exception {
        StubServers.start();
        long id = addresses.insertAddress(new Address("Paris", 48.85, 2.35, "FR"));
        OngoingNotificationService service = startOngoing();
        View view = contentOf(shadowOf(service).getLastForegroundNotification());
        assertEquals("Paris", text(view, R.id.tv_notification_address_name));
        // With no saved weather, the temperature shows -- until a fetch completes.
        assertEquals("--", text(view, R.id.tv_notification_temperature));

        // The user taps the notification's refresh button; Android delivers its intent to the service
        view.findViewById(R.id.iv_refresh_notification).performClick();
        // The click only records another service start; delivering that intent as start id 2 runs
        // the refresh in the same service instance.
        service.onStartCommand(shadowOf(context).getNextStartedService(), 0, 2);
        // The fetch stores the forecast on its thread, then redraws on the main thread
        await(() -> !"--".equals(text(contentOf(shadowOf(service).getLastForegroundNotification()), R.id.tv_notification_temperature)));
        view = contentOf(shadowOf(service).getLastForegroundNotification());
        assertTrue(text(view, R.id.tv_notification_temperature).matches("-?\\d+"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_refresh_notification).getVisibility());
        assertEquals("Paris", text(view, R.id.tv_notification_address_name));
    }

    @Test
    public void ongoingTextAndIconFollowTheUnitAndTheInformationType() {
        insertWithWeather(addresses, "Paris", 50.2, "");
        AppSettings.setNotificationInfoType(context, "conditions");
        Notification notification = shadowOf(startOngoing()).getLastForegroundNotification();
        View view = contentOf(notification);
        // 50.2°F is (50.2 − 32) × 5/9 ≈ 10.1°C, shown as 10. Later, in °F, it shows 50 and the
        // small icon becomes the numbered f50 drawable.
        assertEquals("10", text(view, R.id.tv_notification_temperature));
        assertEquals("°C", text(view, R.id.tv_temperature_unit));
        assertEquals("Light Rain", text(view, R.id.tv_notification_weather_summary));
        assertEquals(R.drawable.ic_notif_rain, notification.getSmallIcon().getResId());

        AppSettings.setTemperatureUnit(context, "F");
        AppSettings.setNotificationInfoType(context, "temperature");
        notification = shadowOf(startOngoing()).getLastForegroundNotification();
        assertEquals("50", text(contentOf(notification), R.id.tv_notification_temperature));
        assertEquals(R.drawable.f50, notification.getSmallIcon().getResId());
    }

    @Test
    public void temperatureWithoutAnIconPostsNothing() {
        insertWithWeather(addresses, "Death Valley", 140, "");
        AppSettings.setTemperatureUnit(context, "F");
        AppSettings.setNotificationInfoType(context, "temperature");
        // At 140°F there is no numbered icon, so with the temperature info type no foreground
        // notification is posted at all.
        assertNull(shadowOf(startOngoing()).getLastForegroundNotification());
    }

    @Test
    public void dailyNotificationIsPostedWhenTheMorningAlarmGoesOff() throws Exception {
        StubServers.start();
        long id = addresses.insertAddress(new Address("Paris", 48.85, 2.35, "FR"));
        AppSettings.setDailyNotificationEnabled(context, true);
        AppSettings.setMorningTime(context, 7, 30);
        DailyNotification.startRefresh(context);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Among all scheduled alarms, the one set for 07:30 local time is taken as the morning
        // alarm. It repeats daily, and its first trigger lies in the future.
        ShadowAlarmManager.ScheduledAlarm morning = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            if (at.get(Calendar.HOUR_OF_DAY) == 7 && at.get(Calendar.MINUTE) == 30) morning = alarm;
        }
        assertEquals(AlarmManager.INTERVAL_DAY, morning.getIntervalMs());
        assertTrue(morning.getTriggerAtMs() > System.currentTimeMillis());
        // Firing sends the alarm's PendingIntent; the refresh then fetches and posts a
        // notification under the address id.
        alarms.fireAlarm(morning);
        await(() -> shadowOf(notifications).getNotification((int) id) != null);

        Notification notification = shadowOf(notifications).getNotification((int) id);
        assertEquals("Paris", notification.extras.getString(Notification.EXTRA_TITLE));
        // The text is a °C temperature followed by a summary in parentheses.
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).matches("-?\\d+°C \\(.+\\)"));
    }

    @Test
    public void alertNotificationOpensMainActivityWithTheAlert() {
        String alert = "{\"title\":\"Flood Watch\",\"description\":\"Rain\",\"time\":1700000000}";
        long id = insertWithWeather(addresses, "Paris", 50, alert);
        Address address = addresses.getAddressById(id);
        AlertNotification.show(context, address);
        // The forecast is refreshed once more before the notification is tapped.
        addresses.saveWeather(id, 0, forecastJson(50, alert));
        // The alert notification is posted under 5000 plus the address id, apart from the daily
        // notification's id.
        Notification notification = shadowOf(notifications).getNotification(5000 + (int) id);
        assertEquals("Flood Watch", notification.extras.getString(Notification.EXTRA_TITLE));

        // The saved intent is the one wrapped by the PendingIntent, so starting MainActivity with
        // it replays the tap.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getLongExtra("ADDRESS_ID", 0));
        // Tapping it starts MainActivity, which shows the alert of the extra for its address
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Searches every dialog shown in the process for the one titled with the alert.
            if (dialog instanceof MaterialDialog && "Flood Watch".contentEquals(((MaterialDialog) dialog).getTitleView().getText())) {
                shown = (MaterialDialog) dialog;
            }
        }
        // The dialog content joins the address name and the alert description.
        assertTrue(shown.getContentView().getText().toString().contains("Paris:\nRain"));
        main.pause().stop().destroy();

        // After cancelAll, showing the same address again posts nothing, and with severe alerts
        // off a new address's alert is not posted either, so no notification remains.
        notifications.cancelAll();
        AlertNotification.show(context, address);
        AppSettings.setSevereAlertsEnabled(context, false);
        AlertNotification.show(context, insertAndGet("Lyon"));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    private Address insertAndGet(String name) {
        // A second address whose alert json carries only a title.
        return addresses.getAddressById(insertWithWeather(addresses, name, 50, "{\"title\":\"Wind Advisory\"}"));
    }

    @Test
    public void morningScreenOnShowsTheNewsOverTheScreenOnce() {
        insertWithWeather(addresses, "Paris", 50, "");
        AppSettings.setWeatherNewsEnabled(context, true);
        ShadowSettings.setCanDrawOverlays(true);
        // The flag is set to another day, so the once-a-day check lets the news show.
        Preferences.putString(context, "show_weather_news_flag", "01/01/2000");
        // A zone in which it is now 06:30, inside the news hours
        long offset = Math.floorMod(6 * 3600000L + 1800000L - System.currentTimeMillis(), 86400000L);
        int offsetMillis = (int) (offset >= 43200000L ? offset - 86400000L : offset);
        // Both the java.util and Joda defaults are set, so code reading either sees 06:30; the
        // finally block restores them for later tests.
        TimeZone.setDefault(new SimpleTimeZone(offsetMillis, "News"));
        DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(offsetMillis));
        try {
            // The app registered the receiver when its process started
            context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            TimeZone.setDefault(null);
            DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        }
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windowManager.getViews();
        // Two broadcasts give a single overlay view. Its text uses the first day's 59°F/41°F as
        // 15°C/5°C, and that day's summary with a capital letter.
        assertEquals(1, views.size());
        assertEquals("Paris today (15°C / 5°C): Rain all day", ((TextView) views.get(0)).getText().toString());
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void await(BooleanSupplier condition) {
        // Up to 400 rounds of idling plus a 50 ms sleep, about 20 s. The condition is checked
        // again after idling, so a condition already met skips the sleep.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // BooleanSupplier callers declare no checked exception, so an interrupt is
                    // turned into a test failure.
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

package com.studio.weather.forecast.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.jobs.ForecastScheduler;
import com.studio.weather.forecast.testutil.StubServers;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weathersdk.models.Address;

import common.data.repository.AddressRepository;
import lib.weather.sdk.network.request.WeatherRequest;
import shared.weather.sdk.database.AddressDataSource;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen as a user meets it: launch with and without saved locations, adding one through
 * the search, the back/exit flow with its prompts, and a side-menu switch.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void locationInHighAccuracyMode() {
        // As on the README's start: location on in high-accuracy mode, so no low-accuracy alert.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @Test
    public void launchWithoutLocationShowsNotFoundAndAddButton() {
        MainActivity main = launch();
        // No device fix: detection gives up after 30 s.
        idleFor(31000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_error).getVisibility());
        assertEquals(context.getString(R.string.msg_alert_location_not_found), text(main, R.id.tv_error));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_add_new_locations).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fr_splash).getVisibility());
    }

    @Test
    public void launchWithTwoLocationsShowsFirstForecastAndPager() throws Exception {
        StubServers.start();
        AddressDataSource store = AddressRepository.getInstance().getAddressDataSource();
        long london = store.insertAddress(new Address("London", 51.5074, -0.1278, "GB"));
        store.insertAddress(new Address("Paris", 48.8566, 2.3522, "FR"));
        new WeatherRequest(context, null).load(51.5074, -0.1278, london, 0);
        waitUntil(() -> store.getAddressById(london).getWeatherEntity() != null);

        MainActivity main = launch();
        idleFor(1500);
        assertEquals("London", text(main, R.id.tv_address_name));
        assertEquals(View.GONE, main.findViewById(R.id.rl_error).getVisibility());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(3, tabs.getTabCount());
        assertEquals(context.getString(R.string.lbl_tab_now), tabs.getTabAt(0).getText().toString());
        ViewPager pager = main.findViewById(R.id.pager_tabs);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((MainPagerAdapter) pager.getAdapter()).getItem(0).isAdded());
    }

    @Test
    public void addLocationThroughSearchShowsItOnMainScreen() throws Exception {
        StubServers.start();
        MainActivity main = launch();
        main.findViewById(R.id.tv_add_new_locations).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        ((EditText) search.findViewById(R.id.et_search)).setText("Paris");
        ListView places = search.findViewById(R.id.lv_places);
        waitUntil(() -> places.getAdapter().getCount() > 0);
        assertEquals("Paris, FR", places.getAdapter().getItem(0));
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        waitUntil(search::isFinishing);

        List<Address> saved = AddressRepository.getInstance().getAddressDataSource().getAllAddresses();
        assertEquals(1, saved.size());
        assertEquals("Paris", saved.get(0).getAddressName());
        assertNotNull(saved.get(0).getWeatherEntity());
        idleFor(1000);
        assertEquals("Paris", text(main, R.id.tv_address_name));
        assertEquals(View.GONE, main.findViewById(R.id.rl_error).getVisibility());
    }

    @Test
    public void searchShowsNoMatchMessage() throws Exception {
        StubServers.start();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("Zzyzxq");
        waitUntil(() -> context.getString(R.string.msg_no_place_found).equals(text(search, R.id.tv_search_message)));
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_places)).getAdapter().getCount());
    }

    @Test
    public void exitDialogNeverShowAgainExitsAtOnceNextTime() {
        MainActivity main = launch();
        main.onBackPressed();
        MaterialDialog exit = lastMaterialDialog();
        assertEquals(context.getString(R.string.msg_exit_app), exit.getTitleView().getText().toString());
        ((CheckBox) exit.getCustomView().findViewById(R.id.cb_never_show_again)).setChecked(true);
        exit.getActionButton(DialogAction.POSITIVE).performClick();
        idleFor(200);
        assertTrue(main.isFinishing());

        MainActivity next = launch();
        next.onBackPressed();
        assertTrue(next.isFinishing());
        assertTrue(lastMaterialDialog() == exit);
    }

    @Test
    public void eighthBackPressAsksForRatingUntilAnswered() {
        MainActivity main = launch();
        for (int i = 1; i < 8; i++) {
            main.onBackPressed();
            MaterialDialog exit = lastMaterialDialog();
            assertEquals(context.getString(R.string.msg_exit_app), exit.getTitleView().getText().toString());
            exit.getActionButton(DialogAction.NEGATIVE).performClick();
            idleFor(100);
        }
        main.onBackPressed();
        MaterialDialog rate = lastMaterialDialog();
        assertEquals(context.getString(R.string.lbl_rate_app_content), rate.getContentView().getText().toString());
        rate.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(AppSettings.shouldCountRate(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void proOfferOnFifthLaunch() {
        AppSettings.setLaunchCount(context, 3);
        launch();
        assertEquals(4, AppSettings.getLaunchCount(context));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MaterialDialog));
        launch();
        MaterialDialog offer = lastMaterialDialog();
        assertEquals(context.getString(R.string.lbl_get_pro_version_title), offer.getContentView().getText().toString());
        offer.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(AppSettings.isShowGetProDialog(context));
    }

    @Test
    public void menuSwitchStoresSettingAndSchedulesOrCancelsWork() {
        MainActivity main = launch();
        View daily = main.findViewById(R.id.switch_daily_notification);
        boolean enabled = AppSettings.isDailyNotificationEnabled(main);
        for (int i = 0; i < 2; i++) {
            daily.performClick();
            enabled = !enabled;
            assertEquals(enabled, AppSettings.isDailyNotificationEnabled(main));
            assertEquals(enabled, hasForecastAlarm());
        }
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MaterialDialog lastMaterialDialog() {
        MaterialDialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog) last = (MaterialDialog) dialog;
        }
        assertNotNull(last);
        return last;
    }

    private boolean hasForecastAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (ForecastScheduler.class.getName().equals(intent.getComponent().getClassName())) return true;
        }
        return false;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

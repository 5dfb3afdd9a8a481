/*
 * Robolectric tests of MainActivity and SearchActivity as a user drives them: launching with and
 * without saved places, searching and adding one, back-press dialogs, launch-count offers, the
 * side menus and the location prompts. launch() builds and sets up an activity, idles the main
 * looper, and keeps the controller so @After can pause, stop and destroy every launched activity.
 * Dialogs are found through ShadowDialog's shown list, and alarms through ShadowAlarmManager.
 * Network tests start the local servers and poll with waitUntil, which sleeps real time for fetch
 * threads and then idles the looper to deliver their results. Drawer slides are stepped by hand in
 * frames().
 */
package com.studio.weather.forecast.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.jobs.ForecastScheduler;
import com.studio.weather.forecast.testutil.StubServers;
import com.studio.weather.forecast.ui.radar.RadarFragment;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.data.repository.AddressRepository;
import shared.weather.sdk.database.AddressDataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen as a user meets it: launch with and without saved locations, adding one through
 * the search, the back/exit flow with its prompts, and a side-menu switch.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller launch() creates, several in some tests, so all of them are torn
     * down.
     */
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    @Before
    public void locationInHighAccuracyMode() {
        // As on the README's start: location on in high-accuracy mode, so no low-accuracy alert.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void destroyLaunched() {
        // EventBus outlives the test: a live activity would go on hearing later tests' events.
        for (ActivityController<MainActivity> controller : launched) {
            // The pause, stop, destroy order assumes each activity is resumed; the unit-dialog
            // test resumes its activity again after stopping it.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void launchWithoutLocationShowsNotFoundAndAddButton() {
        // No saved places and no simulated fix, so detection has nothing to find.
        MainActivity main = launch();
        // No device fix: detection gives up after 30 s.
        idleFor(31000);
        // Once detection gives up, the error view shows the not-found text and the add button,
        // with the splash hidden.
        assertEquals(View.VISIBLE, main.errorView.getVisibility());
        assertEquals(context.getString(R.string.msg_alert_location_not_found), main.tvError.getText().toString());
        assertEquals(View.VISIBLE, main.tvAddNewLocations.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fr_splash).getVisibility());
    }

    @Test
    public void launchWithTwoLocationsShowsFirstForecastAndPager() throws Exception {
        StubServers.start();
        AddressDataSource store = AddressRepository.getInstance().getAddressDataSource();
        // London is inserted first and so is the first page shown.
        long london = store.insertAddress(new Address("London", 51.5074, -0.1278, "GB"));
        store.insertAddress(new Address("Paris", 48.8566, 2.3522, "FR"));

        // The first place's forecast is fetched at launch, and the background then follows it.
        MainActivity main = launch();
        // The launch fetch stores London's forecast; 1.5 s of looper time then lets the page and
        // background update.
        waitUntil(() -> store.getAddressById(london).getWeatherEntity() != null);
        idleFor(1500);
        assertEquals("London", text(main, R.id.tv_address_name));
        WeatherEntity weather = store.getAddressById(london).getWeatherEntity();
        // The background's resource id must be the one chosen from the stored icon and
        // day-or-night state.
        assertEquals(WeatherIconUtils.getBackground(weather.getCurrently().getIcon(), WeatherIconUtils.isDayTime(weather)),
                shadowOf(main.ivBackground.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, main.errorView.getVisibility());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Three tabs are shown, the first titled Now.
        assertEquals(3, tabs.getTabCount());
        assertEquals(context.getString(R.string.lbl_tab_now), tabs.getTabAt(0).getText().toString());
        ViewPager pager = main.findViewById(R.id.pager_tabs);
        assertEquals(0, pager.getCurrentItem());
        // The pager's first page fragment is added.
        assertTrue(((MainPagerAdapter) pager.getAdapter()).getItem(0).isAdded());
    }

    @Test
    public void addLocationThroughSearchShowsItOnMainScreen() throws Exception {
        StubServers.start();
        MainActivity main = launch();
        // With no places the add button starts SearchActivity; Robolectric records the intent
        // instead of starting it, so the test builds the activity from that intent.
        main.tvAddNewLocations.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        ((EditText) search.findViewById(R.id.et_search)).setText("Paris");
        ListView places = search.findViewById(R.id.lv_places);
        waitUntil(() -> places.getAdapter().getCount() > 0);
        // Results are shown as name and country joined by a comma.
        assertEquals("Paris, FR", places.getAdapter().getItem(0));
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        // Picking a place saves it and fetches its weather before the search screen finishes.
        waitUntil(search::isFinishing);

        List<Address> saved = AddressRepository.getInstance().getAddressDataSource().getAllAddresses();
        // Exactly one place is stored, and its weather is already present.
        assertEquals(1, saved.size());
        assertEquals("Paris", saved.get(0).getAddressName());
        assertNotNull(saved.get(0).getWeatherEntity());
        // Lets the main screen pick up the new place.
        idleFor(1000);
        assertEquals("Paris", text(main, R.id.tv_address_name));
        assertEquals(View.GONE, main.errorView.getVisibility());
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
        // The first Back shows the exit dialog instead of finishing.
        MaterialDialog exit = lastMaterialDialog();
        assertEquals(context.getString(R.string.msg_exit_app), exit.getTitleView().getText().toString());
        // The ad slot stays shown for the medium rectangle, which is hidden until an ad loads.
        assertEquals(View.VISIBLE, exit.getCustomView().findViewById(R.id.fr_container_ads_exit).getVisibility());
        ((CheckBox) exit.getCustomView().findViewById(R.id.cb_never_show_again)).setChecked(true);
        // Confirming with "never show again" checked finishes the activity and stores the choice.
        exit.getActionButton(DialogAction.POSITIVE).performClick();
        idleFor(200);
        assertTrue(main.isFinishing());

        // A fresh launch reads the stored choice and finishes on Back without a dialog.
        MainActivity next = launch();
        next.onBackPressed();
        assertTrue(next.isFinishing());
        // No new dialog appeared: the last MaterialDialog shown is still the first one.
        assertTrue(lastMaterialDialog() == exit);
    }

    @Test
    public void eighthBackPressAsksForRatingUntilAnswered() {
        MainActivity main = launch();
        // Seven presses, each answered by staying (negative); every one shows the exit dialog.
        for (int i = 1; i < 8; i++) {
            main.onBackPressed();
            MaterialDialog exit = lastMaterialDialog();
            assertEquals(context.getString(R.string.msg_exit_app), exit.getTitleView().getText().toString());
            exit.getActionButton(DialogAction.NEGATIVE).performClick();
            idleFor(100);
        }
        // The eighth press shows the rating prompt instead of the exit dialog.
        main.onBackPressed();
        MaterialDialog rate = lastMaterialDialog();
        assertEquals(context.getString(R.string.lbl_rate_app_content), rate.getContentView().getText().toString());
        // The neutral answer stops the rate counting and keeps the app open.
        rate.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(AppSettings.shouldCountRate(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void proOfferOnFifthLaunch() {
        // Starting from 3, the first launch makes the count 4 with no dialog, and the second makes
        // it 5 and shows the offer.
        AppSettings.setLaunchCount(context, 3);
        launch();
        assertEquals(4, AppSettings.getLaunchCount(context));
        // Not just the offer: no MaterialDialog at all is shown at the fourth launch.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MaterialDialog));
        launch();
        MaterialDialog offer = lastMaterialDialog();
        assertEquals(context.getString(R.string.lbl_get_pro_version_title), offer.getContentView().getText().toString());
        // The neutral answer turns the offer off for later launches.
        offer.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(AppSettings.isShowGetProDialog(context));
    }

    @Test
    public void menuSwitchStoresSettingAndSchedulesOrCancelsWork() {
        MainActivity main = launch();
        View daily = main.findViewById(R.id.switch_daily_notification);
        // The test starts from whatever is stored and flips the switch twice, so it covers both
        // directions.
        boolean enabled = AppSettings.isDailyNotificationEnabled(main);
        for (int i = 0; i < 2; i++) {
            daily.performClick();
            enabled = !enabled;
            assertEquals(enabled, AppSettings.isDailyNotificationEnabled(main));
            // After each click, the stored setting and a pending alarm for ForecastScheduler must
            // agree with the switch.
            assertEquals(enabled, hasForecastAlarm());
        }
    }

    @Test
    public void noNetworkShowsNotFoundAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = launch();
        // Without a network, the error shows at launch with no 30 s detection wait.
        assertEquals(View.VISIBLE, main.errorView.getVisibility());
        main.tvAddNewLocations.performClick();
        idleFor(100);
        // The add button then shows a toast rather than opening the search.
        assertEquals(context.getString(R.string.msg_alert_network_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detectCurrentLocationNamesItAndShowsItsWeather() throws Exception {
        StubServers.start();
        // Permissions are granted before launch, so the activity goes straight to detection.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.86);
        fix.setLongitude(2.35);
        fix.setTime(System.currentTimeMillis());
        // A fresh network fix near Paris for the detection to use.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MainActivity main = launch();
        AddressDataSource store = AddressRepository.getInstance().getAddressDataSource();
        // Detection stores a current address and then its weather.
        waitUntil(() -> store.getCurrentAddress() != null && store.getCurrentAddress().getWeatherEntity() != null);
        idleFor(1000);
        // The place is named from the place server's answer for the fix.
        assertEquals("Paris", text(main, R.id.tv_address_name));
        assertEquals(View.GONE, main.errorView.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_layout).getVisibility());
    }

    @Test
    public void grantedPermissionWithGpsOffAsksToTurnItOn() {
        // GPS is off while the network provider stays on from @Before.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = launch();
        // The user grants the location permission the app asks for at launch.
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The permission request shows up as an activity started for result.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Replying with the granted names and results of 0, the platform's granted code, acts as
        // the user's answer.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0, 0}));
        idleFor(100);
        // The grant with GPS off leads to a dialog asking to turn it on.
        MaterialDialog turnOn = lastMaterialDialog();
        ((CheckBox) turnOn.getCustomView().findViewById(R.id.cb_never_ask_again_require_gps)).setChecked(true);
        // Declining with "never ask again" checked stores that choice.
        turnOn.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(AppSettings.isAskTurnOnGps(context));
    }

    @Test
    public void lowAccuracyModeAsksForLocationSettings() {
        // Device-only mode: GPS on, but not high accuracy.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        MainActivity main = launch();
        // The low-accuracy alert appears at launch.
        MaterialDialog alert = lastMaterialDialog();
        assertEquals(context.getString(R.string.msg_alert_gps_low_accuracy_mode), alert.getContentView().getText().toString());
        alert.getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting opens the system location settings for a result.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void manageLocationsPickShowsOneAndRemoveDropsIt() {
        AddressDataSource store = AddressRepository.getInstance().getAddressDataSource();
        store.insertAddress(new Address("London", 51.5074, -0.1278, "GB"));
        store.insertAddress(new Address("Paris", 48.8566, 2.3522, "FR"));
        MainActivity main = launch();
        // Half a second for the first page to show.
        idleFor(500);
        // Tapping the address name opens the end-side drawer that lists the saved places.
        main.findViewById(R.id.tv_address_name).performClick();
        frames(main);
        DrawerLayout drawers = main.findViewById(R.id.drawer_layout);
        assertTrue(drawers.isDrawerOpen(Gravity.END));
        ViewGroup rows = main.findViewById(R.id.ll_locations);
        assertEquals(2, rows.getChildCount());
        // Picking the second row, Paris, closes the drawer and shows that place.
        rows.getChildAt(1).performClick();
        frames(main);
        assertFalse(drawers.isDrawerOpen(Gravity.END));
        assertEquals("Paris", text(main, R.id.tv_address_name));

        // Removing Paris leaves London, and the page switches to it.
        rows.getChildAt(1).findViewById(R.id.tv_remove_location).performClick();
        idleFor(500);
        assertEquals(1, rows.getChildCount());
        assertEquals("London", store.getAllAddresses().get(0).getAddressName());
        assertEquals("London", text(main, R.id.tv_address_name));
        // Removing the last place leaves none, so the error view and add button show.
        rows.getChildAt(0).findViewById(R.id.tv_remove_location).performClick();
        idleFor(500);
        assertEquals(View.VISIBLE, main.errorView.getVisibility());
        assertEquals(View.VISIBLE, main.tvAddNewLocations.getVisibility());
    }

    @Test
    public void menuUnitDialogSwitchesTemperatureUnit() {
        MainActivity main = launch();
        // The menu icon opens the start-side drawer.
        main.findViewById(R.id.iv_nav_menu).performClick();
        frames(main);
        main.findViewById(R.id.rl_menu_unit_settings).performClick();
        // Leaving the screen before the dialog opens drops it; the next tap opens it.
        launched.get(0).pause().stop();
        idleFor(600);
        launched.get(0).start().resume();
        // After the screen comes back, no dialog fragment with the tag "dialog" exists.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("dialog"));
        main.findViewById(R.id.iv_nav_menu).performClick();
        frames(main);
        main.findViewById(R.id.rl_menu_unit_settings).performClick();
        frames(main);
        idleFor(600);
        View units = main.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        units.findViewById(R.id.rl_temperature_unit).performClick();
        idleFor(100);
        MaterialDialog choice = lastMaterialDialog();
        // The second entry of the unit choice list selects Fahrenheit.
        choice.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        choice.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppSettings.isFahrenheit(context));
        // The units dialog shows the °F label as soon as the choice is made.
        assertEquals(context.getString(R.string.temp_f), ((TextView) units.findViewById(R.id.tv_temperature_unit)).getText().toString());
        units.findViewById(R.id.btn_done).performClick();
        idleFor(100);
        // Done closes the dialog and leaves the back stack empty.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backClosesMenuThenLeavesRadarPage() {
        AddressRepository.getInstance().getAddressDataSource().insertAddress(new Address("London", 51.5074, -0.1278, "GB"));
        MainActivity main = launch();
        DrawerLayout drawers = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.iv_nav_menu).performClick();
        frames(main);
        assertTrue(drawers.isDrawerOpen(Gravity.START));
        // With the drawer open, Back only closes it.
        main.onBackPressed();
        frames(main);
        assertFalse(drawers.isDrawerOpen(Gravity.START));
        main.findViewById(R.id.rl_menu_radar).performClick();
        frames(main);
        // The radar page is added in its own container, and the start drawer is locked closed
        // while it shows.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_radar) instanceof RadarFragment);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(Gravity.START));
        // Back then removes the radar and unlocks the drawer without finishing the app.
        main.onBackPressed();
        idleFor(100);
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.fragment_radar));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawers.getDrawerLockMode(Gravity.START));
        assertFalse(main.isFinishing());
    }

    private MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        // setup() brings the activity to resumed; idling runs the work it posted at launch.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MaterialDialog lastMaterialDialog() {
        MaterialDialog last = null;
        // Shown dialogs come in the order shown, so the last MaterialDialog wins; the assert fails
        // if there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog) last = (MaterialDialog) dialog;
        }
        assertNotNull(last);
        return last;
    }

    private boolean hasForecastAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm's PendingIntent keeps the intent it was made with; a component named
            // ForecastScheduler marks the forecast alarm.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (ForecastScheduler.class.getName().equals(intent.getComponent().getClassName())) return true;
        }
        return false;
    }

    /** Robolectric draws no frames; the drawers' slide runs on computeScroll, as a frame would call it. */
    private static void frames(MainActivity activity) {
        DrawerLayout drawers = activity.findViewById(R.id.drawer_layout);
        // 30 steps of 16 ms give about half a second of slide.
        for (int i = 0; i < 30; i++) {
            drawers.computeScroll();
            idleFor(16);
        }
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 400 sleeps of 25 ms cap the wait at about 10 s of real time; each idle then delivers
        // what the background threads posted.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

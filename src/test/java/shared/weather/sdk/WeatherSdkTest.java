/*
 * Exercises the weather SDK end to end under Robolectric in three parts. Addresses and their
 * forecast JSON are written to SQLite through AddressDataSource and read back by a fresh instance.
 * WeatherRequest loads run against stub servers or a closed port. LocationDetector turns a
 * shadowed GPS fix into a named current address. The test class itself is the load and location
 * listener, recording the last address id reported in loaded, failed and selected. It also
 * collects WeatherEvents from the default EventBus, and since results arrive asynchronously, each
 * test waits with await on these fields before asserting.
 */
package shared.weather.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.studio.weather.forecast.notification.NotificationsTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.studio.weather.forecast.testutil.StubServers;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.data.repository.AddressRepository;
import lib.weather.sdk.network.listener.WeatherLoadListener;
import lib.weather.sdk.network.request.WeatherRequest;
import shared.weather.sdk.database.AddressDataSource;
import shared.weather.sdk.events.WeatherEvent;
import shared.weather.sdk.events.WeatherEventType;
import shared.weather.sdk.location.LocationDetectListener;
import shared.weather.sdk.location.LocationDetector;
import shared.weather.sdk.utils.LocationUtils;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherSdkTest implements WeatherLoadListener, LocationDetectListener {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Every WeatherEvent posted while this instance is registered, in posting order; hasEvent
     * scans it.
     */
    private final List<WeatherEvent> events = new ArrayList<>();
    private AddressDataSource dataSource;
    /**
     * The last address id passed to each listener callback, where 0 means no call yet, which the
     * awaits test against.
     */
    private long loaded, failed, selected;
    private Exception locationError;

    @Subscribe
    public void onEvent(WeatherEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        // Taken from the AddressRepository singleton, so reads through it see what WeatherRequest
        // and LocationDetector stored.
        dataSource = AddressRepository.getInstance().getAddressDataSource();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void addressesAndTheirWeatherAreReadBackFromSqlite() {
        long id = dataSource.insertAddress(new Address("Paris", 48.85, 2.35, "FR"));
        // The second argument is the day, with 0 for the address's main forecast as opposed to a
        // chosen day.
        dataSource.saveWeather(id, 0, "{\"timezone\":\"Europe/Paris\",\"currently\":{\"icon\":\"rain\","
                + "\"temperature\":50.5},\"alerts\":[{\"title\":\"Flood Watch\"}]}");
        await(() -> !events.isEmpty());

        // A new AddressDataSource shows the values come from the database and not from objects
        // held by the first one.
        AddressDataSource reloaded = new AddressDataSource(context);
        Address address = reloaded.getAllAddresses().get(0);
        assertEquals("Paris", address.getAddressName());
        assertEquals(2.35, address.getLongitude(), 1e-9);
        assertEquals("FR", address.getCountry());
        WeatherEntity weather = address.getWeatherEntity();
        assertEquals("Europe/Paris", weather.getTimezone());
        assertEquals(50.5, weather.getCurrently().getTemperature(), 1e-9);
        // The saved alert carries the id of its weather row, and that weather id leads back to the
        // address.
        assertEquals(weather.getId(), weather.getAlerts().get(0).getWeatherEntityId());
        assertEquals(id, (long) reloaded.getAddressByWeatherEntityId(weather.getId()).getId());
        assertEquals(WeatherEventType.ADDRESS_LIST_CHANGED, events.get(0).type);

        reloaded.deleteAddress(id);
        assertTrue(new AddressDataSource(context).getAllAddresses().isEmpty());
        // Deleting the address also removes its weather, so day 0 reads back null.
        assertNull(reloaded.getWeather(id, 0));
    }

    @Test
    public void requestStoresTheForecastForTheAddressAndForAChosenDay() throws Exception {
        StubServers.start();
        long id = dataSource.insertAddress(new Address("Paris", 48.85, 2.35, "FR"));
        // Day 0 asks for the main forecast, which the asserts below expect to hold 48 hours and 8
        // days.
        new WeatherRequest(context, this).load(48.85, 2.35, id, 0);
        await(() -> loaded == id && hasEvent(WeatherEventType.WEATHER_DATA_CHANGED, id));

        WeatherEntity weather = dataSource.getAddressById(id).getWeatherEntity();
        assertEquals("Europe/Paris", weather.getTimezone());
        assertEquals(48, weather.getHourly().getData().size());
        assertEquals(8, weather.getDaily().getData().size());
        assertNotNull(weather.getCurrently().getIcon());

        long day = weather.getDaily().getData().get(2).getTime();
        // Reset so that the next await waits for the second load instead of passing on the first
        // one's id.
        loaded = 0;
        new WeatherRequest(context, this).load(48.85, 2.35, id, day);
        await(() -> loaded == id);
        WeatherEntity chosen = AddressRepository.getInstance().getWeatherRepository().getWeather(id, day);
        // A chosen day is stored apart from the main forecast as that day's 24 hours starting at
        // its time, and the main forecast keeps its weather id.
        assertEquals(24, chosen.getHourly().getData().size());
        assertEquals(day, chosen.getHourly().getData().get(0).getTime());
        assertEquals(weather.getId(), dataSource.getAddressById(id).getWeatherEntity().getId());
    }

    @Test
    public void requestToAServerThatIsDownFails() throws Exception {
        // Binding port 0 and closing the socket yields a local port nothing listens on, so
        // connecting to it is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        // Points the forecast URL at that closed port for the request below.
        LocationUtils.setForecastUrl(context, "http://127.0.0.1:" + closedPort + "/");
        long id = dataSource.insertAddress(new Address("Paris", 48.85, 2.35, "FR"));

        new WeatherRequest(context, this).load(48.85, 2.35, id, 0);
        await(() -> failed == id);
        // A failed load calls only onLoadFailed, stores no weather and posts no
        // WEATHER_DATA_CHANGED for the address.
        assertEquals(0, loaded);
        assertNull(dataSource.getAddressById(id).getWeatherEntity());
        assertFalse(hasEvent(WeatherEventType.WEATHER_DATA_CHANGED, id));
    }

    @Test
    public void detectedFixBecomesANamedCurrentAddressWithWeather() throws Exception {
        StubServers.start();
        // The Robolectric shadows grant the permission, enable the GPS provider and give it a last
        // known fix near Tokyo, stamped with the current time.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.70);
        fix.setLongitude(139.70);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        LocationDetector detector = new LocationDetector(context, this);
        detector.detect(context);
        // Waiting for either outcome makes a failure show up as the locationError assertion
        // instead of a timeout.
        await(() -> selected != 0 || locationError != null);
        assertNull(locationError);
        assertFalse(detector.isDetecting());
        Address address = dataSource.getCurrentAddress();
        assertEquals(selected, (long) address.getId());
        // The address is named from the fix's coordinates, here Tokyo in JP, and keeps the fix's
        // latitude.
        assertEquals("Tokyo", address.getAddressName());
        assertEquals("JP", address.getCountry());
        assertEquals(35.70, address.getLatitude(), 1e-9);

        // The detected address then gets its own weather load, announced as
        // CURRENT_LOCATION_DATA_CHANGED for that id.
        await(() -> hasEvent(WeatherEventType.CURRENT_LOCATION_DATA_CHANGED, selected));
        assertEquals("Asia/Tokyo", dataSource.getCurrentAddress().getWeatherEntity().getTimezone());
    }

    @Test
    public void detectionWithoutLocationPermissionFails() {
        // No permission is granted here, and the assertion follows with no await, so detect must
        // report the SecurityException before returning and save no current address.
        new LocationDetector(context, this).detect(context);
        assertTrue(locationError instanceof SecurityException);
        assertNull(dataSource.getCurrentAddress());
    }

    /**
     * Matches on both type and address, so events for other addresses are ignored.
     */
    private boolean hasEvent(WeatherEventType type, long addressId) {
        for (WeatherEvent event : events) {
            if (event.type == type && event.addressId == addressId) return true;
        }
        return false;
    }

    @Override
    public void onLoadFailed(String provider, long addressId) {
        failed = addressId;
    }

    @Override
    public void refreshFromCache(String provider, long addressId) {
        // A finished load reports through refreshFromCache, so loaded is set here.
        loaded = addressId;
    }

    @Override
    public void onAddressSelected(long addressId) {
        selected = addressId;
    }

    @Override
    public void onLocationError(Exception e) {
        locationError = e;
    }
}

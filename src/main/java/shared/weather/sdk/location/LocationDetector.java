/*
 * detect takes the newest last-known fix from the enabled providers. Without one, it asks for a
 * single update and arms a 30-second timeout. A fix moves to a worker thread, which names it and
 * saves it as the current-location address. The result then returns to the main looper, which
 * starts a weather fetch and reports success. Every path ends in finish, which clears the
 * detecting flag and calls the listener.
 */
package shared.weather.sdk.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.studio.weathersdk.models.Address;

import common.data.repository.AddressRepository;
import lib.weather.sdk.network.request.WeatherRequest;

/**
 * Finds the device location (the latest last-known fix, else one update within 30 s), names it
 * through the place server's reverse lookup, saves it as the current-location address and fetches
 * its weather.
 */
public class LocationDetector {
    private final Context context;
    private final LocationDetectListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when detect starts and cleared in finish; setDetecting lets callers reset it directly.
     */
    private boolean detecting;

    public LocationDetector(Context context, LocationDetectListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public boolean isDetecting() {
        return detecting;
    }

    public void setDetecting(boolean detecting) {
        this.detecting = detecting;
    }

    /**
     * Without a location permission it fails at once, as Android's LocationManager would.
     */
    @SuppressLint("MissingPermission")
    public void detect(Context context) {
        detecting = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Thrown to reach the catch below, which reports it through finish like any other
                // failure.
                throw new SecurityException("No location permission");
            }
            Location best = null;
            // Only enabled providers are asked, and the fix with the greatest time wins regardless
            // of accuracy. For example, a GPS fix at time 1000 beats a network fix at time 900.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
            if (best != null) {
                onLocation(best);
                return;
            }
            // A one-element array lets the listener lambda refer to the timeout, which is created
            // after it.
            Runnable[] timeout = new Runnable[1];
            LocationListener update = location -> {
                // Cancels the pending timeout, so it cannot report an error after a fix has
                // arrived.
                handler.removeCallbacks(timeout[0]);
                onLocation(location);
            };
            timeout[0] = () -> {
                // Stops the pending request, so a fix arriving later is not handled.
                manager.removeUpdates(update);
                finish(0, new Exception("No location fix"));
            };
            // Network is preferred when it is enabled, otherwise GPS. Callbacks run on the main
            // looper, the same thread as handler and finish.
            manager.requestSingleUpdate(manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER, update, Looper.getMainLooper());
            // 30000 ms is the 30-second wait before giving up.
            handler.postDelayed(timeout[0], 30000);
        } catch (Exception e) {
            // Any exception here, the permission one included, ends detection with address id 0.
            finish(0, e);
        }
    }

    private void onLocation(Location location) {
        // The place lookup blocks on the network, so it and the database save run off the main
        // thread.
        new Thread(() -> {
            try {
                Address address = PlaceLookup.reverse(context, location.getLatitude(), location.getLongitude());
                // The fix's own coordinates replace those of the named place, so the saved address
                // sits at the device's location.
                address.setLatitude(location.getLatitude());
                address.setLongitude(location.getLongitude());
                // Updates the existing current-location row or inserts one, and posts the matching
                // event.
                long id = AddressRepository.getInstance().getAddressDataSource().saveCurrentAddress(address);
                handler.post(() -> {
                    // A request for the latest forecast (time 0) with no listener; its result
                    // reaches others only through the events it posts.
                    new WeatherRequest(context, null).load(location.getLatitude(), location.getLongitude(), id, 0);
                    // Reported as soon as the fetch starts, not when it finishes.
                    finish(id, null);
                });
            } catch (Exception e) {
                // A lookup or save failure is reported on the main thread with id 0.
                handler.post(() -> finish(0, e));
            }
        }).start();
    }

    private void finish(long addressId, Exception error) {
        detecting = false;
        if (error != null) {
            // Requires a non-null listener.
            listener.onLocationError(error);
        } else {
            listener.onAddressSelected(addressId);
        }
    }
}

/*
 * Value object carried on the default EventBus. Its helper hops to the main looper before posting.
 */
package shared.weather.sdk.events;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted on the default EventBus when addresses or their weather change, or an address is chosen.
 */
public class WeatherEvent {
    public WeatherEventType type;
    public long addressId;

    public WeatherEvent(WeatherEventType type, long addressId) {
        this.type = type;
        this.addressId = addressId;
    }

    /**
     * Posts from the main thread, so subscribers of any thread mode may touch views.
     */
    public static void post(WeatherEventType type, long addressId) {
        // Delivery is deferred even when called on the main thread, so subscribers run after the
        // caller returns.
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new WeatherEvent(type, addressId)));
    }
}

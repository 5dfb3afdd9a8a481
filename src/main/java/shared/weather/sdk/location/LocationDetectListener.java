/*
 * Outcome callbacks of one location detection: the saved address id on success, or the exception
 * that stopped it.
 */
package shared.weather.sdk.location;

/**
 * Result of LocationDetector.detect, called on the main thread.
 */
public interface LocationDetectListener {

    /**
     * The fix is named and saved as the current-location address with this id.
     */
    void onAddressSelected(long addressId);

    void onLocationError(Exception e);
}

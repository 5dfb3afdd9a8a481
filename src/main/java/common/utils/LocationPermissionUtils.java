/*
 * Reports whether the activity holds either location permission; fine or coarse alone is enough.
 */
package common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class LocationPermissionUtils {

    /**
     * True when fine or coarse location is granted.
     */
    public static boolean isGranted(Activity activity) {
        // The coarse check runs only when fine is not granted, because || short-circuits.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}

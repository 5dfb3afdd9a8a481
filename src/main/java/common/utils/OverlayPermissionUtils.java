/*
 * Checks the draw-over-other-apps permission and opens the system screens for it and for location
 * settings. Both screens go through one launcher, which adds a new-task flag for contexts that are
 * not activities and logs, rather than throws, when no screen can open.
 */
package common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class OverlayPermissionUtils {

    public static boolean canDrawOverlays(Context context) {
        // Before Android 6.0 (API 23) this permission is granted at install, so the result is true
        // without asking Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system screen that grants drawing over other apps.
     */
    public static void requestPermission(Context context) {
        start(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
    }

    public static void openLocationSettings(Context context) {
        start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}

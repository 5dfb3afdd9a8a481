/*
 * Detects the vendor from the manufacturer string and opens the vendor's per-app permission
 * editor. When the device has no activity for that action, it opens the standard app details
 * screen instead.
 */
package com.studio.weather.forecast.utils.miui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * MIUI keeps its own permission screen (autostart, pop-ups).
 */
public class MiuiUtils {

    public static boolean isMiuiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Opens MIUI's permission editor for this app, or the system app details elsewhere.
     */
    public static void openPermissionSettings(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        // resolveActivity returns null when no installed activity handles the action, so the
        // fallback also covers devices without the vendor screen.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        // Required when the context is not an activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

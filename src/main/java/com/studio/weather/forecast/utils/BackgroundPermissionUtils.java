/*
 * Checks whether the app is still under battery optimisation and lets the caller ask the user to
 * exempt it. A dialog explains the request, and its allow button opens the system exemption screen
 * for this package. Both buttons report to the caller's callback.
 */
package com.studio.weather.forecast.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.ptstudio.weather.forecast.R;

import common.utils.ErrorLogger;

/**
 * Running in the background: the app asks to be left out of battery optimisation.
 */
public class BackgroundPermissionUtils {

    public static boolean isPermissionRequired(Context context) {
        // Battery optimisation exemptions exist from API 23 on, so older systems never need the
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service counts as not required.
        return pm != null && !pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Explains the request in a dialog; "allow" opens the system request. The callback (may be
     * null) hears either answer.
     */
    public static void requestPermission(Context context, DialogInterface.OnClickListener callback) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.msg_background_permission)
                .setPositiveButton(R.string.bg_permission_allow, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                            Uri.parse("package:" + context.getPackageName()));
                    // Starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, or the start fails.
                    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A failure to open the screen is only logged, and the callback below still
                    // runs with the positive button's which.
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                    if (callback != null) callback.onClick(dialog, which);
                })
                .setNegativeButton(R.string.bg_permission_later, callback)
                .show();
    }
}

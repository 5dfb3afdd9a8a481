/*
 * Gathers unrelated device helpers: network, GPS, installed-package and running-service checks,
 * short toasts, date formatting in a chosen zone, number formatting, dp-to-pixel conversion and an
 * empty-collection test. The three public formatDate overloads each build a TimeZone and funnel
 * into one private formatter.
 */
package common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DimenUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // NameNotFoundException means the package is not installed; flags 0 asks for no extra
            // detail.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // Integer.MAX_VALUE asks for every running service the system reports; matching is by
        // fully qualified class name.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Formats in the device time zone.
     */
    public static String formatDate(long millis, String pattern) {
        // Times are milliseconds, so unix seconds from the forecast must be multiplied by 1000
        // first.
        return formatDate(millis, TimeZone.getDefault(), pattern);
    }

    /**
     * Formats in the zone with the given id.
     */
    public static String formatDate(long millis, String timeZoneId, String pattern) {
        return formatDate(millis, TimeZone.getTimeZone(timeZoneId), pattern);
    }

    /**
     * Formats at a fixed offset from UTC.
     */
    public static String formatDate(long millis, int offsetMillis, String pattern) {
        // A fixed offset with no daylight saving: 19,800,000 ms prints times at UTC+5:30, and the
        // id "UTC" is only a label.
        return formatDate(millis, new SimpleTimeZone(offsetMillis, "UTC"), pattern);
    }

    private static String formatDate(long millis, TimeZone timeZone, String pattern) {
        // A new SimpleDateFormat on each call, since instances are not thread-safe; the default
        // locale supplies month and day names for patterns such as MMM and EEE.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(new Date(millis));
    }

    public static String formatTwoDigits(int value) {
        // Locale.US keeps ASCII digits; 7 gives "07", and values of 100 or more keep all their
        // digits.
        return String.format(Locale.US, "%02d", value);
    }

    public static String formatNumber(long value) {
        return String.valueOf(value);
    }

    public static int dpToPx(Context context, int dp) {
        // Example: 16 dp at density 2.75 is 44 px; 3 dp at 1.5 is 4.5, rounded to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        // Null and empty both give false.
        return collection != null && !collection.isEmpty();
    }
}

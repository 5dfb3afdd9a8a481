/*
 * Drives a Robolectric run of the app. It sets up the shadow LocationManager and, when a fix is
 * given, grants location permissions and feeds the fix to both providers. It then creates
 * MainActivity and alternates idling the main looper with real sleeps, so scheduled tasks and
 * background threads both advance. Finally it draws the decor view and any showing dialogs into
 * one bitmap, saves it, and walks the visible views to print their text.
 */
package com.studio.weather.forecast;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.studio.weather.forecast.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine (not a test; run by scripts/start.sh): plays the device's
 * part — an optional location fix from -Dstart.location=LAT,LON — launches MainActivity, lets
 * its work run, then writes target/screen.png (with any dialog showing drawn over the screen) and
 * prints the texts on screen, the dialogs' and the last toast's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the property is unset; then no permission is granted and no fix exists.
        String fix = System.getProperty("start.location");
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The device's location is on in high-accuracy mode; without a fix the app has no
        // location permission either.
        shadowOf(manager).setLocationEnabled(true);
        // Both providers are enabled, so getProviders(true) lists them and the network preference
        // in detection applies.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        if (fix != null) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            // Expects LAT,LON. For example, "10.5, -3.25" gives 10.5 and -3.25 after trimming;
            // without a comma, parts[1] throws ArrayIndexOutOfBoundsException.
            String[] parts = fix.split(",");
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = new Location(provider);
                location.setLatitude(Double.parseDouble(parts[0].trim()));
                location.setLongitude(Double.parseDouble(parts[1].trim()));
                location.setAccuracy(10f);
                // The current time makes this the newest last-known fix of each provider.
                location.setTime(System.currentTimeMillis());
                // Sets the provider's last known location, so detect uses it without waiting for
                // an update.
                shadowOf(manager).simulateLocation(location);
            }
        }
        // setup takes the activity through create, start, post-create, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Each step lets the app's clock and the real one (for its network threads) run 200 ms.
        for (long step = Long.getLong("start.seconds", 15) * 5; step > 0; step--) {
            // Advances the paused main looper's clock and runs the tasks that come due, such as
            // posted handler callbacks and the 30 s detection timeout.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // The real sleep lets worker threads finish network calls, so the next idle picks up
            // the results they posted.
            Thread.sleep(200);
        }
        View root = controller.get().getWindow().getDecorView();
        // Sized from the decor view's layout after setup; createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            // Skips dialogs that were dismissed or never laid out.
            if (!dialog.isShowing() || window.getWidth() == 0) continue;
            // Dims everything drawn so far with translucent black, once per dialog, so stacked
            // dialogs darken the screen further.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog; for example, a 600-wide window on a 1080-wide bitmap starts at x
            // 240.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory, and the target directory must exist or
        // FileOutputStream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        printTexts(root);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("-- dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        // The shadow keeps only the most recent toast.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("-- last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        // A hidden view, or one with no on-screen area, is skipped along with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Walks depth-first in child order, so texts print in layout-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

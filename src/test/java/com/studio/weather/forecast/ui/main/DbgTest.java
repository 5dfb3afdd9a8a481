package com.studio.weather.forecast.ui.main;

import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.os.Looper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ptstudio.weather.forecast.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void dbg() {
        android.provider.Settings.Secure.putInt(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE, android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        long t0 = System.currentTimeMillis();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dump("after launch " + (System.currentTimeMillis() - t0));
        System.out.println("net=" + common.utils.DimenUtils.isNetworkConnected(main) + " gps=" + common.utils.DimenUtils.isGpsEnabled(main) + " mode=" + new MainPresenter(main).isLocationModeOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        dump("after 31s " + (System.currentTimeMillis() - t0));
        System.out.println("error vis=" + main.findViewById(R.id.rl_error).getVisibility());
        System.out.println("backstack=" + main.getSupportFragmentManager().getBackStackEntryCount() + " drawerStart=" + ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(android.view.Gravity.START)+ " end=" + ((androidx.drawerlayout.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(android.view.Gravity.END));
    }
    static void dump(String s) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            String t = d instanceof MaterialDialog ? ("MD content=" + (((MaterialDialog) d).getContentView() != null ? ((MaterialDialog) d).getContentView().getText() : null) + " title=" + ((MaterialDialog) d).getTitleView().getText()) : d.getClass().getName();
            System.out.println(s + ": " + t + " showing=" + d.isShowing());
        }
    }
}

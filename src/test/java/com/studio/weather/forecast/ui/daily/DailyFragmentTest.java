/*
 * Robolectric test of the daily forecast tab. It saves an address with one hourly temperature and
 * three days of min/max in °F through ChartsFixture, then shows the fragment. It checks tomorrow's
 * row, then changes the temperature and precipitation units and checks that the same row rebinds
 * in the new units.
 */
package com.studio.weather.forecast.ui.daily;

import static com.studio.weather.forecast.chart.ChartsFixture.row;
import static com.studio.weather.forecast.chart.ChartsFixture.saveAddress;
import static com.studio.weather.forecast.chart.ChartsFixture.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dailyListSkipsTodayAndFollowsTheUnits() {
        // Days are {min, max} in °F; the row shows the max, so tomorrow's {50, 68} reads 20 °C.
        long id = saveAddress(new double[]{50}, new double[][]{{41, 59}, {50, 68}, {59, 86}});
        DailyFragment fragment = show(DailyFragment.newInstance(id));

        RecyclerView list = fragment.getView().findViewById(R.id.rv_hourly_daily);
        // Three saved days minus today leave two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(fragment.hasData());
        View tomorrow = row(list, 0);
        assertTrue(text(tomorrow, R.id.tv_time), text(tomorrow, R.id.tv_time).startsWith("Thursday, "));
        // (68 − 32) × 5/9 = 20, so the Celsius row starts "20°C - ".
        assertTrue(text(tomorrow, R.id.tv_temp_and_summary), text(tomorrow, R.id.tv_temp_and_summary).startsWith("20°C - "));
        assertEquals("2.5 mm", text(tomorrow, R.id.tv_precipitation));
        assertEquals("65%", text(tomorrow, R.id.tv_humidity));

        AppSettings.setTemperatureUnit(context, "F");
        AppSettings.setPrecipitationUnit(context, "in");
        // The unit changes reach the list through main-looper work; idling runs it before the row
        // is read again.
        shadowOf(Looper.getMainLooper()).idle();

        // The row is fetched again because rebinding can replace the view the old reference points
        // at.
        tomorrow = row(list, 0);
        // The same 68 °F maximum, now shown without conversion.
        assertTrue(text(tomorrow, R.id.tv_temp_and_summary).startsWith("68°F - "));
        assertTrue(text(tomorrow, R.id.tv_precipitation), text(tomorrow, R.id.tv_precipitation).endsWith(" in"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

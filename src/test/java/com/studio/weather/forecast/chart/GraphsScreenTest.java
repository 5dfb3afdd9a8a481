/*
 * Checks the graphs screen and the ways into it from the home page. Each test saves a fixture
 * forecast, shows GraphsFragment for that id and reaches each graph as a child fragment through
 * its container id. Bar heights are read from laid-out RecyclerView rows, and line-chart labels
 * from the axes' value formatters, before and after switching AppSettings units. The last test
 * drives MainActivity through the graphs pager arrow, the graph view and a daily row, then tears
 * the activity down.
 */
package com.studio.weather.forecast.chart;

import static com.studio.weather.forecast.chart.ChartsFixture.row;
import static com.studio.weather.forecast.chart.ChartsFixture.saveAddress;
import static com.studio.weather.forecast.chart.ChartsFixture.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.ui.home.views.graphs.GraphsFragment;
import com.studio.weather.forecast.ui.hourly.HourlyFragment;
import com.studio.weather.forecast.ui.main.MainActivity;

import common.utils.DimenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GraphsScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void temperatureBarsRiseWithEachDayMaximumOverTheWeekRange() {
        // Days after today, in °C: max 20 / min 10, max 30 / min 15, max 25 / min 5: range 25.
        long id = saveAddress(new double[]{50}, new double[][]{{32, 50}, {50, 68}, {59, 86}, {41, 77}});
        // Day 0, {32, 50}°F, is today and is left out of the bars, so the three later days become
        // rows 0 to 2.
        GraphsFragment graphs = show(GraphsFragment.newInstance(id));

        RecyclerView bars = child(graphs, R.id.frame_contain_graph_temperature).getView().findViewById(R.id.rvGraphTemperature);
        // Pixels per degree: 110 dp spread over the 25°C range, truncated to an integer. A bar is
        // unit × (25 − (30 − its max)), so the 30°C day gets 25 units, the 20°C day 15 and the
        // 25°C day 20.
        int unit = DimenUtils.dpToPx(context, 110) / 25;
        int[] maxes = {20, 30, 25};
        int[] mins = {10, 15, 5};
        for (int i = 0; i < 3; i++) {
            View bar = row(bars, i);
            assertEquals(unit * (25 - (30 - maxes[i])), bar.findViewById(R.id.iv_chart_item_daily).getLayoutParams().height);
            assertEquals(String.valueOf(maxes[i]), ((TextView) bar.findViewById(R.id.tv_temp_max)).getText().toString());
            assertEquals(String.valueOf(mins[i]), ((TextView) bar.findViewById(R.id.tv_temp_min)).getText().toString());
        }
    }

    @Test
    public void lineChartsLabelTheirAxesInTheChosenUnits() {
        long id = saveAddress(new double[]{50}, new double[][]{{32, 50}, {50, 68}, {59, 86}});
        GraphsFragment graphs = show(GraphsFragment.newInstance(id));

        int[] charts = {R.id.frame_contain_graph_precipitation, R.id.frame_contain_graph_pressure,
                R.id.frame_contain_graph_wind, R.id.frame_contain_graph_dew_point, R.id.frame_contain_graph_humidity};
        float[] values = {2.5f, 1013f, 10f, 50f, 65f};
        // Metric labels convert the raw values: wind 10 × 1.609 ≈ 16 km/h, and dew point (50 − 32)
        // × 5/9 = 10°C. In imperial, 2.5 mm ≈ 0.098 in rounds to 0.1, and 1013 hPa × 0.75006 ≈
        // 759.81 mmHg.
        String[] metric = {"2.5 mm", "1013 hPa", "16 km/h", "10°C", "65%"};
        String[] imperial = {"0.1 in", "759.81 mmHg", "10 mph", "50°F", "65%"};
        for (int i = 0; i < charts.length; i++) {
            // The formatter is handed a raw value, so this checks only the unit conversion and
            // suffix, not what the chart plots.
            assertEquals(metric[i], label(graphs, charts[i], values[i]));
        }
        // No new fragment is shown: the same charts' formatters must answer in the new units.
        AppSettings.setPrecipitationUnit(context, "in");
        AppSettings.setPressureUnit(context, "mmHg");
        AppSettings.setWindSpeedUnit(context, "Mph");
        AppSettings.setTemperatureUnit(context, "F");
        for (int i = 0; i < charts.length; i++) {
            assertEquals(imperial[i], label(graphs, charts[i], values[i]));
            LineChart chart = (LineChart) child(graphs, charts[i]).getView();
            // The x axis names the days after today: 0 is Thursday, T0 + 1 day.
            assertEquals("Thu", chart.getXAxis().getValueFormatter().getFormattedValue(0f, chart.getXAxis()));
            // Two entries come from the three saved days, less today.
            assertEquals(2, chart.getData().getEntryCount());
        }
    }

    @Test
    public void homePageOpensTheGraphsAndTheHoursOfADayOverThePager() {
        long id = saveAddress(new double[]{50}, new double[][]{{32, 50}, {50, 68}, {59, 86}});
        // setup brings the activity to resumed. Idling 3 s then runs delayed work posted in that
        // time, such as loading the saved forecast.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Paged with the arrow to the last graph: the pager keeps the line chart's height, and the
        // arrow hides with its word.
        ViewPager graphsPager = main.findViewById(R.id.viewPager_graphs);
        // Five arrow clicks move the pager from page 0 to page 5, the last; each 500 ms idle lets
        // the page change settle.
        for (int page = 1; page <= 5; page++) {
            main.findViewById(R.id.iv_right).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(5, graphsPager.getCurrentItem());
        // 180 dp converted with the display density and rounded: the height the pager keeps on its
        // last page.
        assertEquals(Math.round(180 * main.getResources().getDisplayMetrics().density), graphsPager.getHeight());
        assertEquals(View.INVISIBLE, ((View) main.findViewById(R.id.iv_right).getParent()).getVisibility());

        // The graph view replaces the detail container with GraphsFragment; back pops it before
        // the daily row is tried.
        main.findViewById(R.id.ll_graph_view).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fr_fragment_detail) instanceof GraphsFragment);
        main.onBackPressed();
        // Tomorrow's row of the home page's daily list opens the hours of that day.
        ((ViewGroup) main.findViewById(R.id.ll_daily_container)).getChildAt(1).performClick();
        Fragment hours = main.getSupportFragmentManager().findFragmentById(R.id.fr_fragment_detail);
        assertTrue(hours instanceof HourlyFragment);
        // The row passes its day's time, T0 + 86400 s, and the address id as fragment arguments.
        assertEquals(ChartsFixture.T0 + 86400, hours.getArguments().getLong("time"));
        assertEquals(id, hours.getArguments().getLong("ADDRESS_ID"));
        // EventBus outlives the test: a live activity would go on hearing later tests' events.
        controller.pause().stop().destroy();
    }

    /**
     * Formats a value with a chart's left-axis formatter; for example, 1013 in hPa gives "1013
     * hPa".
     */
    private static String label(GraphsFragment graphs, int container, float value) {
        AxisBase axis = ((LineChart) child(graphs, container).getView()).getAxisLeft();
        return axis.getValueFormatter().getFormattedValue(value, axis);
    }

    /**
     * Graphs are child fragments found by their container ids; this returns null when a container
     * holds none.
     */
    private static Fragment child(GraphsFragment graphs, int container) {
        return graphs.getChildFragmentManager().findFragmentById(container);
    }
}

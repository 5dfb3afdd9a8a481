/*
 * Draws one weather quantity as a static, filled line chart, with the quantity chosen by the
 * LINE_CHART_TYPE argument. onCreateView builds the presenter from the arguments. onViewCreated
 * then styles the chart and axes using the presenter's label count, timezone and x-axis data,
 * along with the current chartType. The presenter pushes entries and colors through showChartData,
 * and clearChart drops the data.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.chart.DateValueFormatter;
import com.studio.weather.forecast.chart.UnitValueFormatter;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.utils.UnitConverter;

import java.util.List;

public class WeatherLineChartFragment extends BaseFragment implements LineChartView {

    @BindView(R.id.lineChart)
    LineChart lineChart;
    private WeatherLinePresenter presenter;
    private Unbinder unbinder;
    /**
     * Read by configureAxes for the y-axis unit formatter, so setChartType must have run before
     * onViewCreated; otherwise the formatter gets 0.
     */
    private int chartType;

    private void configureAxes() {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        // Forcing the count spreads exactly that many labels evenly, and a granularity of 1 keeps
        // them at least one x unit apart.
        xAxis.setLabelCount(presenter.getLabelCount(), true);
        xAxis.setTextSize(11.0f);
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);
        // The x-axis formatter is created once, here, from the presenter's timezone and x data.
        xAxis.setValueFormatter(new DateValueFormatter(presenter.getTimeZoneId(), presenter.getXAxisData()));

        AxisBase yRight = lineChart.getAxisRight();

        yRight.setDrawAxisLine(false);
        yRight.setDrawLabels(false);
        yRight.setDrawGridLines(false);

        YAxis yLeft = lineChart.getAxisLeft();
        yLeft.setDrawGridLines(true);
        yLeft.setDrawLabels(true);
        yLeft.setDrawAxisLine(false);
        yLeft.setValueFormatter(new UnitValueFormatter(chartType, getBaseActivity()));
        // Dashed grid lines with an 8 dp dash and a 3 dp gap, starting 3 dp into the pattern.
        yLeft.setGridDashedLine(new DashPathEffect(new float[]{com.blankj.utilcode.util.ConvertUtils.dp2px(8), com.blankj.utilcode.util.ConvertUtils.dp2px(3)}, com.blankj.utilcode.util.ConvertUtils.dp2px(3)));
        yLeft.setGridColor(ContextCompat.getColor(getContext(), R.color.color_dash_path));
        // Exactly five y labels, evenly spaced between the axis minimum and maximum.
        yLeft.setLabelCount(5, true);
        yLeft.setTextSize(11.0f);

        if (presenter.isLightText()) {
            yLeft.setTextColor(Color.WHITE);
            xAxis.setTextColor(Color.WHITE);
        } else {
            int dayColor = ContextCompat.getColor(getBaseActivity(), R.color.black);
            yLeft.setTextColor(dayColor);
            xAxis.setTextColor(dayColor);
        }

        // A negative minimum is raised to 0 so the y axis starts at zero instead.
        if (Float.compare(yLeft.getAxisMinimum(), 0.0f) < 0) {
            yLeft.setAxisMinimum(0.0f);
        }
    }

    private void configureChart() {
        lineChart.setDescription(null);
        lineChart.getLegend().setEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        // All touch, drag and zoom handling is off, so the chart only displays.
        lineChart.setTouchEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragDecelerationEnabled(false);

        lineChart.setBackgroundColor(Color.TRANSPARENT);
        // Adds extra padding of 72 dp on the left, 6 dp on top, none on the right and 20 dp at the
        // bottom.
        lineChart.setExtraOffsets(com.blankj.utilcode.util.ConvertUtils.dp2px(72), com.blankj.utilcode.util.ConvertUtils.dp2px(6), 0.0f, com.blankj.utilcode.util.ConvertUtils.dp2px(20));
        // An empty no-data text keeps the chart blank while it waits for data or after it is
        // cleared.
        lineChart.setNoDataText("");
        configureAxes();
    }

    public static WeatherLineChartFragment newInstance(long addressId, int type, boolean isFromGraphsScreen) {

        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        args.putInt("LINE_CHART_TYPE", type);
        args.putBoolean("IS_FROM_GRAPHS_SCREEN", isFromGraphsScreen);
        WeatherLineChartFragment fragment = new WeatherLineChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The data set has no label, a filled area under the line and solid circles; value text and
     * tap highlighting are turned off.
     */
    private LineData buildDataSet(List<Entry> data, int lineColor, int circleColor) {
        LineDataSet dataSet = new LineDataSet(data, null);
        dataSet.setColor(lineColor);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleColor(circleColor);

        dataSet.setDrawFilled(true);

        LineData result = new LineData(dataSet);
        result.setDrawValues(false);
        result.setHighlightEnabled(false);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void clearChart() {
        lineChart.clearValues();
    }

    private void showData(List<Entry> data, int lineColor, int circleColor) {
        // A list that UnitConverter.isEmpty reports as empty clears any earlier data; otherwise
        // the new set replaces it.
        if (UnitConverter.isEmpty(data)) {
            lineChart.invalidate();
            lineChart.clear();
        } else {
            lineChart.setData(buildDataSet(data, lineColor, circleColor));
            lineChart.invalidate();
        }

        // A second redraw is posted to the looper of the calling thread. By the time it runs, the
        // view may be destroyed and unbind may have nulled lineChart, which is why it checks for
        // null.
        new Handler().post(() -> {
            if (lineChart != null) {
                lineChart.invalidate();
            }
        });
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_line_chart, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The presenter is created here, so configureChart in onViewCreated can already query it.
        presenter = new WeatherLinePresenter(getActivity(), getArguments());
        presenter.attachView(this);
        return view;
    }

    /**
     * Valid only after onCreateView, once the presenter exists.
     */
    public void loadAddress(long addressId) {
        presenter.loadData(addressId);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureChart();
    }

    @Override
    public void showChartData(List<Entry> data, int lineColor, int circleColor) {
        showData(data, lineColor, circleColor);
    }

    @Override
    public void setChartType(int type) {
        this.chartType = type;
    }
}

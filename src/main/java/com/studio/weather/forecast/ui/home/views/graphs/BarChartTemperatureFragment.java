/*
 * Shows the temperature bar chart above a row of weekday labels, both as horizontal lists that
 * share one width. The presenter is built in onCreateView from the fragment arguments and feeds
 * the view through setWeather and showTemperatures. populateDailyList, called in onViewCreated,
 * turns the stored weather into the day labels. When temperatures arrive, a one-shot layout
 * listener measures the chart container and hands its width to both adapters, and each adapter
 * divides that width into equal columns.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.models.TemperatureDay;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class BarChartTemperatureFragment extends BaseFragment implements BarChartTemperatureView {

    @BindView(R.id.rvGraphTemperature)
    RecyclerView rvGraphTemperature;
    @BindView(R.id.rvDay)
    RecyclerView rvDay;
    @BindView(R.id.lnl_bar_chart)
    LinearLayout lnlBarChart;
    private BarChartTemperaturePresenter presenter;
    private Unbinder unbinder;
    private BarChartTemperatureAdapter temperatureAdapter;
    private WeatherDailyAdapter dailyAdapter;
    /**
     * Created once in onCreate and handed to WeatherDailyAdapter, so refilling it changes the same
     * list the adapter reads.
     */
    private List<DataDay> dailyData;
    private WeatherEntity weather;
    private Handler handler = new Handler();

    /**
     * Does nothing unless setWeather has already stored weather with a daily block; in that case
     * dailyAdapter stays null.
     */
    public void populateDailyList() {
        if (weather != null && weather.getDaily() != null) {
            dailyData.clear();
            dailyData.addAll(weather.getDaily().getData());

            // The first entry is today, which is not shown
            if (!UnitConverter.isEmpty(dailyData)) {
                dailyData.remove(0);
            }

            // Each call builds a fresh adapter over the shared list, so a width set on an earlier
            // adapter is not carried over.
            dailyAdapter = new WeatherDailyAdapter(getBaseActivity(), dailyData, weather.getTimezone(),presenter.isLightText());
            LinearLayoutManager dayLayoutManager = new LinearLayoutManager(getBaseActivity(),
                    RecyclerView.HORIZONTAL, false);
            rvDay.setLayoutManager(dayLayoutManager);
            rvDay.setAdapter(dailyAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dailyData = new ArrayList<>();
    }

    @Override
    public void showTemperatures(List<TemperatureDay> temperatures) {
        ErrorLogger.log("");

        if (temperatures != null) {
            temperatureAdapter = new BarChartTemperatureAdapter(getBaseActivity(), temperatures, presenter.isLightText());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity(),
                    RecyclerView.HORIZONTAL, false);
            rvGraphTemperature.setLayoutManager(linearLayoutManager);
            rvGraphTemperature.setAdapter(temperatureAdapter);

            // The container width is zero before the first layout, so it is read only after a
            // global layout pass has run. The listener removes itself after one successful pass.
            // If either setWidth throws (dailyAdapter is null when no weather was stored), the
            // exception is printed and the listener stays registered, running again on the next
            // pass.
            lnlBarChart.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                int width = lnlBarChart.getWidth();
                                dailyAdapter.setWidth(width);
                                temperatureAdapter.setWidth(width);
                                lnlBarChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached first and the view fields are cleared after; the presenter
        // object itself is kept.
        if (presenter != null) {
            presenter.detachView();
        }

        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * The address id and the graphs-screen flag travel in the arguments bundle, which onCreateView
     * hands to the presenter.
     */
    public static BarChartTemperatureFragment newInstance(long addressId, boolean isFromGraphsScreen) {

        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        args.putBoolean("IS_FROM_GRAPHS_SCREEN", isFromGraphsScreen);
        BarChartTemperatureFragment fragment = new BarChartTemperatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presenter exists only from onCreateView on, so calling this earlier throws.
     */
    public void loadAddress(long addressId) {
        presenter.loadData(addressId);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph_temperature, container, false);
        // Views are bound before the presenter is attached, so the fields are already set by the
        // time it can call back into this view.
        unbinder = ButterKnife.bind(this, view);

        presenter = new BarChartTemperaturePresenter(getActivity(), getArguments());
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateDailyList();
    }

    @Override
    public void setWeather(WeatherEntity weather) {
        this.weather = weather;
    }


}

/*
 * Hosts the full graphs screen: a toolbar with an up arrow, and one child fragment per chart, each
 * placed in its own container. onViewCreated reads the address id from the arguments and then adds
 * a temperature bar chart and five weather line charts. Every chart gets the same address id, with
 * the graphs-screen flag set to true.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseFragment;

public class GraphsFragment  extends BaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.tb_weather_detail)
    Toolbar toolbar;

    /**
     * Stays 0 when the arguments carry no ADDRESS_ID, in which case every chart receives 0.
     */
    private long addressId;

    /**
     * Must run after binding, because it hands the bound toolbar to the activity as its action
     * bar. getSupportActionBar then returns the bar for that toolbar, and the empty title leaves
     * only the up arrow.
     */
    private void setupToolbar() {
        getBaseActivity().setSupportActionBar(toolbar);
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseActivity().getSupportActionBar().setTitle("");
    }


    public static GraphsFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        GraphsFragment fragment = new GraphsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Line charts get the type numbers 1, 2, 3, 5 and 4 in container order, so humidity uses 5 and
     * dew point uses 4. The bar chart is a separate class and takes no type.
     */
    public void addCharts() {
        setupToolbar();

        // The bar chart and the first line chart are of different classes, so their default
        // class-name tags do not clash.
        FragmentUtils.add(getChildFragmentManager(), BarChartTemperatureFragment.newInstance(
                addressId,
                true),
                R.id.frame_contain_graph_temperature);

        // Each type number goes with the container it is added to. Keep the pairs together when
        // moving charts around.
        // FragmentUtils tags a fragment by its class name and removes an added one with the same
        // tag, so each further line chart gets a tag of its own.
        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(
                addressId,
                1,
                true),
                R.id.frame_contain_graph_precipitation);

        FragmentUtils.add(getChildFragmentManager(),
                WeatherLineChartFragment.newInstance(
                        addressId,
                        2,
                        true
                ),
                R.id.frame_contain_graph_pressure, "pressure");

        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(
                addressId,
                3,
                true),
                R.id.frame_contain_graph_wind, "wind");

        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(
                addressId,
                5,
                true),
                R.id.frame_contain_graph_humidity, "humidity");

        FragmentUtils.add(getChildFragmentManager(), WeatherLineChartFragment.newInstance(
                addressId,
                4,
                true),
                R.id.frame_contain_graph_dew_point, "dew_point");
    }


    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graphs, container, false);
        // The unbinder is kept so that onDestroyView can clear the toolbar field and the click
        // listener.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id must be read before addCharts, which passes it to every chart.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("ADDRESS_ID")) {
            addressId = bundle.getLong("ADDRESS_ID");
        }
        addCharts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Consumes clicks so they do not reach the views underneath
    @OnClick(R.id.fragment_container)
    void fakeClick(){

    }
}

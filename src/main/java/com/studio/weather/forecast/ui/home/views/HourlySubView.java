/*
 * Shows the next 24 hours of forecast as a horizontal list and as a temperature line chart.
 * setDataForViews takes an Address and keeps it and its WeatherEntity. It refills the shared
 * hourly list behind the adapter, sizes the RecyclerView to fit every item, then builds the chart
 * from the same hours. The view registers with the default EventBus when constructed and
 * unregisters in onDestroyView; a temperature-unit or time-format change replays setDataForViews
 * with the stored address. A tap on the more row is forwarded to the HomeCallback.
 */
package com.studio.weather.forecast.ui.home.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.mvp.base.subview.BaseSubView;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.ui.custom.chart.LineView;
import com.studio.weather.forecast.ui.home.HomeCallback;
import com.studio.weather.forecast.ui.home.views.adapters.HourlyItemAdapter;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.DimenUtils;
import common.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HourlySubView extends BaseSubView {
    @BindView(R.id.chart_hourly)
    LineView lineChartView;
    @BindView(R.id.ll_chance_of_rain_description)
    LinearLayout llChanceOfRainDescription;

    @BindView(R.id.rv_hour_weather_address)
    RecyclerView rvHourlyWeatherAddress;
    /**
     * Backing list handed to the adapter on the first bind. It is cleared and refilled rather than
     * replaced, so the adapter keeps reading the current rows.
     */
    private List<DataHour> hourlyItems = new ArrayList<>();
    private HourlyItemAdapter adapter;
    private Context context;
    private WeatherEntity weatherEntity;
    private Address address;
    /**
     * May be null; the click handler checks it before use.
     */
    private HomeCallback callback;

    public HourlySubView(Context context, HomeCallback callback) {
        super(context);
        this.callback = callback;
        // Strings, settings and dimensions are read through the view's own getContext(), not
        // through the constructor argument.
        this.context = getContext();
        // This must be matched by the unregister in onDestroyView, or the bus keeps a reference to
        // this view and keeps delivering events to it.
        EventBus.getDefault().register(this);
        // The bound field is used right after super(context), so the view fields must already be
        // set when the base constructor returns.
        llChanceOfRainDescription.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the chart from hours 1 to 24 of the forecast. It throws IndexOutOfBoundsException
     * when the hourly data has fewer than 25 entries, and setDataForViews catches and logs that.
     */
    private void setChartData(WeatherEntity weatherEntity) {
        if (weatherEntity == null) {
            return;
        }
        lineChartView.setVisibility(View.VISIBLE);
        // The data is copied before the sublist is taken, so the chart works on its own list and
        // not on a view over the entity's data.
        List<DataHour> dataHours = new ArrayList<DataHour>(weatherEntity.getHourly().getData()).subList(1, 25);
        ArrayList<Float> chartValues = new ArrayList<>();
        ArrayList<Float> temperatures = new ArrayList<>();
        ArrayList<String> temperatureLabels = new ArrayList<>();
        for (int i = 0; i < dataHours.size(); i++) {
            // Raw temperatures are treated as Fahrenheit: in Celsius mode they go through
            // UnitConverter.toCelsius, in Fahrenheit mode they are only rounded. For example, 71.6
            // becomes 72, labelled 72 followed by the unit_temperature string and F.
            if (!AppSettings.isFahrenheit(context)) {
                long temp = UnitConverter.toCelsius(dataHours.get(i).getTemperature());
                temperatureLabels.add(String.valueOf(temp) + context.getString(R.string.unit_temperature) + "C");
                temperatures.add((float) temp);
            } else {
                long temp = Math.round(dataHours.get(i).getTemperature());
                temperatureLabels.add(String.valueOf(temp) + context.getString(R.string.unit_temperature) + "F");
                temperatures.add((float) temp);
            }
        }
        // Each temperature is plotted relative to the lowest, so the lowest hour sits at zero: 20,
        // 23, 18 give values 2, 5, 0, while the labels still show the real readings. The list
        // always holds 24 entries here, so min never sees an empty list.
        float min = Collections.min(temperatures);
        subtractMin(temperatures, chartValues, min);
        lineChartView.setColor(Color.parseColor("#BABDC2"));
        lineChartView.setDrawDotLine(true);
        lineChartView.setPopupTextSize(10);
        lineChartView.setFilled(true);
        lineChartView.setColorPopup(Color.parseColor("#04C26A"));
        lineChartView.setShowPopup(1);
        // The same labels appear under each point and in its popup.
        lineChartView.setBottomTextList(temperatureLabels);
        lineChartView.setDataTextList(temperatureLabels);
        lineChartView.setFloatDataList(chartValues);

    }

    /**
     * Fixes the RecyclerView width to 20dp of padding plus one item width per hour. With a 60px
     * item, 40px of padding and 24 hours, the width is 1480px. It reads the size of hourlyItems,
     * so it must run after the list is refilled.
     */
    private void updateRecyclerWidth() {
        int padding = DimenUtils.dpToPx(context, 20);
        int widthItemHourly = context.getResources().getDimensionPixelOffset(R.dimen.width_hourly_item);
        int totalWidth = padding + widthItemHourly * hourlyItems.size();

        ViewGroup.LayoutParams params = rvHourlyWeatherAddress.getLayoutParams();
        params.width = totalWidth;
        rvHourlyWeatherAddress.setLayoutParams(params);
    }

    /**
     * Appends each value minus min to result; values is left unchanged. For 20, 23, 18 with min 18,
     * it appends 2, 5, 0.
     */
    public void subtractMin(List<Float> values, ArrayList<Float> result, float min) {
        for (int i = 0; i < values.size(); i++) {
            result.add(values.get(i) - min);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views can be touched directly. It rebuilds from the stored
     * address; before the first setDataForViews that address is null and nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(SettingsChangedEvent event) {
        if (event == null) {
            return;
        }
        if (event.type == SettingsChangeType.TEMPERATURE_UNIT_CHANGED
                || event.type == SettingsChangeType.TIME_FORMAT_CHANGED) {
            setDataForViews(address);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.subview_weather_hourly;
    }


    @OnClick(R.id.rl_more)
    void onShowHourlyDetail() {
        if (callback != null) {
            callback.openHourlyDetail();
        }
    }

    public void setDataForViews(Address address) {
        // Only a non-null address that has weather replaces the stored state; any other input
        // leaves the previous data on screen.
        if (address != null && address.getWeatherEntity() != null) {
            try {
                // Address and entity are stored before the hourly check, so a later settings event
                // replays this address even when it has no hourly data.
                this.address = address;
                weatherEntity = address.getWeatherEntity();
                if (weatherEntity.getHourly() == null) {
                    return;
                }
                // The list is refilled in place, and the adapter is built only once with this same
                // list instance.
                // the next 24 hours, skipping the current one; taken before the list is cleared, so
                // a forecast with fewer than 25 hours throws before the shown rows change
                List<DataHour> nextHours = weatherEntity.getHourly().getData().subList(1, 25);
                hourlyItems.clear();
                hourlyItems.addAll(nextHours);
                // The first bind creates the adapter and a horizontal layout manager. Later binds
                // only pass in the new entity and notify, reusing the same list.
                if (adapter == null) {
                    adapter = new HourlyItemAdapter(context, hourlyItems, weatherEntity);
                    rvHourlyWeatherAddress.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    rvHourlyWeatherAddress.setAdapter(adapter);
                } else {
                    adapter.setWeatherEntity(weatherEntity);
                    adapter.notifyDataSetChanged();
                }
                // Width and chart are updated after the list so that both use the new hours.
                updateRecyclerWidth();
                setChartData(weatherEntity);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

}

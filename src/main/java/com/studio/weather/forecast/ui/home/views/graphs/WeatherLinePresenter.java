/*
 * Reads the address's daily forecast from the address store when the view attaches and again on
 * every settings event, and turns it into one chart entry per day with x equal to the day's index.
 * The days list, time zone and light-text flag stay readable through the package getters for axis
 * formatting, and they are refreshed even while no view is attached. EventBus registration follows
 * the attach and detach of the view.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.Entry;
import com.ptstudio.weather.forecast.R;
import common.data.repository.AddressRepository;
import com.studio.weather.forecast.core.base.BasePresenter;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Feeds one line chart with a daily value of the address's forecast (today left out). The chart type
 * picks the value, the same number UnitValueFormatter formats by: 1 precipitation, 2 pressure,
 * 3 wind speed, 4 dew point (a temperature), 5 humidity (a percentage).
 */
public class WeatherLinePresenter extends BasePresenter<LineChartView> {

    /**
     * Indexed by chartType - 1, so chartType must be 1 to 5 and the colors follow the type order
     * given in the class comment.
     */
    private static final int[] LINE_COLORS = {R.color.chart_line_precipitation, R.color.chart_line_pressure,
            R.color.chart_line_wind, R.color.chart_line_dew_point, R.color.chart_line_humidity};

    private long addressId;
    private int chartType;
    private boolean lightText;
    /**
     * Handed to DateValueFormatter, so it is refilled in place and never reassigned.
     */
    private List<DataDay> days = new ArrayList<>();
    /**
     * Starts as the device zone and is replaced only when a forecast is found, so a load without a
     * forecast keeps the zone of the previous load.
     */
    private String timeZoneId = TimeZone.getDefault().getID();

    /**
     * All three values come from the fragment arguments; a missing key reads as 0 or false, as
     * Bundle defaults give.
     */
    WeatherLinePresenter(Context context, Bundle args) {
        super(context);
        addressId = args.getLong("ADDRESS_ID");
        chartType = args.getInt("LINE_CHART_TYPE");
        lightText = args.getBoolean("IS_FROM_GRAPHS_SCREEN");
    }

    /**
     * One label per loaded day, so the count changes with each load.
     */
    int getLabelCount() {
        return days.size();
    }

    List<DataDay> getXAxisData() {
        return days;
    }

    String getTimeZoneId() {
        return timeZoneId;
    }

    boolean isLightText() {
        return lightText;
    }

    @Override
    public void attachView(LineChartView view) {
        super.attachView(view);
        // Paired with the unregister in detachView; EventBus throws when an already registered
        // subscriber registers again, so attach and detach must alternate.
        EventBus.getDefault().register(this);
        // Loads at once, so a newly attached view gets its data without waiting for a settings
        // event.
        loadData(addressId);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Without this, EventBus keeps a reference to the presenter and keeps delivering settings
        // events to it after the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any unit or format change: the axis labels are formatted when drawn, so showing the data
     * again redraws them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(SettingsChangedEvent event) {
        loadData(addressId);
    }

    void loadData(long addressId) {
        this.addressId = addressId;
        // Cleared before the lookup, so an address with no forecast leaves the chart empty instead
        // of showing the previous address's days.
        days.clear();
        Address address = AddressRepository.getInstance().getAddressDataSource().getAddressById(addressId);
        WeatherEntity weather = address == null ? null : address.getWeatherEntity();
        if (weather != null && weather.getDaily() != null) {
            timeZoneId = weather.getTimezone();
            days.addAll(weather.getDaily().getData());
            if (!days.isEmpty()) {
                // Index 0 becomes the next day; for example, 8 daily entries give 7 points at x 0
                // to 6.
                days.remove(0);
            }
        }
        // The list and the time zone are updated before this check, so only the drawing needs a
        // view.
        if (!isViewAttached()) {
            return;
        }
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            entries.add(new Entry(i, valueOf(days.get(i))));
        }
        // The line and its circles share one color; for example, type 3 reads LINE_COLORS[2], the
        // wind color.
        int color = ContextCompat.getColor(context, LINE_COLORS[chartType - 1]);
        // The type reaches the view before the chart is cleared and refilled, so the new entries
        // are shown under the matching type.
        getView().setChartType(chartType);
        getView().clearChart();
        getView().showChartData(entries, color, color);
    }

    private float valueOf(DataDay day) {
        // Types 1 to 4 read one field each, and every other value falls through to humidity.
        switch (chartType) {
            case 1:
                return (float) day.getPrecipIntensity();
            case 2:
                return (float) day.getPressure();
            case 3:
                return (float) day.getWindSpeed();
            case 4:
                return (float) day.getDewPoint();
            default:
                // Humidity is scaled by 100 before charting, so 0.65 becomes 65.
                return (float) (day.getHumidity() * 100);
        }
    }
}

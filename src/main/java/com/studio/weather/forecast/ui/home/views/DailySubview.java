/*
 * Fills a vertical list with one inflated row per forecast day of the given address and routes row
 * taps to the home page. setDataForViews keeps the address, so the rows can be rebuilt when a
 * temperature-unit change arrives on EventBus. The subview registers in its constructor and
 * unregisters in onDestroyView, so it must be destroyed to stop receiving events.
 */
package com.studio.weather.forecast.ui.home.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.mvp.base.subview.BaseSubView;
import com.studio.weather.forecast.ui.home.HomeCallback;
import com.studio.weather.forecast.ui.home.HomeView;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.DimenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One row per forecast day: weekday, icon, max / min temperature and rain chance. Today's row
 * opens the hourly page, any other row the hours of that day; "more" opens the daily page.
 */
public class DailySubview extends BaseSubView {
    @BindView(R.id.ll_daily_container)
    LinearLayout llDailyContainer;

    private HomeView homeView;
    private HomeCallback callback;
    /**
     * The last address shown, reused to rebuild the rows on a unit change. It stays null until
     * data has been set once.
     */
    private Address address;

    public DailySubview(Context context, HomeView homeView, HomeCallback callback) {
        super(context);
        this.homeView = homeView;
        this.callback = callback;
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayout() {
        return R.layout.subview_weather_daily;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(SettingsChangedEvent event) {
        // Before any data has been set the address is null, and setDataForViews returns at once.
        if (event != null && event.type == SettingsChangeType.TEMPERATURE_UNIT_CHANGED) {
            setDataForViews(address);
        }
    }

    @OnClick(R.id.rl_more_daily)
    void onShowDailyDetail() {
        homeView.openDailyDetail();
    }

    public void setDataForViews(Address address) {
        // Missing data or an unbound container returns without any change, so the old rows and the
        // kept address stay in place.
        if (address == null || address.getWeatherEntity() == null || address.getWeatherEntity().getDaily() == null
                || llDailyContainer == null) {
            return;
        }
        this.address = address;
        WeatherEntity weatherEntity = address.getWeatherEntity();
        // Rows are rebuilt from scratch on every call, so repeated calls do not stack rows.
        llDailyContainer.removeAllViews();
        boolean fahrenheit = AppSettings.isFahrenheit(getContext());
        String degree = getContext().getString(R.string.unit_temperature);
        for (int i = 0; i < weatherEntity.getDaily().getData().size(); i++) {
            DataDay dataDay = weatherEntity.getDaily().getData().get(i);
            // The row is inflated against the container but not attached, so it keeps its layout
            // params; addView attaches it below.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_home_day, llDailyContainer, false);
            // Day time is given in seconds
            ((TextView) row.findViewById(R.id.tv_day_name)).setText(DimenUtils.formatDate(dataDay.getTime() * 1000L, weatherEntity.getTimezone(), "EEEE"));
            ((ImageView) row.findViewById(R.id.iv_day_icon)).setImageResource(WeatherIconUtils.getIconResId(dataDay.getIcon(), true));
            // Temperatures arrive in Fahrenheit. With Fahrenheit set they are only rounded, so
            // 71.6 shows as 72; otherwise they are converted.
            long max = fahrenheit ? Math.round(dataDay.getTemperatureMax()) : UnitConverter.toCelsius(dataDay.getTemperatureMax());
            long min = fahrenheit ? Math.round(dataDay.getTemperatureMin()) : UnitConverter.toCelsius(dataDay.getTemperatureMin());
            ((TextView) row.findViewById(R.id.tv_day_temperature)).setText(max + degree + " / " + min + degree);
            ((TextView) row.findViewById(R.id.tv_day_rain)).setText(Math.round(dataDay.getPrecipProbability() * 100) + "%");
            // The first entry counts as today and opens the full hourly page through the callback,
            // while later rows pass their own day. Each lambda captures its own dataDay and flag.
            boolean today = i == 0;
            row.setOnClickListener(v -> {
                if (today) {
                    callback.openHourlyDetail();
                } else {
                    homeView.openHourlyForDay(dataDay);
                }
            });
            llDailyContainer.addView(row);
        }
    }
}

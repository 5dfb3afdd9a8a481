/*
 * Shows the current-conditions header: local time with an optional AM/PM label, date, summary text
 * and icon, current temperature with the day's min and max, wind direction, and wind speed in the
 * chosen unit. setDataForViews stores the Address and fills these from its WeatherEntity,
 * following the 12-hour, temperature and wind-unit settings. From construction until onDestroyView
 * the view is registered with the default EventBus. Changes to temperature unit, time format, wind
 * unit or date format replay setDataForViews with the stored address. When
 * BackgroundPermissionUtils reports that a permission is required, an icon is shown that requests
 * it.
 */
package com.studio.weather.forecast.ui.home.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.mvp.base.subview.BaseSubView;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.models.WindSpeedUnit;
import com.studio.weather.forecast.utils.AmPmLabels;
import com.studio.weather.forecast.utils.BackgroundPermissionUtils;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.ErrorLogger;

import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NowSubView extends BaseSubView {

    @BindView(R.id.tv_temp_min)
    AppCompatTextView tvTempMin;
    @BindView(R.id.tv_temp_max)
    AppCompatTextView tvTempMax;
    @BindView(R.id.tv_temp_unit)
    AppCompatTextView tvTempUnit;
    @BindView(R.id.tv_weather_summary)
    AppCompatTextView tvWeatherSummary;
    @BindView(R.id.tv_wind_direct)
    AppCompatTextView tvWindDirect;
    @BindView(R.id.tv_time)
    AppCompatTextView tvTime;
    @BindView(R.id.tv_temperature)
    AppCompatTextView tvTemperature;
    @BindView(R.id.tv_wind_speed)
    AppCompatTextView tvWindSpeed;
    @BindView(R.id.tv_time_unit)
    AppCompatTextView tvTimeUnit;
    @BindView(R.id.iv_weather_summary)
    ImageView ivWeatherSummary;
    @BindView(R.id.tv_date)
    AppCompatTextView tvDate;
    @BindView(R.id.iv_background_permission)
    View ivBackgroundPermission;


    private Context context;
    /**
     * The last address passed to setDataForViews, replayed on settings changes.
     */
    private Address address;

    public NowSubView(Context context) {
        super(context);
        this.context = context;
        // Runs once at construction; the icon's visibility is not checked again on later data
        // updates.
        setupBackgroundPermission();
        EventBus.getDefault().register(this);
    }

    private void setupBackgroundPermission() {
        boolean isShowPermission = BackgroundPermissionUtils.isPermissionRequired(context);
        if (isShowPermission) {
            ivBackgroundPermission.setVisibility(View.VISIBLE);
            // A tap asks for the permission, and the dialog's click callback hides the icon.
            ivBackgroundPermission.setOnClickListener(view -> {
                BackgroundPermissionUtils.requestPermission(context, (dialog, which) -> {
                    // Checked because the field may be null by the time the dialog responds.
                    if (ivBackgroundPermission != null) {
                        ivBackgroundPermission.setVisibility(View.GONE);
                    }
                });
            });
        } else {
            ivBackgroundPermission.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.subview_weather_now;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(SettingsChangedEvent event) {
        if (event == null) {
            return;
        }
        if (event.type == SettingsChangeType.TEMPERATURE_UNIT_CHANGED
                || event.type == SettingsChangeType.TIME_FORMAT_CHANGED
                || event.type == SettingsChangeType.WIND_SPEED_UNIT_CHANGED
                || event.type == SettingsChangeType.DATE_FORMAT_CHANGED) {
            // Runs on the main thread as subscribed; with no stored address, setDataForViews
            // returns at once.
            setDataForViews(address);
        }
    }

    @SuppressLint("DefaultLocale")
    public void setDataForViews(Address address) {
        // A null tvTimeUnit is taken to mean the views are not bound, so nothing is drawn.
        if (address == null || tvTimeUnit == null) {
            return;
        }
        this.address = address;
        WeatherEntity weatherEntity = address.getWeatherEntity();
        String timeFormat = "HH:mm";
        // In 12-hour mode the AM/PM marker comes from pattern a in its own label and the clock
        // uses hh:mm, so 14:05 shows as 02:05 with the marker beside it. In 24-hour mode HH:mm is
        // used and the label is hidden.
        if (AppSettings.is12HourFormat(context)) {
            tvTimeUnit.setText(AmPmLabels.format(WeatherIconUtils.getTimeZone(weatherEntity), "a"));
            tvTimeUnit.setVisibility(View.VISIBLE);
            timeFormat = "hh:mm";
        } else {
            tvTimeUnit.setVisibility(GONE);
        }
        if (AppSettings.isFahrenheit(context)) {
            tvTempUnit.setText(context.getString(R.string.temp_f));
        } else {
            tvTempUnit.setText(context.getString(R.string.temp_c));
        }

        // time
        tvTime.setText(AmPmLabels.format(WeatherIconUtils.getTimeZone(weatherEntity), timeFormat));
        // The clock is set before this check, so it still shows when weather is missing. In that
        // case the date falls back to the device's default time zone and the temperature shows --.
        if (weatherEntity == null || weatherEntity.getCurrently() == null || weatherEntity.getDaily() == null) {
            tvDate.setText(AmPmLabels.formatDate(context, TimeZone.getDefault().getID()));
            tvTemperature.setText("--");
            return;
        }
        try {
            Currently currently = weatherEntity.getCurrently();
            // The first daily entry supplies the min and max; an empty daily list throws and is
            // caught below.
            DataDay dataDay = weatherEntity.getDaily().getData().get(0);

            tvDate.setText(AmPmLabels.formatDate(context, weatherEntity.getTimezone()));
            tvWeatherSummary.setText(WeatherIconUtils.getSummaryText(currently.getSummary(), context, true));
            UnitConverter.loadImage(context, WeatherIconUtils.getIconResId(currently.getIcon(), WeatherIconUtils.isDayTime(weatherEntity)),
                    R.drawable.ic_cloudy, ivWeatherSummary);
            // Raw values are treated as Fahrenheit: they are shown rounded in Fahrenheit mode and
            // converted by toCelsius otherwise. The main temperature gets no unit suffix because
            // tvTempUnit shows it.
            if (AppSettings.isFahrenheit(context)) {
                tvTemperature.setText(String.valueOf(Math.round(currently.getTemperature())));
                tvTempMin.setText(String.format("%s%s", String.valueOf(Math.round(dataDay.getTemperatureMin())), context.getString(R.string.unit_temperature)));
                tvTempMax.setText(String.format("%s%s", String.valueOf(Math.round(dataDay.getTemperatureMax())), context.getString(R.string.unit_temperature)));
            } else {
                tvTemperature.setText(String.valueOf(UnitConverter.toCelsius(currently.getTemperature())));
                tvTempMin.setText(String.format("%s%s", String.valueOf(UnitConverter.toCelsius(dataDay.getTemperatureMin())), context.getString(R.string.unit_temperature)));
                tvTempMax.setText(String.format("%s%s", String.valueOf(UnitConverter.toCelsius(dataDay.getTemperatureMax())), context.getString(R.string.unit_temperature)));
            }
            tvWindDirect.setText(String.format("%s: %s", context.getString(R.string.lbl_wind_direction), WeatherIconUtils.getWindDirection(currently.getWindBearing(), context)));

            // Mph is rounded. The values in other units below are truncated by the cast instead.
            int windSpeedValue = (int) Math.round(currently.getWindSpeed());
            String unit = " ".concat(context.getString(R.string.unit_mph));
            // The stored unit is compared with each WindSpeedUnit's toString, and any value that
            // matches none of them keeps the mph value and label.
            if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Kmh.toString())) {
                unit = " ".concat(context.getString(R.string.unit_km_per_h));
                windSpeedValue = (int) UnitConverter.mphToKmh(currently.getWindSpeed());
            } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Ms.toString())) {
                unit = " ".concat(context.getString(R.string.unit_met_per_s));
                windSpeedValue = (int) UnitConverter.mphToMs(currently.getWindSpeed());
            } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Fts.toString())) {
                unit = " ".concat(context.getString(R.string.unit_fts));
                windSpeedValue = (int) UnitConverter.mphToFts(currently.getWindSpeed());
            } else if (AppSettings.getWindSpeedUnit(context).equals(WindSpeedUnit.Knot.toString())) {
                unit = " ".concat(context.getString(R.string.unit_knot));
                windSpeedValue = (int) UnitConverter.mphToKnot(currently.getWindSpeed());
            }
            tvWindSpeed.setText(String.format("%s: %s", context.getString(R.string.lbl_wind_speed), windSpeedValue + unit));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}

/*
 * Shows details of the current conditions: icon, precipitation type and chance, humidity, cloud
 * cover, ozone, UV index and precipitation intensity. setDataForViews reads the Currently block
 * from an Address's WeatherEntity, fills the fields and keeps the entity. The view stays
 * registered with the default EventBus from construction until onDestroyView. During that time a
 * precipitation-format change redraws only the precipitation text, in mm or inches, from the kept
 * entity.
 */
package com.studio.weather.forecast.ui.home.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.mvp.base.subview.BaseSubView;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.ErrorLogger;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NowExtraInfoSubView extends BaseSubView {
    @BindView(R.id.iv_thumbnail_details)
    ImageView ivThumbnailDetails;
    @BindView(R.id.tv_rain_probability_details)
    TextView tvRainProbabilityDetails;
    @BindView(R.id.tv_humidity_details)
    TextView tvHumidityDetails;
    @BindView(R.id.tv_cloud_cover_details)
    TextView tvCloudCoverDetails;
    @BindView(R.id.tv_ozone_details)
    TextView tvOzoneDetails;
    @BindView(R.id.tv_uv_index_details)
    TextView tvUvIndexDetails;
    @BindView(R.id.tv_precipitation_details)
    TextView tvPrecipitation;

    /**
     * Reassigned on every setDataForViews call, even to null, and read by the settings handler.
     */
    private WeatherEntity weatherEntity;
    /**
     * Millimetres get at least one integer digit and one to three decimals, so 2 shows as 2.0 and
     * 0.1234 as 0.123.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.0##");
    private Context context;

    public NowExtraInfoSubView(Context context) {
        super(context);
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayout() {
        return R.layout.subview_weather_extra_info;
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
        // Other setting types are ignored, since none of this view's other texts depend on them.
        if (event.type == SettingsChangeType.PRECIPITATION_FORMAT_CHANGED) {
            if (weatherEntity == null || weatherEntity.getCurrently() == null) {
                return;
            }
            Currently currently = weatherEntity.getCurrently();
            // Any stored unit other than mm falls through to inches.
            if (TextUtils.equals(AppSettings.getPrecipitationUnit(context), "mm")) {
                tvPrecipitation.setText(String.format("%s %s", decimalFormat.format(currently.getPrecipIntensity()),
                        (context.getString(R.string.unit_mm))));
            } else {
                tvPrecipitation.setText(String.format("%s %s", UnitConverter.toInches(currently.getPrecipIntensity()),
                        (context.getString(R.string.unit_in))));
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public void setDataForViews(Address address) {
        if (address == null) {
            return;
        }
        // Stored before validation, so an address without weather clears the entity, and later
        // precipitation events then return early.
        weatherEntity = address.getWeatherEntity();
        // Without current or daily data the fields keep their previous text.
        if (weatherEntity == null || weatherEntity.getCurrently() == null || weatherEntity.getDaily() == null)
            return;
        try {
            Currently currently = weatherEntity.getCurrently();

            UnitConverter.loadImage(context, WeatherIconUtils.getIconResId(currently.getIcon(), WeatherIconUtils.isDayTime(weatherEntity)),
                    R.drawable.ic_cloudy, ivThumbnailDetails);
            StringBuilder rainProbabilityText = new StringBuilder();
            // Produces text such as (type) 45%, with the type label taken from WeatherIconUtils.
            rainProbabilityText.append("(").append(WeatherIconUtils.getPrecipTypeText(context, currently.getPrecipType())).append(")");
            try {
                rainProbabilityText.append(" ");
                // The cast truncates, so a probability of 0.456 gives 45.
                int percentProbability = (int) (currently.getPrecipProbability() * 100.0);
                rainProbabilityText.append(percentProbability);
            } catch (NumberFormatException e) {
                rainProbabilityText.append(" ").append("0");
            }

            rainProbabilityText.append("%");
            tvRainProbabilityDetails.setText(rainProbabilityText.toString());

            // Humidity is rounded instead, so 0.456 shows as 46%.
            tvHumidityDetails.setText(String.format("%s%%", String.valueOf(Math.round(currently.getHumidity() * 100.0))));

            StringBuilder cloudCoverText = new StringBuilder();
            try {
                // Cloud cover is truncated like the rain chance, so 0.789 shows as 78%.
                int percentCloudCover = (int) (currently.getCloudCover() * 100.0f);
                cloudCoverText.append(percentCloudCover);
            } catch (Exception e) {
                e.printStackTrace();
                cloudCoverText.append("0");
            }
            cloudCoverText.append("%");
            tvCloudCoverDetails.setText(cloudCoverText.toString());

            // The ozone value is printed as returned, followed by the Dobson unit string.
            tvOzoneDetails.setText(String.format("%s %s", currently.getOzone(), context.getString(R.string.unit_dobson)));
            tvUvIndexDetails.setText(WeatherIconUtils.getUvIndexText(context, weatherEntity.getCurrently().getUvIndex()));

            // Same mm-or-inches choice as the settings handler, so both paths produce the same
            // text.
            if (TextUtils.equals(AppSettings.getPrecipitationUnit(context), "mm")) {
                tvPrecipitation.setText(String.format("%s %s", decimalFormat.format(currently.getPrecipIntensity()),
                        (context.getString(R.string.unit_mm))));
            } else {
                tvPrecipitation.setText(String.format("%s %s", UnitConverter.toInches(currently.getPrecipIntensity()),
                        (context.getString(R.string.unit_in))));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}

/*
 * Fills the widget's hourly list by handing WidgetListService the hourly data, a clock label in
 * the chosen format and one temperature for each row.
 */
package com.studio.weather.forecast.appwidgets.items;

import android.content.Context;

import com.studio.weather.forecast.appwidgets.base.WidgetStore;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.DataPoint;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;
import java.util.Set;

import common.utils.DimenUtils;

/**
 * The widget's hourly list: time, icon and temperature of each hour.
 */
public class WidgetHourlyService extends WidgetListService {

    @Override
    Set<String> getPagerIds() {
        return WidgetStore.hourlyIds;
    }

    @Override
    List<? extends DataPoint> getData(WeatherEntity weatherEntity) {
        // A forecast with no hourly block gives null, which the list service shows as an empty
        // list.
        return weatherEntity.getHourly() == null ? null : weatherEntity.getHourly().getData();
    }

    @Override
    String getLabel(Context context, DataPoint point, WeatherEntity weatherEntity) {
        // Seconds are turned into milliseconds at the forecast's offset; "h a" gives labels such
        // as "3 PM", and "HH:mm" gives "15:00".
        return DimenUtils.formatDate(point.getTime() * 1000L, WeatherIconUtils.getOffsetMillis(weatherEntity),
                AppSettings.is12HourFormat(context) ? "h a" : "HH:mm");
    }

    @Override
    String getTemperature(Context context, DataPoint point) {
        // The cast relies on getData returning the hourly entries.
        return UnitConverter.formatTemperature(context, ((DataHour) point).getTemperature(), true);
    }
}

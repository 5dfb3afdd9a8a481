/*
 * Fills the widget's daily list by handing WidgetListService the daily data, a short day label and
 * a highest / lowest temperature pair for each row.
 */
package com.studio.weather.forecast.appwidgets.items;

import android.content.Context;

import com.studio.weather.forecast.appwidgets.base.WidgetStore;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.DataPoint;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;
import java.util.Set;

import common.utils.DimenUtils;

/**
 * The widget's daily list: day, icon and highest / lowest temperature of each day.
 */
public class WidgetDailyService extends WidgetListService {

    @Override
    Set<String> getPagerIds() {
        return WidgetStore.dailyIds;
    }

    @Override
    List<? extends DataPoint> getData(WeatherEntity weatherEntity) {
        // A forecast with no daily block gives null, which the list service shows as an empty
        // list.
        return weatherEntity.getDaily() == null ? null : weatherEntity.getDaily().getData();
    }

    @Override
    String getLabel(Context context, DataPoint point, WeatherEntity weatherEntity) {
        // Times are treated as seconds and turned into milliseconds, then shown at the forecast's
        // own offset; "EEE" gives a short day name such as "Mon".
        return DimenUtils.formatDate(point.getTime() * 1000L, WeatherIconUtils.getOffsetMillis(weatherEntity), "EEE");
    }

    @Override
    String getTemperature(Context context, DataPoint point) {
        // The cast relies on getData returning the daily entries.
        DataDay day = (DataDay) point;
        return UnitConverter.formatTemperature(context, day.getTemperatureMax(), true) + " / "
                + UnitConverter.formatTemperature(context, day.getTemperatureMin(), true);
    }
}

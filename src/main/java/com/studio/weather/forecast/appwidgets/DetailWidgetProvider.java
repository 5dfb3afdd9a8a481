/*
 * Draws a detailed weather widget for the address stored against a widget id, using the layout the
 * subclass returns from getLayoutId. updateWidget fills the clock, date, current conditions,
 * today's high and low, and sunrise and sunset from the address's WeatherEntity. It shows
 * placeholders when no weather is loaded, or the base class's empty layout when there is no
 * address, then pushes the views to AppWidgetManager. It may start the data service when weather
 * is missing or stale. It relies on the base class for pageCount, click intents and the empty
 * layout.
 */
package com.studio.weather.forecast.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.appwidgets.base.BaseWidgetProvider;
import com.studio.weather.forecast.appwidgets.base.WidgetStore;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.utils.AmPmLabels;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.DimenUtils;
import common.utils.ErrorLogger;

import java.util.TimeZone;

public abstract class DetailWidgetProvider extends BaseWidgetProvider {

    /**
     * Rebuilt at the start of every updateWidget call and overwritten for each widget id in turn,
     * so it only holds the views of the widget handled last.
     */
    protected RemoteViews views;

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        try {
            // Refresh flags and the data service are keyed by the address id.
            long addressId = WidgetStore.getAddressId(context, appWidgetId);
            Address address = WidgetStore.getAddress(context, WidgetStore.getAddressKey(context, appWidgetId), appWidgetId);
            // Built before the null check and thrown away when there is no address.
            views = new RemoteViews(context.getPackageName(), getLayoutId(context));
            if (address == null) {
                // With no stored address the empty layout replaces the detail one, and none of the
                // setters below run; that layout carries its own tap target.
                views = createEmptyViews(context, appWidgetId);
            } else {
                WeatherEntity weatherEntity = address.getWeatherEntity();
                // These device-clock values are a fallback for when no weather is loaded; the
                // 12-hour branch overwrites them with hh:mm plus the AM/PM marker.
                views.setTextViewText(R.id.tv_widget_hour, DimenUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
                views.setTextViewText(R.id.tv_widget_hour_type, "");
                if (AppSettings.is12HourFormat(context)) {
                    views.setTextViewText(R.id.tv_widget_hour, DimenUtils.formatDate(System.currentTimeMillis(), "hh:mm"));
                    views.setTextViewText(R.id.tv_widget_hour_type, DimenUtils.formatDate(System.currentTimeMillis(), "a"));
                }

                views.setTextViewText(R.id.tv_updated_time, "");
                views.setTextViewText(R.id.tv_widget_date, AmPmLabels.formatDate(context, TimeZone.getDefault().getID()));
                views.setTextViewText(R.id.tv_widget_address_name, address.getAddressName());

                views.setImageViewResource(R.id.iv_background_widget, R.drawable.bg_dark_widget);
                // Set only when this call starts a load for missing weather, so the spinner shows
                // at once without depending on WidgetStore's flag.
                boolean refreshing = false;
                if (weatherEntity != null) {
                    int offsetMillis = 0;
                    try {
                        // The offset is in hours and becomes milliseconds, e.g. 5.5 h × 3600 ×
                        // 1000 = 19,800,000 ms; if reading it throws, 0 is used.
                        offsetMillis = (int) ((weatherEntity.getOffset() * 60.0F * 60.0F) * 1000.0F);
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                    // Local hour 0–23 at the forecast location, parsed from "HH" of the current
                    // reading's time (seconds × 1000 shifted by the offset); it picks the day or
                    // night icon and background.
                    int hourOfDay = Integer.parseInt(DimenUtils.formatDate(weatherEntity.getCurrently().getTime() * 1000L, offsetMillis, "HH"));

                    // Builds "<updated label> yyyy/MM/dd " and then adds the time in the user's
                    // 12- or 24-hour form, with no location offset applied.
                    StringBuilder updated = new StringBuilder();
                    updated.append(context.getString(R.string.lbl_updated));
                    updated.append(" ");
                    updated.append(DimenUtils.formatDate(weatherEntity.getUpdated(), "yyyy/MM/dd"));
                    updated.append(" ");

                    // These calls repeat the clock and date setters above, now shifted to the
                    // location's offset and time zone, so they replace the device-time values.
                    views.setTextViewText(R.id.tv_widget_hour, DimenUtils.formatDate(System.currentTimeMillis(), offsetMillis, "HH:mm"));
                    views.setTextViewText(R.id.tv_widget_hour_type, "");
                    views.setTextViewText(R.id.tv_widget_date, AmPmLabels.formatDate(context, weatherEntity.getTimezone()));
                    if (AppSettings.is12HourFormat(context)) {
                        views.setTextViewText(R.id.tv_widget_hour, DimenUtils.formatDate(System.currentTimeMillis(), offsetMillis, "hh:mm"));
                        views.setTextViewText(R.id.tv_widget_hour_type, DimenUtils.formatDate(System.currentTimeMillis(), offsetMillis, "a"));
                        updated.append(DimenUtils.formatDate(weatherEntity.getUpdated(), "hh:mm a"));
                    } else {
                        updated.append(DimenUtils.formatDate(weatherEntity.getUpdated(), "HH:mm"));
                    }
                    views.setTextViewText(R.id.tv_updated_time, updated.toString());
                    views.setTextViewText(R.id.tv_widget_address_name, address.getAddressName());
                    views.setTextViewText(R.id.tv_widget_summary, WeatherIconUtils.getSummaryText(weatherEntity.getCurrently().getSummary(), context, true));
                    views.setImageViewResource(R.id.iv_widget_summary, WeatherIconUtils.getWidgetIcon(weatherEntity.getCurrently().getIcon(), hourOfDay));
                    views.setImageViewResource(R.id.iv_background_widget, WeatherIconUtils.getBackground(weatherEntity.getCurrently().getIcon(), hourOfDay));
                    // Without a first daily entry the max and min keep their layout text.
                    boolean hasToday = weatherEntity.getDaily() != null && !UnitConverter.isEmpty(weatherEntity.getDaily().getData()) && weatherEntity.getDaily().getData().get(0) != null;
                    if (!AppSettings.isFahrenheit(context)) {
                        if (hasToday) {
                            // Celsius values are rounded, passed through UnitConverter.toCelsius,
                            // then rounded again to whole degrees; the Fahrenheit branch only
                            // rounds the stored value.
                            views.setTextViewText(R.id.tv_widget_temperature_max, String.valueOf(Math.round(UnitConverter.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                            views.setTextViewText(R.id.tv_widget_temperature_min, String.valueOf(Math.round(UnitConverter.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                        }
                        views.setTextViewText(R.id.tv_widget_temperature, String.valueOf(Math.round(UnitConverter.toCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                        views.setTextViewText(R.id.tv_widget_temp_unit, context.getString(R.string.temp_c));
                    } else {
                        if (hasToday) {
                            views.setTextViewText(R.id.tv_widget_temperature_max, String.valueOf(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())));
                            views.setTextViewText(R.id.tv_widget_temperature_min, String.valueOf(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())));
                        }
                        views.setTextViewText(R.id.tv_widget_temperature, String.valueOf(Math.round(weatherEntity.getCurrently().getTemperature())));
                        views.setTextViewText(R.id.tv_widget_temp_unit, context.getString(R.string.temp_f));
                    }

                    // Produces "(<precip type>) NN%": a probability of 0.37 gives (int) 37.0 = 37,
                    // so the text ends " 37%"; the fraction is truncated, not rounded.
                    StringBuilder chance = new StringBuilder();
                    chance.append("(");
                    chance.append(WeatherIconUtils.getPrecipTypeText(context, weatherEntity.getCurrently().getPrecipType()));
                    chance.append(")");
                    try {
                        chance.append(" ");
                        chance.append((int) (weatherEntity.getCurrently().getPrecipProbability() * 100.0));
                    } catch (NumberFormatException nfe) {
                        chance.append(" 0");
                    }
                    chance.append("%");
                    views.setTextViewText(R.id.tv_widget_chance_of_rain, chance.toString());
                    views.setTextViewText(R.id.tv_widget_wind, UnitConverter.formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed(), true));
                    // Humidity is a fraction rounded to a whole percent, e.g. 0.655 × 100 = 65.5 →
                    // 66 → "66%".
                    views.setTextViewText(R.id.tv_widget_humidity, String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100.0)) + "%");

                    views.setTextViewText(R.id.tv_widget_uv_index, WeatherIconUtils.getUvIndexText(context, weatherEntity.getCurrently().getUvIndex()));

                    // Sunrise and sunset are epoch seconds, turned into milliseconds and shown in
                    // the location's time through WeatherIconUtils.getOffsetMillis.
                    if (hasToday) {
                        DataDay dataDay = weatherEntity.getDaily().getData().get(0);
                        if (AppSettings.is12HourFormat(context)) {
                            views.setTextViewText(R.id.tv_widget_sunset, DimenUtils.formatDate(dataDay.getSunsetTime()
                                    * 1000L, WeatherIconUtils.getOffsetMillis(weatherEntity), "hh:mm a"));
                            views.setTextViewText(R.id.tv_widget_sunrise, DimenUtils.formatDate(dataDay.getSunriseTime()
                                    * 1000L, WeatherIconUtils.getOffsetMillis(weatherEntity), "hh:mm a"));
                        } else {
                            views.setTextViewText(R.id.tv_widget_sunset, DimenUtils.formatDate(dataDay.getSunsetTime()
                                    * 1000L, WeatherIconUtils.getOffsetMillis(weatherEntity), "HH:mm"));
                            views.setTextViewText(R.id.tv_widget_sunrise, DimenUtils.formatDate(dataDay.getSunriseTime()
                                    * 1000L, WeatherIconUtils.getOffsetMillis(weatherEntity), "HH:mm"));
                        }
                    }

                    // Data older than 15 minutes is reloaded when a network is available
                    long time = System.currentTimeMillis() - weatherEntity.getUpdated();
                    if (time >= 15 * 60 * 1000 && DimenUtils.isNetworkConnected(context)) {
                        // Unlike the branch for missing weather, no refreshing flag is checked
                        // here, so each update made while the data is stale and a network is up
                        // starts the service.
                        startDataService(context, addressId, appWidgetId);
                    }
                } else {
                    // No weather yet: a load starts only if none is recorded as running for this
                    // address and a network is up. Meanwhile the fields show "--" or are left
                    // blank.
                    if (!WidgetStore.isRefreshing(context, addressId) && DimenUtils.isNetworkConnected(context)) {
                        refreshing = true;
                        startDataService(context, addressId, appWidgetId);
                    }
                    views.setTextViewText(R.id.tv_widget_address_name, "--");
                    views.setTextViewText(R.id.tv_updated_time, "--");
                    views.setTextViewText(R.id.tv_widget_summary, "--");
                    views.setImageViewResource(R.id.iv_widget_summary, R.drawable.ic_cloudy);
                    views.setImageViewResource(R.id.iv_background_widget, R.drawable.bg_dark_widget);
                    views.setTextViewText(R.id.tv_widget_temperature, "");
                    views.setTextViewText(R.id.tv_widget_temp_unit, "");
                    views.setTextViewText(R.id.tv_widget_chance_of_rain, "");
                    views.setTextViewText(R.id.tv_widget_wind, "");
                    views.setTextViewText(R.id.tv_widget_humidity, "");
                    views.setTextViewText(R.id.tv_widget_uv_index, "");
                    views.setTextViewText(R.id.tv_widget_sunset, "");
                    views.setTextViewText(R.id.tv_widget_sunrise, "");
                }
                // The paging arrows appear only when more than one address exists; pageCount is
                // set in onUpdate, so it stays 0, and the arrows stay hidden, until onUpdate has
                // run.
                if (pageCount <= 1) {
                    views.setViewVisibility(R.id.iv_next_widget, View.GONE);
                    views.setViewVisibility(R.id.iv_previous_widget, View.GONE);
                } else {
                    views.setViewVisibility(R.id.iv_next_widget, View.VISIBLE);
                    views.setViewVisibility(R.id.iv_previous_widget, View.VISIBLE);
                }
                // The refresh icon and its animated twin are swapped by WidgetStore's per-widget
                // flag, set by the refresh action or showRefreshAnimation.
                if (WidgetStore.isWidgetRefreshing(context, appWidgetId, addressId)) {
                    views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                    views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.iv_refresh_widget, View.VISIBLE);
                    views.setViewVisibility(R.id.iv_refresh_widget_animation, View.GONE);
                }
                // startDataService does not record the flag, so a load started in this call must
                // force the spinner here.
                if (refreshing) {
                    views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                    views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
                }
                // Only the detail layout gets these intents; the empty layout already has its own.
                setClickIntents(context, views, appWidgetId, address);
            }
            // Reached for both layouts; if anything above throws, the exception is logged and this
            // widget keeps what it showed before.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}

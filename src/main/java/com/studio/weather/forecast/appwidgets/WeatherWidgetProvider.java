/*
 * Chooses the detail widget's layout from its placed height and adds the forecast list adapters
 * only when the widget is tall enough.
 */
package com.studio.weather.forecast.appwidgets;

import android.content.Context;
import android.widget.RemoteViews;

import com.ptstudio.weather.forecast.R;
import com.studio.weathersdk.models.Address;

/**
 * The detail widget, two rows high when placed. Grown to the large height it also lists the
 * hourly and daily forecast below the details.
 */
public class WeatherWidgetProvider extends DetailWidgetProvider {

    @Override
    public int getRowCount() {
        return 2;
    }

    @Override
    public int getLayoutId(Context context) {
        // The height check runs on every call, so resizing the widget switches layouts on its next
        // redraw.
        return hasLargeHeight(context) ? R.layout.widget_detail_large : R.layout.widget_detail;
    }

    @Override
    protected void setClickIntents(Context context, RemoteViews views, int appWidgetId, Address address) {
        super.setClickIntents(context, views, appWidgetId, address);
        // Only the large layout lists the forecast, so the remote adapters are bound only when the
        // height check passes.
        if (hasLargeHeight(context)) {
            setRemoteAdapters(context, views, appWidgetId);
        }
    }
}

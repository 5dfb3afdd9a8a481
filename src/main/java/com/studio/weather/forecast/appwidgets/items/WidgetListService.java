/*
 * Serves a widget's list rows. Subclasses supply the data, labels, temperatures and the shared id
 * set, and the Factory pages the data four rows at a time. On each reload the Factory loads the
 * addresses, finds the widget's address and weather, and advances one page if its widget id was
 * queued in the set. It then cuts the current page out of the data, and getViewAt turns each row
 * into a view.
 */
package com.studio.weather.forecast.appwidgets.items;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.appwidgets.base.WidgetStore;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataPoint;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import common.data.repository.AddressRepository;

/**
 * Rows of a widget list: one page of the forecast of the address the widget shows. Tapping a row
 * puts the widget's id in the list's ids, and the next reload shows the following page.
 */
public abstract class WidgetListService extends RemoteViewsService {

    /**
     * The page count is the data size divided by this, rounded up: 10 hours make 3 pages of 4, 4
     * and 2 rows.
     */
    static final int PAGE_SIZE = 4;

    abstract Set<String> getPagerIds();

    abstract List<? extends DataPoint> getData(WeatherEntity weatherEntity);

    abstract String getLabel(Context context, DataPoint point, WeatherEntity weatherEntity);

    abstract String getTemperature(Context context, DataPoint point);

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The widget id comes from the adapter's intent; without that extra the id is 0.
        return new Factory(getApplicationContext(), intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    class Factory implements RemoteViewsFactory {
        private final Context context;
        private final int appWidgetId;
        private final List<DataPoint> rows = new ArrayList<>();
        private WeatherEntity weatherEntity;
        /**
         * The page is kept in this factory between reloads and advances only when the widget's id
         * is found queued.
         */
        private int page = 0;

        Factory(Context context, int appWidgetId) {
            this.context = context;
            this.appWidgetId = appWidgetId;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // The addresses are reloaded before each lookup so the list shows the latest stored
            // weather.
            AddressRepository.getInstance().load(context);
            Address address = WidgetStore.getAddress(context, WidgetStore.getAddressKey(context, appWidgetId), appWidgetId);
            weatherEntity = address == null ? null : address.getWeatherEntity();
            List<? extends DataPoint> data = weatherEntity == null ? null : getData(weatherEntity);
            rows.clear();
            // remove both checks and consumes the request, so one tap advances exactly one page,
            // even when there is no data to show.
            if (getPagerIds().remove(String.valueOf(appWidgetId))) {
                page++;
            }
            if (UnitConverter.isEmpty(data)) {
                return;
            }
            // The modulo wraps past the last page: with 10 rows there are 3 pages, and page 3
            // becomes 0. The empty check above keeps the divisor from being zero.
            page = page % ((data.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            // Page 2 of 10 rows takes entries 8 and 9; min stops the last page at the end of the
            // data.
            rows.addAll(data.subList(page * PAGE_SIZE, Math.min(data.size(), (page + 1) * PAGE_SIZE)));
        }

        @Override
        public void onDestroy() {
            rows.clear();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            DataPoint point = rows.get(position);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.item_widget_row);
            views.setTextViewText(R.id.tv_widget_item_label, getLabel(context, point, weatherEntity));
            views.setImageViewResource(R.id.iv_widget_item_icon, WeatherIconUtils.getIconResId(point.getIcon(), true));
            views.setTextViewText(R.id.tv_widget_item_temperature, getTemperature(context, point));
            // Completes the list's template intent, which asks for the next page
            views.setOnClickFillInIntent(R.id.ll_widget_item, new Intent());
            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the system show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, and hasStableIds is false, since a page advance puts other
            // entries at the same positions.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}

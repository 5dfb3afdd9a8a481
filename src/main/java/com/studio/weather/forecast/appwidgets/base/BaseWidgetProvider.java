/*
 * Base provider for the app's weather widgets: subclasses supply the row count, layout and
 * per-widget drawing, and this class handles the broadcast callbacks. onUpdate loads the address
 * repository, sets pageCount and draws each widget id. onReceive decodes the action extra that
 * createActionIntent puts on button PendingIntents, then pages, refreshes or records list taps.
 * onAppWidgetOptionsChanged stores the widget's max height per row count, which the
 * hasExtendedHeight, hasMediumHeight and hasLargeHeight checks read back. Each lifecycle callback
 * also calls syncWidgetService, which starts or stops WidgetService depending on whether widgets
 * exist.
 */
package com.studio.weather.forecast.appwidgets.base;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.appwidgets.items.WidgetDailyService;
import com.studio.weather.forecast.appwidgets.items.WidgetHourlyService;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.utils.AppInitializer;
import com.studio.weather.forecast.services.WidgetDataService;
import com.studio.weather.forecast.services.WidgetService;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;

import common.data.repository.AddressRepository;
import common.utils.DimenUtils;
import common.utils.ErrorLogger;
import common.utils.Preferences;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

    /**
     * Created lazily on the first update or action from the repository's address data source, then
     * reused by this provider instance.
     */
    protected WidgetPager pager;

    /**
     * Number of stored addresses, set only in onUpdate; it controls whether paging arrows are
     * shown.
     */
    protected int pageCount = 0;

    /**
     * Keeps WidgetService running only while widgets exist: it starts the service when widgets
     * exist and it isn't running, and stops it when none exist and it is. A null context is
     * ignored.
     */
    public static void syncWidgetService(Context context) {
        if (context != null) {
            if (WidgetUpdater.hasWidgets(context) && !DimenUtils.isServiceRunning(context, WidgetService.class)) {
                WidgetService.start(context);
            }

            if (!WidgetUpdater.hasWidgets(context) && DimenUtils.isServiceRunning(context, WidgetService.class)) {
                WidgetService.stop(context);
            }
        }
    }

    protected void setClickIntents(Context context, RemoteViews views, int appWidgetId, Address address) {
        PendingIntent nextIntent = createActionIntent(context, appWidgetId, "com.ptstudio.weather.forecast.WIDGET_NEXT");
        PendingIntent prevIntent = createActionIntent(context, appWidgetId, "com.ptstudio.weather.forecast.WIDGET_PREVIOUS");
        PendingIntent refreshIntent = createActionIntent(context, appWidgetId, "com.ptstudio.weather.forecast.WIDGET_REFRESH");
        // A tap on the spinning icon sends an action that matches no branch in onReceive, so it
        // only loads and saves the repository.
        PendingIntent fakeRefreshIntent = createActionIntent(context, appWidgetId, "Fake Refresh");

        views.setOnClickPendingIntent(R.id.iv_next_widget, nextIntent);
        views.setOnClickPendingIntent(R.id.iv_previous_widget, prevIntent);
        views.setOnClickPendingIntent(R.id.iv_refresh_widget, refreshIntent);
        views.setOnClickPendingIntent(R.id.iv_refresh_widget_animation, fakeRefreshIntent);

        // Templates for the list rows; a row tap broadcasts DAILY_NEXT or HOURLY_NEXT for this
        // widget id.
        views.setPendingIntentTemplate(R.id.widget_daily_list, createActionIntent(context, appWidgetId, "com.ptstudio.weather.forecast.WIDGET_DAILY_NEXT"));
        views.setPendingIntentTemplate(R.id.widget_hourly_list, createActionIntent(context, appWidgetId, "com.ptstudio.weather.forecast.WIDGET_HOURLY_NEXT"));

        Intent intent = new Intent(context, MainActivity.class);
        // A per-widget action keeps each widget's activity PendingIntent distinct. Otherwise
        // request code 0 with FLAG_UPDATE_CURRENT would let one widget's address-id extra
        // replace another's.
        intent.setAction(String.valueOf(appWidgetId));
        // 0 stands for no address when the widget has none.
        intent.putExtra("ADDRESS_ID", address == null ? 0L : address.getId());
        // NEW_TASK together with CLEAR_TASK clears the app's existing task before MainActivity
        // starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        views.setOnClickPendingIntent(R.id.iv_background_widget,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Compares the height saved by onAppWidgetOptionsChanged with a per-row threshold. The default
     * of 1 means false until the first options change. A device model prefix forces true for one
     * or two rows, and row counts outside 1–4 give false.
     */
    protected boolean hasExtendedHeight(Context context) {
        String model = Build.MODEL;
        boolean hasHeight;
        if (getRowCount() == 1) {
            hasHeight = Preferences.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 89 || model.startsWith("SM-G950F");
        } else if (getRowCount() == 2) {
            hasHeight = Preferences.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 198 || model.startsWith("SM-G950F");
        } else if (getRowCount() == 3) {
            hasHeight = Preferences.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 308;
        } else if (getRowCount() == 4) {
            hasHeight = Preferences.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 417;
        } else {
            hasHeight = false;
        }
        return hasHeight;
    }

    /**
     * Uses the same thresholds that onAppWidgetOptionsChanged uses for the expanded-height flag.
     * For two rows, 230 passes this check (224) and the extended one (198) but not the large one
     * (270).
     */
    protected boolean hasMediumHeight(Context context) {
        boolean hasHeight;
        if (getRowCount() == 1) {
            hasHeight = Preferences.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 100;
        } else if (getRowCount() == 2) {
            hasHeight = Preferences.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 224;
        } else if (getRowCount() == 3) {
            hasHeight = Preferences.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 345;
        } else if (getRowCount() == 4) {
            hasHeight = Preferences.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 468;
        } else {
            hasHeight = false;
        }
        return hasHeight;
    }

    /**
     * Highest tier of the three checks; the thresholds rise from extended to medium to large for
     * each row count.
     */
    protected boolean hasLargeHeight(Context context) {
        boolean hasHeight;
        if (getRowCount() == 1) {
            hasHeight = Preferences.getInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1) >= 125;
        } else if (getRowCount() == 2) {
            hasHeight = Preferences.getInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1) >= 270;
        } else if (getRowCount() == 3) {
            hasHeight = Preferences.getInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1) >= 415;
        } else if (getRowCount() == 4) {
            hasHeight = Preferences.getInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1) >= 560;
        } else {
            hasHeight = false;
        }
        return hasHeight;
    }

    /**
     * Chooses which height key and thresholds apply; only 1 to 4 are recognised.
     */
    public abstract int getRowCount();

    public abstract int getLayoutId(Context context);

    public abstract void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        AppInitializer.initialize(context);

        // The cast unboxes the bundle's Integer, so the options must hold the max-height key.
        int maxHeight = (int) newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        // Remember the widget height per row count and whether it reaches the medium threshold
        if (getRowCount() == 1) {
            Preferences.putInt(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", maxHeight);
            if (maxHeight >= 100) {
                WidgetStore.setExpandedHeight(context, true);
            } else {
                WidgetStore.setExpandedHeight(context, false);
            }
        } else if (getRowCount() == 2) {
            Preferences.putInt(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", maxHeight);
            if (maxHeight >= 224) {
                WidgetStore.setExpandedHeight(context, true);
            } else {
                WidgetStore.setExpandedHeight(context, false);
            }
        } else if (getRowCount() == 3) {
            Preferences.putInt(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", maxHeight);
            if (maxHeight >= 345) {
                WidgetStore.setExpandedHeight(context, true);
            } else {
                WidgetStore.setExpandedHeight(context, false);
            }
        } else if (getRowCount() == 4) {
            Preferences.putInt(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", maxHeight);
            if (maxHeight >= 468) {
                WidgetStore.setExpandedHeight(context, true);
            } else {
                WidgetStore.setExpandedHeight(context, false);
            }
        }
        // Asks WidgetUpdater to redraw after the height is stored, so layouts that depend on it
        // pick up the new size.
        WidgetUpdater.updateWidgets(context);
        ErrorLogger.log("\n---------------\nRow: " + getRowCount() + "\nmaxHeight: " + maxHeight + "\n---------------");
    }

    /**
     * Deleting, disabling and enabling only re-sync WidgetService with whether widgets remain.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        syncWidgetService(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        syncWidgetService(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        syncWidgetService(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass runs first and dispatches the standard widget broadcasts to onUpdate and
        // the other callbacks; custom actions are handled only when the extras carry the action
        // key.
        super.onReceive(context, intent);
        syncWidgetService(context);
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();

            String action = "";
            if (bundle.containsKey("com.ptstudio.weather.forecast.WIDGET_ACTION")) {
                action = bundle.getString("com.ptstudio.weather.forecast.WIDGET_ACTION", "");
            }
            // Stays -1 when the intent names no widget.
            int appWidgetId = -1;
            if (bundle.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            }

            if (!action.isEmpty()) {
                // The repository is loaded before any action and saved at the end, so changes made
                // by the pager or a refresh persist.
                AddressRepository.getInstance().load(context);
                ErrorLogger.log("[" + appWidgetId + "]: " + action);

                if (pager == null) {
                    pager = new WidgetPager(context, AddressRepository.getInstance().getAddressDataSource());
                }
                // The action strings differ, so at most one of these independent checks matches.
                if (action.equals("com.ptstudio.weather.forecast.WIDGET_NEXT")) {
                    pager.showNext(context, appWidgetId);
                }
                if (action.equals("com.ptstudio.weather.forecast.WIDGET_PREVIOUS")) {
                    pager.showPrevious(context, appWidgetId);
                }
                // A stale refreshing flag is cleared first so a new load can begin. The spinner
                // and service start only if the address still exists and a network is up.
                if (action.equals("com.ptstudio.weather.forecast.WIDGET_REFRESH")) {
                    if (AddressRepository.getInstance().getAddressDataSource() != null) {
                        long addressId = WidgetStore.getAddressId(context, appWidgetId);
                        if (WidgetStore.isRefreshing(context, addressId)) {
                            WidgetStore.clearRefreshing(context, addressId);
                        }
                        if (AddressRepository.getInstance().getAddressDataSource().getAddressById(addressId) != null && DimenUtils.isNetworkConnected(context)) {
                            showRefreshAnimation(context, appWidgetId, addressId);
                            WidgetStore.setWidgetRefreshing(context, appWidgetId, addressId);
                            startDataService(context, addressId, appWidgetId);
                        }
                    }
                }
                if (action.equals("com.ptstudio.weather.forecast.WIDGET_HOURLY_NEXT")) {
                    // Records the widget in WidgetStore's static id set before WidgetUpdater
                    // redraws just this widget.
                    WidgetStore.hourlyIds.add(String.valueOf(appWidgetId));
                    WidgetUpdater.refreshWidget(context, appWidgetId);
                }
                if (action.equals("com.ptstudio.weather.forecast.WIDGET_DAILY_NEXT")) {
                    WidgetStore.dailyIds.add(String.valueOf(appWidgetId));
                    WidgetUpdater.refreshWidget(context, appWidgetId);
                }
                AddressRepository.getInstance().save(context);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppInitializer.initialize(context);
        AddressRepository.getInstance().load(context);
        if (AddressRepository.getInstance().getAddressDataSource() != null) {
            if (pager == null) {
                pager = new WidgetPager(context, AddressRepository.getInstance().getAddressDataSource());
            }
            pageCount = AddressRepository.getInstance().getAddressDataSource().getAllAddresses().size();
            for (int appWidgetId : appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        }
        syncWidgetService(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void setRemoteAdapters(Context context, RemoteViews views, int appWidgetId) {
        Intent hourlyIntent = new Intent(context, WidgetHourlyService.class);
        hourlyIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        hourlyIntent.setData(Uri.parse(hourlyIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_hourly_list, hourlyIntent);
        views.setEmptyView(R.id.widget_hourly_list, R.id.rl_widget_empty);

        Intent dailyIntent = new Intent(context, WidgetDailyService.class);
        dailyIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        dailyIntent.setData(Uri.parse(dailyIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_daily_list, dailyIntent);
        views.setEmptyView(R.id.widget_daily_list, R.id.rl_widget_empty);
    }

    /**
     * The empty layout shows device date and time, e.g. weekday then "MMMM dd yyyy" on a second
     * line. Tapping it opens MainActivity with the widget id, keyed by an action of that id.
     */
    protected RemoteViews createEmptyViews(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_widget_empty);

        views.setTextViewText(R.id.tv_day_widget_empty, DimenUtils.formatDate(System.currentTimeMillis(), "EEEE,\nMMMM dd yyyy"));
        if (AppSettings.is12HourFormat(context)) {
            views.setTextViewText(R.id.tv_time_widget_empty, DimenUtils.formatDate(System.currentTimeMillis(), "hh:mm a"));
        } else {
            views.setTextViewText(R.id.tv_time_widget_empty, DimenUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(String.valueOf(appWidgetId));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        views.setOnClickPendingIntent(R.id.rl_widget_empty,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }

    /**
     * With null ids, every instance of this provider class gets the same views.
     */
    protected void updateWidgets(Context context, int[] ids, RemoteViews views) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (ids != null) {
            manager.updateAppWidget(ids, views);
        } else {
            manager.updateAppWidget(new ComponentName(context, this.getClass()), views);
        }
    }

    /**
     * Builds an explicit broadcast to this provider class carrying the widget id and the action as
     * extras. For widget 42 and WIDGET_NEXT, the action becomes "…WIDGET_NEXT42". All use request
     * code 0 with FLAG_UPDATE_CURRENT.
     */
    protected PendingIntent createActionIntent(Context context, int appWidgetId, String action) {
        Intent intent = new Intent(context, this.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("com.ptstudio.weather.forecast.WIDGET_ACTION", action);
        // The widget id in the action keeps the pending intents of different widgets apart
        intent.setAction(action + String.valueOf(appWidgetId));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The service gets the refresh marker, the address id and the widget id; any failure to start
     * is printed and not rethrown.
     */
    protected void startDataService(Context context, long addressId, int appWidgetId) {
        try {
            Intent intent = new Intent(context, WidgetDataService.class);
            intent.putExtra("com.ptstudio.weather.forecast.WIDGET_REFRESH", "com.ptstudio.weather.forecast.WIDGET_REFRESH");
            intent.putExtra("ADDRESS_ID", addressId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            WidgetDataService.start(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the widget as refreshing, then applies a partial update that only swaps the two
     * refresh icons and leaves the rest of the widget's views as they are; the next full
     * updateWidget keeps the spinner while the flag stays set.
     */
    protected void showRefreshAnimation(Context context, int appWidgetId, long addressId) {
        WidgetStore.setWidgetRefreshing(context, appWidgetId, addressId);
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
        views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
        views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views);
    }
}

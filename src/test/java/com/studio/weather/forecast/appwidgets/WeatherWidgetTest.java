/*
 * Drives the detail home-screen widget through Robolectric's shadow AppWidgetManager. Each test
 * stores addresses with forecasts in the shared address data source and creates a widget so the
 * provider draws it, then reads the text and visibility of the drawn views. Paging, refresh and
 * list turning are triggered by broadcasting the provider intent with a widget-action extra and
 * then idling the main looper, so the redraw lands before the assertions. The fetch path is
 * followed by catching the started WidgetDataService intent and running that service by hand. The
 * hourly list is reached by building its RemoteViewsService factory directly, and the forecast
 * fixtures come from NotificationsTest.
 */
package com.studio.weather.forecast.appwidgets;

import static com.studio.weather.forecast.notification.NotificationsTest.await;
import static com.studio.weather.forecast.notification.NotificationsTest.insertWithWeather;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.appwidgets.items.WidgetHourlyService;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.services.WidgetDataService;
import com.studio.weather.forecast.testutil.StubServers;
import com.studio.weathersdk.models.Address;

import common.data.repository.AddressRepository;
import shared.weather.sdk.database.AddressDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The detail widget placed on a home screen, drawn, paged, resized and refreshed through the
 * broadcasts and services Android delivers.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the real manager singleton; the widgets it creates are read back as inflated views
     * through getViewFor.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
    private AddressDataSource addresses;

    @Before
    public void setUp() {
        addresses = AddressRepository.getInstance().getAddressDataSource();
        // The 24-hour format fixes the clock shapes the tests match, such as the two-digit hh:mm
        // on the empty widget and the 23:13 hourly label.
        AppSettings.setTimeFormat(context, "24h");
    }

    /**
     * Reads a TextView of the widget's currently applied views; a wrong view id throws instead of
     * giving an empty string.
     */
    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /**
     * Builds the same intent the widget's buttons send: explicit to the provider, with the widget
     * id and the action in the extra the provider reads. Idling the main looper delivers it and
     * runs any redraw it posts before the caller asserts.
     */
    private void sendAction(int widgetId, String action) {
        Intent intent = new Intent(context, WeatherWidgetProvider.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("com.ptstudio.weather.forecast.WIDGET_ACTION", action);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetShowsTheAddressWeatherAndPagesThroughAddresses() {
        // Temperatures are stored in °F and shown in °C: 68.4°F gives (68.4 − 32) × 5/9 ≈ 20.2,
        // shown as 20, and the daily max of 59°F gives 15. Lyon's 50°F gives 10.
        insertWithWeather(addresses, "Paris", 68.4, "");
        insertWithWeather(addresses, "Lyon", 50, "");
        int id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.widget_detail);
        assertEquals("Paris", text(id, R.id.tv_widget_address_name));
        assertEquals("20", text(id, R.id.tv_widget_temperature));
        assertEquals("°C", text(id, R.id.tv_widget_temp_unit));
        assertEquals("15", text(id, R.id.tv_widget_temperature_max));
        assertEquals("Light Rain", text(id, R.id.tv_widget_summary));
        // The next arrow shows only with more than one address; the fetch test, with a single
        // address, expects it GONE.
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.iv_next_widget).getVisibility());

        sendAction(id, "com.ptstudio.weather.forecast.WIDGET_NEXT");
        assertEquals("Lyon", text(id, R.id.tv_widget_address_name));
        assertEquals("10", text(id, R.id.tv_widget_temperature));
        // Paging wraps around: next from Lyon, the last address, returns to Paris, and previous
        // from Paris goes back to Lyon.
        sendAction(id, "com.ptstudio.weather.forecast.WIDGET_NEXT");
        assertEquals("Paris", text(id, R.id.tv_widget_address_name));
        sendAction(id, "com.ptstudio.weather.forecast.WIDGET_PREVIOUS");
        assertEquals("Lyon", text(id, R.id.tv_widget_address_name));
    }

    @Test
    public void widgetWithoutWeatherFetchesItThroughTheDataService() throws Exception {
        StubServers.start();
        long addressId = addresses.insertAddress(new Address("Paris", 48.85, 2.35, "FR"));
        int id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.widget_detail);
        // An address without saved weather draws placeholders: -- as the summary, and the refresh
        // animation instead of the refresh button.
        assertEquals("--", text(id, R.id.tv_widget_summary));
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.iv_refresh_widget_animation).getVisibility());
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.iv_next_widget).getVisibility());

        // Robolectric only records the service start, so the test creates the service from that
        // intent and runs its start command itself.
        Intent started = nextDataService();
        assertEquals(addressId, started.getLongExtra("ADDRESS_ID", 0));
        Robolectric.buildService(WidgetDataService.class, started).create().startCommand(0, 1);
        // The fetch ends on another thread, so await keeps idling the main looper until the
        // summary leaves the placeholder.
        await(() -> !"--".equals(text(id, R.id.tv_widget_summary)));
        // The fetched temperature is not fixed, so only its shape is checked: an optional minus
        // sign followed by digits.
        assertTrue(text(id, R.id.tv_widget_temperature).matches("-?\\d+"));
        assertEquals("Paris", text(id, R.id.tv_widget_address_name));
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.iv_refresh_widget).getVisibility());

        // The refresh button fetches again through the data service
        sendAction(id, "com.ptstudio.weather.forecast.WIDGET_REFRESH");
        assertEquals(addressId, nextDataService().getLongExtra("ADDRESS_ID", 0));
    }

    /**
     * Drains the recorded started-service queue, skipping other services, until a
     * WidgetDataService intent appears. It returns null once the queue runs out.
     */
    private Intent nextDataService() {
        Intent started = shadowOf(context).getNextStartedService();
        while (started != null && !WidgetDataService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(context).getNextStartedService();
        }
        return started;
    }

    @Test
    public void noAddressDrawsTheEmptyWidgetAndATallWidgetGetsTheLists() {
        int id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.widget_detail);
        // With no address, the empty layout is drawn showing the current time in 24-hour form.
        assertTrue(text(id, R.id.tv_time_widget_empty).matches("\\d\\d:\\d\\d"));

        insertWithWeather(addresses, "Paris", 50, "");
        Bundle options = new Bundle();
        // A maximum height of 300 makes the provider redraw with the layout that holds the hourly
        // list; that redraw also picks up the Paris address inserted after creation.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 300);
        new WeatherWidgetProvider().onAppWidgetOptionsChanged(context, AppWidgetManager.getInstance(context), id, options);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Paris", text(id, R.id.tv_widget_address_name));
        assertTrue(widgets.getViewFor(id).findViewById(R.id.widget_hourly_list) != null);
    }

    /**
     * Inflates one factory row into a throwaway parent and joins its label and temperature, for
     * example "23:13 10°C".
     */
    private String label(RemoteViewsService.RemoteViewsFactory rows, int position) {
        View row = rows.getViewAt(position).apply(context, new FrameLayout(context));
        return ((TextView) row.findViewById(R.id.tv_widget_item_label)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_widget_item_temperature)).getText();
    }

    @Test
    public void hourlyListShowsAPageOfHoursAndATappedRowTurnsIt() {
        insertWithWeather(addresses, "Paris", 50, "");
        int id = widgets.createWidget(WeatherWidgetProvider.class, R.layout.widget_detail);
        // Bound as the launcher binds the list's adapter service
        Intent intent = new Intent(context, WidgetHourlyService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The factory gets the intent carrying the widget id, as the launcher gives it; rows exist
        // only after onDataSetChanged has loaded them.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetHourlyService.class, intent)
                .create().get().onGetViewFactory(intent);
        rows.onDataSetChanged();
        // Six stored hours give a first page of four rows. The first row is 50°F, which is 10°C.
        assertEquals(4, rows.getCount());
        assertEquals("23:13 10°C", label(rows, 0));

        // A row's fill-in intent completes the list's template into this broadcast
        sendAction(id, "com.ptstudio.weather.forecast.WIDGET_HOURLY_NEXT");
        // The factory reloads only when told, so onDataSetChanged runs again after the page
        // broadcast. The remaining two hours start four hours later, at 54°F ≈ 12.2°C, shown as
        // 12.
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());
        assertEquals("03:13 12°C", label(rows, 0));
    }
}

/*
 * On screen-on and unlock broadcasts, adds a tappable TextView directly to the WindowManager as an
 * overlay window, filled from day 0 of the notification address's daily forecast. It needs overlay
 * permission and NewsUtils to report the news as due; after adding the panel it calls
 * NewsUtils.markNewsShown, so later broadcasts that day return early. Nothing keeps a reference to
 * the panel, so only its own click listener removes it.
 */
package com.studio.weather.forecast.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.helpers.NewsUtils;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.data.repository.AddressRepository;
import common.utils.OverlayPermissionUtils;

/**
 * Registered at run time by NewsUtils.registerScreenReceiver, from WeatherApplication. When the
 * screen turns on or is unlocked and the news is due, shows today's weather of the notification
 * address over the screen, as a text panel that a tap removes, and marks the news shown for today.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Screen-off broadcasts reach this receiver too and are dropped here; overlay permission
        // is checked first because addView needs it.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) || !OverlayPermissionUtils.canDrawOverlays(context)
                || !NewsUtils.shouldShowNews(context)) {
            return;
        }
        // getNotificationAddress reads AddressRepository's data source, so it is loaded first.
        AddressRepository.getInstance().load(context);
        Address address = OngoingNotificationService.getNotificationAddress(context);
        WeatherEntity weatherEntity = address == null ? null : address.getWeatherEntity();
        // Returns when there is no forecast or it has no day, so get(0) below has an element.
        if (weatherEntity == null || weatherEntity.getDaily() == null || UnitConverter.isEmpty(weatherEntity.getDaily().getData())) {
            return;
        }
        DataDay today = weatherEntity.getDaily().getData().get(0);
        // The application context owns the window, which stays after this call returns.
        Context app = context.getApplicationContext();
        final WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        TextView view = new TextView(app);
        // Format arguments in order: address name, summary text, maximum then minimum temperature.
        view.setText(app.getString(R.string.msg_weather_news, address.getAddressName(),
                WeatherIconUtils.getSummaryText(today.getSummary(), app, false),
                UnitConverter.formatTemperature(app, today.getTemperatureMax(), true),
                UnitConverter.formatTemperature(app, today.getTemperatureMin(), true)));
        view.setTextColor(app.getResources().getColor(R.color.weather_news_text));
        view.setBackgroundResource(R.color.weather_news_background);
        int padding = app.getResources().getDimensionPixelSize(R.dimen.weather_news_padding);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeView(v);
            }
        });
        // Full width and the height of its text; TYPE_APPLICATION_OVERLAY from Android O and
        // TYPE_PHONE before it; FLAG_NOT_FOCUSABLE lets key input reach the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager.addView(view, params);
        // Marked only after the window was added, so any early return leaves the news due for the
        // next screen-on.
        NewsUtils.markNewsShown(context);
    }
}

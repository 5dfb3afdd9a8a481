/*
 * Starts and stops the periodic refresh jobs, and posts a one-off notification with an address's
 * current temperature and summary. showNotification returns silently unless the address has
 * current weather and the daily setting is on. It then builds a tap intent back to MainActivity,
 * formats the temperature in the unit chosen in AppSettings, and posts on a channel it creates on
 * Android 8 and later.
 */
package com.studio.weather.forecast.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.jobs.ForecastScheduler;
import com.studio.weather.forecast.jobs.WidgetScheduler;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.WeatherEntity;

public class DailyNotification {

    /**
     * The widget and forecast schedulers are started together, and stopRefresh stops the same
     * pair.
     */
    public static void startRefresh(Context context) {
        WidgetScheduler.start(context);
        ForecastScheduler.start(context);
    }

    public static void stopRefresh(Context context) {
        WidgetScheduler.stop();
        ForecastScheduler.stop();
    }

    public static void showNotification(Context context, int notificationId, @Nullable Address address) {
        if (address == null) {
            return;
        }

        final WeatherEntity weatherEntity = address.getWeatherEntity();
        if (!AppSettings.isDailyNotificationEnabled(context)
                || weatherEntity == null
                || weatherEntity.getCurrently() == null) {
            return;
        }

        // The address id travels as ADDRESS_ID so MainActivity can open that location. CLEAR_TOP
        // with SINGLE_TOP reuses an existing MainActivity instead of stacking a new one.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("ADDRESS_ID", address.getId());
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // notificationId doubles as the request code, so each id keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras on every post.
        PendingIntent pi = PendingIntent.getActivity(context,
                notificationId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Currently currently = weatherEntity.getCurrently();
        // The Fahrenheit string shows the raw value rounded, for example 68.4 becomes 68. The
        // Celsius string first passes the value through UnitConverter.toCelsius. Only the one
        // matching the setting is used.
        String temperatureC = Math.round(UnitConverter.toCelsius(currently.getTemperature()))
                + context.getString(R.string.temp_c) + " (" + WeatherIconUtils.getSummaryText(currently.getSummary(), context, true) + ")";

        String temperatureF = Math.round(currently.getTemperature())
                + context.getString(R.string.temp_f) + " (" + WeatherIconUtils.getSummaryText(currently.getSummary(), context, true) + ")";

        String content = AppSettings.isFahrenheit(context) ? temperatureF : temperatureC;
        int iconId = WeatherIconUtils.getNotificationIcon(currently.getIcon(), WeatherIconUtils.isDayTime(weatherEntity));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setContentIntent(pi)
                .setContentTitle(address.getAddressName())
                .setContentText(content)
                .setSmallIcon(iconId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(context.getResources().getColor(R.color.notification_color));
        }

        String channelId = "weather_daily_notification";
        // Channels exist only from API 26. Re-creating the same id on each post keeps any changes
        // the user made to that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId,
                    context.getString(R.string.pref_daily_notification),
                    importance);

            builder.setChannelId(channelId);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = builder.build();
        // Set after build: tapping dismisses the notification, and it plays the default sound and
        // vibration.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Posting again with the same id replaces the earlier notification.
        notificationManager.notify(notificationId, notification);
    }
}

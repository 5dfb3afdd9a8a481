/*
 * Posts a high-importance notification for the first alert in an address's stored forecast, unless
 * that alert was already posted for the address. The last posted alert is kept in preferences
 * under "shown_alert_" plus the address id, so it outlasts the process and only one alert per
 * address is remembered. ForecastScheduler, OngoingNotificationService and WidgetDataService call
 * it after a weather refresh.
 */
package com.studio.weather.forecast.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Alert;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.Preferences;

/**
 * With severe alerts on, a weather update whose forecast holds an alert posts a notification for
 * the first one. Tapping it opens MainActivity on the address with the alert in the "ALERT"
 * extra, which MainPresenter shows. An alert is posted once, not again on later updates.
 */
public class AlertNotification {

    public static final String CHANNEL_ID = "weather_severe_alerts";

    public static void show(Context context, Address address) {
        WeatherEntity weatherEntity = address == null ? null : address.getWeatherEntity();
        // Returns before anything is stored while alerts are off, so turning them on later can
        // still post an alert that is already in the forecast.
        if (weatherEntity == null || weatherEntity.getAlerts().isEmpty() || !AppSettings.isSevereAlertsEnabled(context)) {
            return;
        }
        Alert alert = weatherEntity.getAlerts().get(0);
        String key = "shown_alert_" + address.getId();
        // Title plus time identifies the alert; a new title or time for the same address counts as
        // a new alert and replaces the stored value.
        String shown = alert.getTitle() + " " + alert.getTime();
        if (shown.equals(Preferences.getString(context, key, ""))) {
            return;
        }
        Preferences.putString(context, key, shown);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("ALERT", alert);
        intent.putExtra("ADDRESS_ID", address.getId());
        // A new task, so MainActivity starts again and reads the extras
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Used as both the notification id and the PendingIntent request code, so each address
        // gets its own notification and intent. Example: address 7 uses 5007, while its daily
        // notification uses 7.
        int notificationId = 5000 + address.getId().intValue();
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating an existing channel again does not reset
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.pref_alerts), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notif_storm)
                .setContentTitle(alert.getTitle())
                .setContentText(address.getAddressName())
                .setContentIntent(pi)
                .setAutoCancel(true);
        notificationManager.notify(notificationId, builder.build());
    }
}

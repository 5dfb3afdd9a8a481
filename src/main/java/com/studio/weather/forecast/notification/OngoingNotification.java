/*
 * Builds the persistent weather notification that OngoingNotificationService keeps in the
 * foreground, and starts or stops that service together with the widget updater. updateOngoing
 * fills a custom RemoteViews layout with the address name, unit, temperature, summary, icons and
 * background. It wires both refresh images to the service's ACTION_REFRESH and calls
 * startForeground on the Service it is given. When the setting is off, it cancels instead.
 * cancelOngoing removes the notification and stops both the service and the widget updater,
 * mirroring startOngoing.
 */
package com.studio.weather.forecast.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.appwidgets.base.WidgetUpdater;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weather.forecast.services.OngoingNotificationService;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.Currently;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.ErrorLogger;

public class OngoingNotification {

    /**
     * Fixed id shared by startForeground and cancelOngoing, so each update replaces the same
     * notification.
     */
    public static int NOTIFICATION_ID = 112233;
    /**
     * Used both as the builder's channel and as the id of the channel made in createChannel.
     * Changing it creates a separate channel on Android 8 and later.
     */
    public static String CHANNEL_ID = "Weather Forecast Ongoing Notification";

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void updateOngoing(Service service,
                                     Context context,
                                     Address address,
                                     @Nullable WeatherEntity weatherEntity,
                                     @Nullable Currently currently,
                                     boolean isShowRefresh) {
        // Turning the setting off goes through cancelOngoing, which also stops the service and the
        // widget updater.
        if (!AppSettings.isOngoingNotificationEnabled(context)) {
            cancelOngoing(context);
            return;
        }

        // With no address, nothing is built or posted.
        if (address == null) {
            return;
        }

        final String addressName = address.getAddressName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // A fresh RemoteViews is built on each call, so every field shown must be set again on
        // each update.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notification);

        contentView.setImageViewResource(R.id.iv_notification_background, R.drawable.bg_dark_widget);
        contentView.setTextViewText(R.id.tv_notification_address_name, addressName);
        contentView.setTextViewText(R.id.tv_temperature_unit, context.getString(AppSettings.isFahrenheit(context) ? R.string.temp_f : R.string.temp_c));

        // Tapping opens MainActivity on this address; the flags reuse an existing instance rather
        // than stacking another.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("ADDRESS_ID", address.getId());
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(context,
                PendingIntent.FLAG_UPDATE_CURRENT,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        builder.setContent(contentView);
        builder.setOngoing(true);

        // Both the static refresh image and the animated one send ACTION_REFRESH to the service.
        // The isShowRefresh switch below picks which is visible, so whichever the user sees stays
        // clickable.
        Intent refreshIntent = new Intent(context, OngoingNotificationService.class);
        refreshIntent.setAction(OngoingNotificationService.ACTION_REFRESH);
        PendingIntent refreshBeginPi = PendingIntent.getService(context,
                PendingIntent.FLAG_UPDATE_CURRENT,
                refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.iv_refresh_notification, refreshBeginPi);

        refreshIntent = new Intent(context, OngoingNotificationService.class);
        refreshIntent.setAction(OngoingNotificationService.ACTION_REFRESH);
        PendingIntent refreshInProgressPi = PendingIntent.getService(context,
                PendingIntent.FLAG_UPDATE_CURRENT,
                refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.iv_refresh_notification_animation, refreshInProgressPi);

        // Without weather data the notification is still posted, with placeholders and a cloudy
        // icon, so the service still has a notification for startForeground.
        if (weatherEntity == null || currently == null) {
            builder.setSmallIcon(R.drawable.cloudy);
            contentView.setTextViewText(R.id.tv_notification_weather_summary, "--");
            contentView.setTextViewText(R.id.tv_notification_temperature, "--");
            contentView.setImageViewResource(R.id.iv_notification_summary, R.drawable.cloudy);

        } else {

            String summary = WeatherIconUtils.getSummaryText(currently.getSummary(), context, true);
            int temperature;
            // The raw value is shown rounded as the Fahrenheit temperature; the Celsius path
            // passes it through UnitConverter.toCelsius first.
            if (AppSettings.isFahrenheit(context)) {
                temperature = (int) Math.round(currently.getTemperature());
            } else {
                temperature = Math.round(UnitConverter.toCelsius(currently.getTemperature()));
            }

            // Any setting other than "temperature" uses the weather-condition icon instead.
            String typeIcon = AppSettings.getNotificationInfoType(context);
            if (typeIcon.equals("temperature")) {
                // Status bar icon is a drawable named after the temperature value
                String picName;
                if(AppSettings.isFahrenheit(context)) {
                    // Negative values inside the range get their own prefix. For example,
                    // Fahrenheit -5 gives ft5 and 5 gives f5, while Celsius -5 gives t_5 and 5
                    // gives t5. A negative value below the range uses the plain prefix with its
                    // absolute value, so -140 F gives f140.
                    if (-130 <= temperature && temperature <= -1) {
                        picName = "ft"+Math.abs(temperature);
                    } else {
                        picName = "f"+Math.abs(temperature);
                    }
                } else {
                    if (-60 <= temperature && temperature <= -1) {
                        picName = "t_"+Math.abs(temperature);
                    } else {
                        picName = "t"+Math.abs(temperature);
                    }
                }

                // The drawable is looked up by name at runtime in the fixed package. If no such
                // drawable exists the id is 0, and the method returns without posting or updating
                // the notification.
                int resourceId = context.getResources().getIdentifier(picName, "drawable", "com.ptstudio.weather.forecast");
                if(resourceId == 0){
                    return;
                }
                builder.setSmallIcon(resourceId);

            } else {
                builder.setSmallIcon(WeatherIconUtils.getNotificationIcon(currently.getIcon(), WeatherIconUtils.isDayTime(weatherEntity)));
            }

            // While a refresh runs, the static refresh image is hidden and the animated one shown;
            // otherwise it is the reverse. The placeholder branch sets neither, leaving the
            // layout's own visibility.
            if (isShowRefresh) {
                contentView.setViewVisibility(R.id.iv_refresh_notification, View.INVISIBLE);
                contentView.setViewVisibility(R.id.iv_refresh_notification_animation, View.VISIBLE);

            } else {
                contentView.setViewVisibility(R.id.iv_refresh_notification, View.VISIBLE);
                contentView.setViewVisibility(R.id.iv_refresh_notification_animation, View.INVISIBLE);
            }

            contentView.setTextViewText(R.id.tv_notification_weather_summary, summary);
            contentView.setTextViewText(R.id.tv_notification_temperature, String.valueOf(temperature));
            contentView.setTextViewText(R.id.tv_notification_address_name, addressName);

            // The dark setting uses the fixed dark image; otherwise the background follows the
            // current condition and whether it is day or night.
            if (AppSettings.isDarkBackground(context)) {
                contentView.setImageViewResource(R.id.iv_notification_background, R.drawable.bg_dark_widget);
            } else {
                contentView.setImageViewResource(R.id.iv_notification_background,
                        WeatherIconUtils.getBackground(weatherEntity.getCurrently().getIcon(),
                                WeatherIconUtils.isDayTime(weatherEntity)));
            }

            contentView.setImageViewResource(R.id.iv_notification_summary,
                    WeatherIconUtils.getIconResId(currently.getIcon(), WeatherIconUtils.isDayTime(weatherEntity)));
        }

        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps a clear-all from removing the notification.
        notification.flags = Notification.FLAG_NO_CLEAR;

        // The channel is created before startForeground because Android 8 and later need it to
        // exist when the notification is posted.
        createChannel(context, builder);
        service.startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Once the service is stopped here, a later startOngoing is needed before the notification can
     * appear again.
     */
    public static void cancelOngoing(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(NOTIFICATION_ID);
        OngoingNotificationService.stop(context);
        WidgetUpdater.stop();
    }

    public static void createChannel(Context context, NotificationCompat.Builder notificationBuilder) {
        // Before API 26 there are no channels, and nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            CharSequence name = "weather_ongoing_notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            // These channel settings apply only when the channel is first created. Later calls
            // with the same id do not change them.
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setShowBadge(false);

            notificationBuilder.setChannelId(CHANNEL_ID);

            // Register the channel with the system
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public static void startOngoing(Context context) {
        try {
            OngoingNotificationService.start(context);
            // The application context is passed so the widget updater holds no shorter-lived
            // context. Any exception from either start is logged, not thrown.
            WidgetUpdater.start(context.getApplicationContext());

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}

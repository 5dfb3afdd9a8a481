/*
 * Shows the moon phase, sunrise and sunset times, and a circular seek bar that marks progress
 * through the day for the first daily forecast entry. setDataForViews fills the texts, computes
 * the target progress and resets the bar to 0. animateSeekBar then steps the bar toward the target
 * through delayed handler messages that handleMessage reposts one unit at a time. Settings events
 * for time or date format re-run setDataForViews with the stored address. onDestroyView cancels
 * pending steps and unregisters from the event bus.
 */
package com.studio.weather.forecast.ui.home.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.mvp.base.subview.BaseSubView;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weather.forecast.ui.custom.CircularSeekBar;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.DimenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SunMoonSubView extends BaseSubView implements Handler.Callback {

    @BindView(R.id.iv_waxing_address)
    ImageView ivWaxingAddress;
    @BindView(R.id.tv_waxing_address)
    TextView tvWaxingAddress;
    @BindView(R.id.circularSeekBar)
    CircularSeekBar circularSeekBar;
    @BindView(R.id.tv_sunrise_address)
    TextView tvSunriseAddress;
    @BindView(R.id.tv_sunset_address)
    TextView tvSunsetAddress;

    /**
     * Target value for the seek bar animation. It stays 100 until setDataForViews computes a value
     * from the current, sunrise and sunset times.
     */
    private int progress = 100;
    /**
     * Once true, animateSeekBar jumps straight to the target instead of stepping toward it.
     * setDataForViews resets it to false.
     */
    private boolean animationFinished = false;
    private boolean animating = false;

    private Address address;
    private WeatherEntity weatherEntity;
    private Handler handler;
    private Context context;

    public SunMoonSubView(Context context) {
        super(context);
        this.context = context;
        EventBus.getDefault().register(this);
        // Needs circularSeekBar to be bound already at this point, because the field is used
        // during construction.
        circularSeekBar.setMax(100);
    }

    private void updateSunTimes() {
        // Only a null entity is checked here. Callers reach this after setDataForViews has
        // confirmed the daily data is non-empty.
        if (weatherEntity == null) {
            return;
        }
        DataDay dataDay = weatherEntity.getDaily().getData().get(0);
        if (AppSettings.is24HourFormat(context)) {
            tvSunsetAddress.setText(UnitConverter.formatTime(dataDay.getSunsetTime(), weatherEntity.getTimezone()));
            tvSunriseAddress.setText(UnitConverter.formatTime(dataDay.getSunriseTime(), weatherEntity.getTimezone()));
        } else {
            tvSunsetAddress.setText(UnitConverter.formatTime12h(dataDay.getSunsetTime(), weatherEntity.getTimezone(), true));
            tvSunriseAddress.setText(UnitConverter.formatTime12h(dataDay.getSunriseTime(), weatherEntity.getTimezone(), true));
        }
    }

    // Steps the seek bar one unit per delayed message until it reaches the target progress
    public void animateSeekBar(int start) {
        // Each call posts one message, and handleMessage calls back here with start + 1. With a
        // target of 3 and start 0, the bar shows 0, 1, 2 and 3 at roughly 15 ms steps, and the
        // step for 3 marks the animation finished.
        if (animationFinished) {
            circularSeekBar.setProgress(progress);
            return;
        }
        if (handler == null) {
            // Created lazily with this view as its callback, so every step arrives in
            // handleMessage.
            handler = new Handler(this);
        }
        animating = true;

        Bundle bundle = new Bundle();
        bundle.putInt("start", start);
        bundle.putInt("end", progress);

        final Message message = new Message();
        message.what = 1;
        message.setData(bundle);
        handler.sendMessageDelayed(message, 15);
    }

    @Override
    public void onDestroyView() {
        // Pending steps are removed first so no step reaches the seek bar during teardown.
        cancelAnimation();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            int start = msg.getData().getInt("start");
            int end = msg.getData().getInt("end");

            if (start < end) {
                animateSeekBar(start + 1);
            }
            // Equality ends the animation. Below the target, the next step was already posted
            // above, and the bar still shows the current value.
            if (start == end) {
                animationFinished = true;
                animating = false;
            }

            circularSeekBar.setProgress(start);
        }
        // Returning false lets the Handler also run its own handleMessage after this one.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(SettingsChangedEvent event) {
        if (event != null) {
            if (event.type == SettingsChangeType.TIME_FORMAT_CHANGED
                    || event.type == SettingsChangeType.DATE_FORMAT_CHANGED) {
                // The stored address is reused, so this is a no-op until data has been set once.
                setDataForViews(address);
            }
        }
    }

    public boolean isIdle() {
        return !animating;
    }

    public void setDataForViews(Address address) {
        this.address = address;
        if (address == null) {
            return;
        }
        // The flags are reset and pending steps cancelled so a new animation restarts from zero,
        // even if one was in flight.
        animationFinished = false;
        animating = false;
        cancelAnimation();

        weatherEntity = address.getWeatherEntity();
        if (weatherEntity == null || weatherEntity.getDaily() == null || UnitConverter.isEmpty(weatherEntity.getDaily().getData())) {
            return;
        }
        DataDay dataDay = weatherEntity.getDaily().getData().get(0);
        tvWaxingAddress.setText(WeatherIconUtils.getMoonPhaseText(dataDay.getMoonPhase(), context));
        ivWaxingAddress.setImageResource(WeatherIconUtils.getMoonPhaseIcon(dataDay.getMoonPhase()));
        updateSunTimes();
        progress = UnitConverter.getSunProgress(weatherEntity.getCurrently().getTime(), weatherEntity.getDaily().getData().get(0).getSunsetTime(),
                weatherEntity.getDaily().getData().get(0).getSunriseTime());
        // The bar is only reset here. Moving it to the new target needs a later animateSeekBar
        // call.
        circularSeekBar.setProgress(0);
    }

    public void cancelAnimation() {
        if (handler != null) {
            // Removes only pending step messages, and does nothing before the first animation has
            // created the handler.
            handler.removeMessages(1);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.subview_weather_sun_moon;
    }
}

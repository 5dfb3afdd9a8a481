package com.studio.weather.forecast.ui.menu.pager_version;

import android.content.Context;

import com.studio.weather.forecast.base.mvp.BasePresenter;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.prefs.AppPreferences;
import com.studio.weather.forecast.utils.notification.DailyNotificationScheduler;
import com.studio.weather.forecast.utils.notification.OngoingNotificationHelper;
import com.studio.weathersdk.models.Address;

import utility.commons.CommonUtils;
import utility.data.db.DatabaseManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

class NavMenuPresenter extends BasePresenter<MenuView> {

    NavMenuPresenter(Context context) {
        super(context);
    }

    /**
     * The preference is stored before scheduling or cancelling, so the scheduler sees the new
     * value.
     */
    void setDailyNotificationEnabled(boolean isEnabled) {
        AppPreferences.setDailyNotificationEnabled(context, isEnabled);
        if (isEnabled) {
            DailyNotificationScheduler.schedule(context);
        } else {
            DailyNotificationScheduler.cancel(context);
        }
    }

    void setOngoingNotificationEnabled(boolean isEnabled) {
        AppPreferences.setOngoingNotificationEnabled(context, isEnabled);
        if (isEnabled) {
            OngoingNotificationHelper.show(context);
        } else {
            OngoingNotificationHelper.cancel(context);
        }
    }

    void setWeatherNewsEnabled(boolean isEnabled) {
        AppPreferences.setWeatherNewsEnabled(context, isEnabled);
    }

    /**
     * The first stored address counts as home. Returns 0 when none are stored.
     */
    Long getHomeLocationId() {
        List<Address> addresses = DatabaseManager.getInstance().getAddressDao().getAllAddresses();
        if (!CommonUtils.isEmpty(addresses)) {
            return addresses.get(0).getId();
        }
        return 0L;
    }

    @Override
    public void attachView(MenuView view) {
        super.attachView(view);
        // attachView and detachView must come in pairs, because registering one instance twice
        // with EventBus fails.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventSettings(SettingsChangeType type) {
        // Events can arrive after the view is detached. Other change types are ignored.
        if(getView() == null)
            return;
        if(type == SettingsChangeType.DAILY_NOTIFICATION_ENABLE) {
            getView().updateDailyNotificationSwitch();
        } else if (type == SettingsChangeType.ONGOING_NOTIFICATION_ENABLE) {
            getView().updateOngoingNotificationSwitch();
        } else if (type == SettingsChangeType.DAILY_WEATHER_NEWS_ENABLE) {
            getView().updateWeatherNewsSwitch();
        }
    }
}

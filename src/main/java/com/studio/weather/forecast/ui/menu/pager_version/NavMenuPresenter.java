/*
 * Turns the menu's switch choices into saved settings and the matching notification start or stop
 * calls, and reports the home location id. attachView also registers it on the default EventBus
 * and detachView unregisters it. While attached, each settings change event makes the view reload
 * the matching switch.
 */
package com.studio.weather.forecast.ui.menu.pager_version;

import android.content.Context;

import com.studio.weather.forecast.core.base.BasePresenter;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.notification.DailyNotification;
import com.studio.weather.forecast.notification.OngoingNotification;
import com.studio.weathersdk.models.Address;

import com.studio.weather.forecast.utils.UnitConverter;
import common.data.repository.AddressRepository;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NavMenuPresenter extends BasePresenter<MenuView> {

    NavMenuPresenter(Context context) {
        super(context);
    }

    /**
     * Saves first, then starts or stops the daily refresh, so the stored flag and the scheduled
     * work change together.
     */
    void setDailyNotificationEnabled(boolean isEnabled) {
        AppSettings.setDailyNotificationEnabled(context, isEnabled);
        if (isEnabled) {
            DailyNotification.startRefresh(context);
        } else {
            DailyNotification.stopRefresh(context);
        }
    }

    void setOngoingNotificationEnabled(boolean isEnabled) {
        AppSettings.setOngoingNotificationEnabled(context, isEnabled);
        if (isEnabled) {
            OngoingNotification.startOngoing(context);
        } else {
            OngoingNotification.cancelOngoing(context);
        }
    }

    /**
     * Only saves the flag; nothing is started or stopped here.
     */
    void setWeatherNewsEnabled(boolean isEnabled) {
        AppSettings.setWeatherNewsEnabled(context, isEnabled);
    }

    /**
     * Returns the first stored address's id, or 0 when none are stored; for addresses with ids 7
     * and 9 it gives 7.
     */
    Long getHomeLocationId() {
        List<Address> addresses = AddressRepository.getInstance().getAddressDataSource().getAllAddresses();
        if (!UnitConverter.isEmpty(addresses)) {
            return addresses.get(0).getId();
        }
        return 0L;
    }

    @Override
    public void attachView(MenuView view) {
        super.attachView(view);
        // Must pair with detachView, since EventBus rejects registering an object that is already
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventSettings(SettingsChangedEvent event) {
        SettingsChangeType type = event.type;
        // Events that arrive while no view is attached are dropped, and types other than the three
        // switch types are ignored.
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

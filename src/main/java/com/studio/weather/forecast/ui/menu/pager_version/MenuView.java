/*
 * Three callbacks that ask a menu view to reload one switch each from stored settings.
 */
package com.studio.weather.forecast.ui.menu.pager_version;

import com.studio.weather.forecast.core.base.BaseView;

public interface MenuView extends BaseView {

    void updateOngoingNotificationSwitch();

    void updateWeatherNewsSwitch();

    void updateDailyNotificationSwitch();
}

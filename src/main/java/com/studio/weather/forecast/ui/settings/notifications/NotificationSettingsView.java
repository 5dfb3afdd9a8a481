/*
 * What the notification settings presenter may call on its screen: three label updates and a
 * message, all implemented by NotificationSettingFragment.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import com.studio.weather.forecast.core.base.BaseView;

/**
 * Callbacks the notification settings presenter uses to show the stored times, the information
 * type and its messages.
 */
public interface NotificationSettingsView extends BaseView {
    void showMessage(String message);

    void setMorningTime(String time);

    void setAfternoonTime(String time);

    void setInformationType(String type);
}

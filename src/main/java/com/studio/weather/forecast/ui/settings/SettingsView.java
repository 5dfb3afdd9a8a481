/*
 * Lets the presenter push the three settings summaries, already formatted as text, into the
 * screen.
 */
package com.studio.weather.forecast.ui.settings;

import com.studio.weather.forecast.core.base.BaseView;

public interface SettingsView extends BaseView {
    void setDefaultLanguage(String language);

    void setLocationWeatherNews(String nameAddress);

    void setUpdateFrequency(String updateFrequency);
}

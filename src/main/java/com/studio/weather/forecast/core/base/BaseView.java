/*
 * The progress calls a presenter makes on its view.
 */
package com.studio.weather.forecast.core.base;

public interface BaseView {

    void showProgress(String message);

    void hideProgress();
}

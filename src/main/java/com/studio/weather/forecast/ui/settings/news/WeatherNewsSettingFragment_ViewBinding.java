/*
 * Wires the weather news switch of WeatherNewsSettingFragment. It stores the switch in the
 * fragment's field and forwards each checked change to onWeatherNewsChanged; unbind clears the
 * field and the listener, so the view stops holding the fragment.
 */
package com.studio.weather.forecast.ui.settings.news;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

/**
 * Binds the weather news switch and forwards its changes to onWeatherNewsChanged.
 */
public class WeatherNewsSettingFragment_ViewBinding implements Unbinder {
  private WeatherNewsSettingFragment target;

  /**
   * Kept here so that unbind can still reach the switch after the fragment's field is nulled.
   */
  private View weatherNewsView;

  public WeatherNewsSettingFragment_ViewBinding(final WeatherNewsSettingFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the id is missing from the layout; castView fails when the view has another
    // class.
    view = Utils.findRequiredView(source, R.id.switch_weather_news, "field 'switchWeatherNews' and method 'onWeatherNewsChanged'");
    target.switchWeatherNews = Utils.castView(view, R.id.switch_weather_news, "field 'switchWeatherNews'", SwitchCompat.class);
    weatherNewsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onWeatherNewsChanged(buttonView, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherNewsSettingFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchWeatherNews = null;

    ((CompoundButton) weatherNewsView).setOnCheckedChangeListener(null);
    weatherNewsView = null;
  }
}

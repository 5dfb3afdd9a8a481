/*
 * Binds the views of a NowSubView layout into that sub view's fields, and later clears them. The
 * constructor looks up each id under the source view and assigns the result to the matching field.
 * unbind then nulls the same twelve fields and detaches the target, so one binding object can be
 * unbound only once.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class NowSubView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses the null value to tell that the bindings were already
   * cleared.
   */
  private NowSubView target;

  public NowSubView_ViewBinding(NowSubView target, View source) {
    this.target = target;

    // A required lookup: if the id is missing under source, or the view has a different type, the
    // call throws, and the quoted text names the field in the message.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
    target.tvTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_time_unit, "field 'tvTimeUnit'", AppCompatTextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", AppCompatTextView.class);
    target.tvTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_unit, "field 'tvTempUnit'", AppCompatTextView.class);
    target.ivWeatherSummary = Utils.findRequiredViewAsType(source, R.id.iv_weather_summary, "field 'ivWeatherSummary'", ImageView.class);
    target.tvWeatherSummary = Utils.findRequiredViewAsType(source, R.id.tv_weather_summary, "field 'tvWeatherSummary'", AppCompatTextView.class);
    target.tvWindDirect = Utils.findRequiredViewAsType(source, R.id.tv_wind_direct, "field 'tvWindDirect'", AppCompatTextView.class);
    target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", AppCompatTextView.class);
    target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, "field 'tvWindSpeed'", AppCompatTextView.class);
    target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", AppCompatTextView.class);
    // Looked up without a type cast, unlike the other fields, so any view type with this id is
    // accepted.
    target.ivBackgroundPermission = Utils.findRequiredView(source, R.id.iv_background_permission, "field 'ivBackgroundPermission'");
  }

  @Override
  public void unbind() {
    NowSubView target = this.target;
    // A second unbind call lands here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the view fields are nulled, so any later unbind fails fast at
    // the check above.
    this.target = null;

    target.tvDate = null;
    target.tvTime = null;
    target.tvTimeUnit = null;
    target.tvTemperature = null;
    target.tvTempUnit = null;
    target.ivWeatherSummary = null;
    target.tvWeatherSummary = null;
    target.tvWindDirect = null;
    target.tvTempMax = null;
    target.tvWindSpeed = null;
    target.tvTempMin = null;
    target.ivBackgroundPermission = null;
  }
}

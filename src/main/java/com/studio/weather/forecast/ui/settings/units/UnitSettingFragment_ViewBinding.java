/*
 * Connects UnitSettingFragment to its layout. The constructor finds the container and six text
 * rows by id and stores each in the fragment's field. It gives each one a click listener that
 * calls one fragment method. The views are also kept here, so that unbind can remove those
 * listeners after nulling the fragment's fields. A missing id or a view of the wrong class fails
 * the constructor, and unbind may run only once.
 */
package com.studio.weather.forecast.ui.settings.units;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

/**
 * Binds the container and the six setting rows of UnitSettingFragment and forwards their clicks.
 */
public class UnitSettingFragment_ViewBinding implements Unbinder {
  private UnitSettingFragment target;

  /**
   * One field per clickable view; unbind uses them to clear listeners because the fragment's
   * fields are already null by then.
   */
  private View fragmentContainerView;

  private View dateFormatView;

  private View timeFormatView;

  private View temperatureUnitView;

  private View windSpeedUnitView;

  private View pressureUnitView;

  private View precipitationUnitView;

  public UnitSettingFragment_ViewBinding(final UnitSettingFragment target, View source) {
    this.target = target;

    View view;
    // The container itself takes clicks and calls onFragmentContainerClicked, besides filling
    // fragmentContainer; castView fails unless the view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer' and method 'onFragmentContainerClicked'");
    target.fragmentContainer = Utils.castView(view, R.id.fragment_container, "field 'fragmentContainer'", RelativeLayout.class);
    fragmentContainerView = view;
    // Debounced: after a click, more clicks on any debounced view are dropped until a reset posted
    // to the main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentContainerClicked();
      }
    });
    // Each row below repeats the container's steps: find, cast into the fragment field, keep the
    // view and attach a debounced click.
    view = Utils.findRequiredView(source, R.id.tv_date_format, "field 'tvDateFormat' and method 'onDateFormatClicked'");
    target.tvDateFormat = Utils.castView(view, R.id.tv_date_format, "field 'tvDateFormat'", TextView.class);
    dateFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateFormatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_format, "field 'tvTimeFormat' and method 'onTimeFormatClicked'");
    target.tvTimeFormat = Utils.castView(view, R.id.tv_time_format, "field 'tvTimeFormat'", TextView.class);
    timeFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeFormatClicked();
      }
    });
    // The temperature row calls showDialogChangeTempUnit rather than an on…Clicked method like the
    // other rows.
    view = Utils.findRequiredView(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit' and method 'showDialogChangeTempUnit'");
    target.tvTemperatureUnit = Utils.castView(view, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
    temperatureUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialogChangeTempUnit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wind_speed_unit, "field 'tvWindSpeedUnit' and method 'onWindSpeedUnitClicked'");
    target.tvWindSpeedUnit = Utils.castView(view, R.id.tv_wind_speed_unit, "field 'tvWindSpeedUnit'", TextView.class);
    windSpeedUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWindSpeedUnitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pressure_unit, "field 'tvPressureUnit' and method 'onPressureUnitClicked'");
    target.tvPressureUnit = Utils.castView(view, R.id.tv_pressure_unit, "field 'tvPressureUnit'", TextView.class);
    pressureUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPressureUnitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_precipitation_unit, "field 'tvPrecipitationUnit' and method 'onPrecipitationUnitClicked'");
    target.tvPrecipitationUnit = Utils.castView(view, R.id.tv_precipitation_unit, "field 'tvPrecipitationUnit'", TextView.class);
    precipitationUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrecipitationUnitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UnitSettingFragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The local copy of target lets these writes go on after this.target was cleared.
    target.fragmentContainer = null;
    target.tvDateFormat = null;
    target.tvTimeFormat = null;
    target.tvTemperatureUnit = null;
    target.tvWindSpeedUnit = null;
    target.tvPressureUnit = null;
    target.tvPrecipitationUnit = null;

    // Each removal drops the anonymous listener, which holds the fragment through the captured
    // target.
    fragmentContainerView.setOnClickListener(null);
    fragmentContainerView = null;
    dateFormatView.setOnClickListener(null);
    dateFormatView = null;
    timeFormatView.setOnClickListener(null);
    timeFormatView = null;
    temperatureUnitView.setOnClickListener(null);
    temperatureUnitView = null;
    windSpeedUnitView.setOnClickListener(null);
    windSpeedUnitView = null;
    pressureUnitView.setOnClickListener(null);
    pressureUnitView = null;
    precipitationUnitView.setOnClickListener(null);
    precipitationUnitView = null;
  }
}

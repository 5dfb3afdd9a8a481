/*
 * Connects DialogUnitSettingFragment to its inflated layout. The constructor runs when the
 * fragment calls ButterKnife.bind. It stores the six labels in the fragment's fields and sends
 * clicks on seven views to the matching handler methods. unbind, called from onDestroyView,
 * reverses all of this exactly once.
 */
package com.studio.weather.forecast.ui.menu.pager_version;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class DialogUnitSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That null is how a second unbind is detected.
   */
  private DialogUnitSettingFragment target;

  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  private View viewTemperatureUnit;

  private View viewTimeFormat;

  private View viewDateFormat;

  private View viewWindSpeedUnit;

  private View viewPressureUnit;

  private View viewPrecipitationUnit;

  private View viewDone;

  public DialogUnitSettingFragment_ViewBinding(final DialogUnitSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView. The quoted text names the field
    // in that error.
    target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
    target.tvWindSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed_unit, "field 'tvWindSpeedUnit'", TextView.class);
    target.tvPressureUnit = Utils.findRequiredViewAsType(source, R.id.tv_pressure_unit, "field 'tvPressureUnit'", TextView.class);
    target.tvPrecipitationUnit = Utils.findRequiredViewAsType(source, R.id.tv_precipitation_unit, "field 'tvPrecipitationUnit'", TextView.class);
    target.tvTimeFormat = Utils.findRequiredViewAsType(source, R.id.tv_time_format, "field 'tvTimeFormat'", TextView.class);
    target.tvDateFormat = Utils.findRequiredViewAsType(source, R.id.tv_date_format, "field 'tvDateFormat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_temperature_unit, "method 'showDialogChangeTempUnit'");
    viewTemperatureUnit = view;
    // DebouncingOnClickListener drops a second tap that comes before its posted reset runs. This
    // helps the fragment's own isShowing guard avoid opening duplicate pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDialogChangeTempUnit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time_format, "method 'onTimeFormatClicked'");
    viewTimeFormat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeFormatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_date_format, "method 'onDateFormatClicked'");
    viewDateFormat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateFormatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wind_speed_unit, "method 'onWindSpeedUnitClicked'");
    viewWindSpeedUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWindSpeedUnitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pressure_unit, "method 'onPressureUnitClicked'");
    viewPressureUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPressureUnitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_precipitation_unit, "method 'onPrecipitationUnitClicked'");
    viewPrecipitationUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrecipitationUnitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDone'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDone();
      }
    });
  }

  @Override
  public void unbind() {
    DialogUnitSettingFragment target = this.target;
    // Calling unbind twice fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the labels in the fragment so that no view outlives the layout. The fragment's
    // onDestroyView dismisses any open picker before this runs.
    target.tvTemperatureUnit = null;
    target.tvWindSpeedUnit = null;
    target.tvPressureUnit = null;
    target.tvPrecipitationUnit = null;
    target.tvTimeFormat = null;
    target.tvDateFormat = null;

    // Detaching each listener drops the view's reference to the fragment through its handler.
    viewTemperatureUnit.setOnClickListener(null);
    viewTemperatureUnit = null;
    viewTimeFormat.setOnClickListener(null);
    viewTimeFormat = null;
    viewDateFormat.setOnClickListener(null);
    viewDateFormat = null;
    viewWindSpeedUnit.setOnClickListener(null);
    viewWindSpeedUnit = null;
    viewPressureUnit.setOnClickListener(null);
    viewPressureUnit = null;
    viewPrecipitationUnit.setOnClickListener(null);
    viewPrecipitationUnit = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}

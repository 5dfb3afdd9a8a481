/*
 * Wires the severe alerts switch of AlertsSettingFragment. The constructor finds the switch in the
 * inflated layout, stores it in the fragment's field and sends every checked change to
 * onSevereAlertsChanged. unbind undoes both steps, so the view no longer holds the fragment.
 */
package com.studio.weather.forecast.ui.settings.alerts;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

/**
 * Binds the severe alerts switch and forwards its changes to onSevereAlertsChanged.
 */
public class AlertsSettingFragment_ViewBinding implements Unbinder {
  private AlertsSettingFragment target;

  /**
   * Kept here so that unbind can remove the listener after the fragment's field has been nulled.
   */
  private View severeAlertsView;

  public AlertsSettingFragment_ViewBinding(final AlertsSettingFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the layout lacks this id; the text names the field and handler in that error.
    view = Utils.findRequiredView(source, R.id.switch_severe_alerts, "field 'switchSevereAlerts' and method 'onSevereAlertsChanged'");
    target.switchSevereAlerts = Utils.castView(view, R.id.switch_severe_alerts, "field 'switchSevereAlerts'", SwitchCompat.class);
    severeAlertsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onSevereAlertsChanged(buttonView, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    AlertsSettingFragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchSevereAlerts = null;

    ((CompoundButton) severeAlertsView).setOnCheckedChangeListener(null);
    severeAlertsView = null;
  }
}

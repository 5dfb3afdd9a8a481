/*
 * Binds and clears the five view fields of HourlyFragment; ButterKnife.bind in onCreateView
 * returns this Unbinder, and onDestroyView calls unbind on it.
 */
package com.studio.weather.forecast.ui.hourly;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class HourlyFragment_ViewBinding implements Unbinder {
  private HourlyFragment target;

  public HourlyFragment_ViewBinding(HourlyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has another
    // type, and the quoted field name goes into that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background_hourly, "field 'ivBackground'", ImageView.class);
    target.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.tv_alpha_overlay, "field 'tvAlphaOverlay'", TextView.class);
  }

  @Override
  public void unbind() {
    HourlyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    target.toolbar = null;
    target.ivBackground = null;
    target.rvHourlyDaily = null;
    target.progressBar = null;
    target.tvAlphaOverlay = null;
  }
}

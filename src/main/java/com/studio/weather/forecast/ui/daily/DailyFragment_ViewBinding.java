/*
 * Looks up the daily screen's toolbar, background, list and overlay views by id into the
 * fragment's fields, checking each one's type. unbind clears these fields and refuses a second
 * call. DailyFragment calls unbind from onDestroyView, through the Unbinder it kept from
 * ButterKnife.bind.
 */
package com.studio.weather.forecast.ui.daily;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class DailyFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private DailyFragment target;

  public DailyFragment_ViewBinding(DailyFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background_hourly, "field 'ivBackground'", ImageView.class);
    target.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
    target.tvAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.tv_alpha_overlay, "field 'tvAlphaOverlay'", TextView.class);
  }

  @Override
  public void unbind() {
    DailyFragment target = this.target;
    // A repeated unbind fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivBackground = null;
    // With this field null, DailyFragment.initData skips its work for a destroyed view.
    target.rvHourlyDaily = null;
    target.tvAlphaOverlay = null;
  }
}

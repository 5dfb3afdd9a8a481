/*
 * Wires a SunMoonSubView to its layout. It looks up the moon, sunrise, sunset and seek bar views
 * by id and assigns them to the target's fields. unbind clears them once.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.ui.custom.CircularSeekBar;

public class SunMoonSubView_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind and used there to reject a second call.
   */
  private SunMoonSubView target;

  public SunMoonSubView_ViewBinding(SunMoonSubView target, View source) {
    this.target = target;

    target.ivWaxingAddress = Utils.findRequiredViewAsType(source, R.id.iv_waxing_address, "field 'ivWaxingAddress'", ImageView.class);
    target.tvWaxingAddress = Utils.findRequiredViewAsType(source, R.id.tv_waxing_address, "field 'tvWaxingAddress'", TextView.class);
    // The cast to the custom CircularSeekBar type means the layout must use that class for this
    // id, or the lookup throws.
    target.circularSeekBar = Utils.findRequiredViewAsType(source, R.id.circularSeekBar, "field 'circularSeekBar'", CircularSeekBar.class);
    target.tvSunriseAddress = Utils.findRequiredViewAsType(source, R.id.tv_sunrise_address, "field 'tvSunriseAddress'", TextView.class);
    target.tvSunsetAddress = Utils.findRequiredViewAsType(source, R.id.tv_sunset_address, "field 'tvSunsetAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    SunMoonSubView target = this.target;
    // Throws if bindings were already cleared, so callers must call unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWaxingAddress = null;
    target.tvWaxingAddress = null;
    target.circularSeekBar = null;
    target.tvSunriseAddress = null;
    target.tvSunsetAddress = null;
  }
}

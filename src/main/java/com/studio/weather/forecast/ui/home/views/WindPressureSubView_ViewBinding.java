/*
 * Binds the WindView of a WindPressureSubView layout into its field by id. unbind nulls that field
 * and detaches the target, and throws on a second call.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ahmadnemati.wind.WindView;
import com.ptstudio.weather.forecast.R;

public class WindPressureSubView_ViewBinding implements Unbinder {
  private WindPressureSubView target;

  public WindPressureSubView_ViewBinding(WindPressureSubView target, View source) {
    this.target = target;

    target.windView = Utils.findRequiredViewAsType(source, R.id.wind_view, "field 'windView'", WindView.class);
  }

  @Override
  public void unbind() {
    WindPressureSubView target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.windView = null;
  }
}

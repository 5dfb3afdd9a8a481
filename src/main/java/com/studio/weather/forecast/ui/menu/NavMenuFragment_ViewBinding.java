/*
 * Binds the drawer's location container and sends clicks on the add row to onAddLocation through a
 * debouncing listener, which ignores quick repeat taps. The add view is kept only so unbind can
 * detach its listener.
 */
package com.studio.weather.forecast.ui.menu;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class NavMenuFragment_ViewBinding implements Unbinder {
  private NavMenuFragment target;

  private View viewAddLocation;

  public NavMenuFragment_ViewBinding(final NavMenuFragment target, View source) {
    this.target = target;

    View view;
    target.llLocations = Utils.findRequiredViewAsType(source, R.id.ll_locations, "field 'llLocations'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_location, "method 'onAddLocation'");
    viewAddLocation = view;
    // The debouncing wrapper lets one click through and drops the taps that follow it right away,
    // so a double tap opens the search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddLocation();
      }
    });
  }

  @Override
  public void unbind() {
    NavMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLocations = null;

    // Removing the listener drops the add view's reference back to the fragment after unbind.
    viewAddLocation.setOnClickListener(null);
    viewAddLocation = null;
  }
}

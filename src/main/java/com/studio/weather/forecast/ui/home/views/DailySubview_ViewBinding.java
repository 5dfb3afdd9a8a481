/*
 * Binds the daily subview's container field and sends debounced taps on the more button to
 * onShowDailyDetail. unbind clears both and throws if it is called twice.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class DailySubview_ViewBinding implements Unbinder {
  private DailySubview target;

  /**
   * Kept only so unbind can remove its listener; the subview has no field for this view.
   */
  private View rlMoreDailyView;

  public DailySubview_ViewBinding(final DailySubview target, View source) {
    this.target = target;

    View view;
    target.llDailyContainer = Utils.findRequiredViewAsType(source, R.id.ll_daily_container, "field 'llDailyContainer'", LinearLayout.class);
    // If the layout has no rl_more_daily, this lookup throws.
    view = Utils.findRequiredView(source, R.id.rl_more_daily, "method 'onShowDailyDetail'");
    rlMoreDailyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowDailyDetail();
      }
    });
  }

  @Override
  public void unbind() {
    DailySubview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDailyContainer = null;

    rlMoreDailyView.setOnClickListener(null);
    rlMoreDailyView = null;
  }
}

/*
 * Binds the fragment's two RecyclerViews and the chart container to its fields, failing on a
 * missing or mistyped view, and clears them in unbind.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class BarChartTemperatureFragment_ViewBinding implements Unbinder {
  private BarChartTemperatureFragment target;

  public BarChartTemperatureFragment_ViewBinding(BarChartTemperatureFragment target, View source) {
    this.target = target;

    // Each lookup searches under the inflated fragment view passed in as source.
    target.rvGraphTemperature = Utils.findRequiredViewAsType(source, R.id.rvGraphTemperature, "field 'rvGraphTemperature'", RecyclerView.class);
    target.rvDay = Utils.findRequiredViewAsType(source, R.id.rvDay, "field 'rvDay'", RecyclerView.class);
    target.lnlBarChart = Utils.findRequiredViewAsType(source, R.id.lnl_bar_chart, "field 'lnlBarChart'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BarChartTemperatureFragment target = this.target;
    // The fragment calls unbind from onDestroyView; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGraphTemperature = null;
    target.rvDay = null;
    target.lnlBarChart = null;
  }
}

/*
 * Binds the radar screen's web view, address label, layer row and progress bar into RadarFragment,
 * and sends debounced clicks on the back label to onBack. Every lookup is required, so the layout
 * must hold each id with a view of the matching type, or binding fails with an exception naming
 * the field. The back view is kept only so unbind can clear its listener.
 */
package com.studio.weather.forecast.ui.radar;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class RadarFragment_ViewBinding implements Unbinder {
  private RadarFragment target;

  private View viewTvRadarBack;

  public RadarFragment_ViewBinding(final RadarFragment target, View source) {
    this.target = target;

    View view;
    target.webRadar = Utils.findRequiredViewAsType(source, R.id.web_view_radar, "field 'webRadar'", WebView.class);
    target.tvRadarAddress = Utils.findRequiredViewAsType(source, R.id.tv_radar_address, "field 'tvRadarAddress'", TextView.class);
    target.llRadarLayers = Utils.findRequiredViewAsType(source, R.id.ll_radar_layers, "field 'llRadarLayers'", LinearLayout.class);
    target.progressRadar = Utils.findRequiredViewAsType(source, R.id.progress_radar, "field 'progressRadar'", ProgressBar.class);
    // The back view is looked up as a plain View because no field holds it; it is kept here only
    // to detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_radar_back, "method 'onBack'");
    viewTvRadarBack = view;
    // The debouncing listener drops taps that follow a click right away, so a fast double tap
    // calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    RadarFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws; after the first, the
    // fragment's view fields are null, which its page-finished callback checks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webRadar = null;
    target.tvRadarAddress = null;
    target.llRadarLayers = null;
    target.progressRadar = null;

    // Clearing the listener drops the back view's reference to the fragment.
    viewTvRadarBack.setOnClickListener(null);
    viewTvRadarBack = null;
  }
}

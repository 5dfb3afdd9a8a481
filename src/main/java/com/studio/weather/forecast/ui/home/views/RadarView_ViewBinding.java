/*
 * Wires a RadarView to its layout. It binds the WebView, the overlay text and the progress bar
 * into fields, and routes overlay taps to showRadarScreen. unbind nulls those fields, removes the
 * click listener and can run only once.
 */
package com.studio.weather.forecast.ui.home.views;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class RadarView_ViewBinding implements Unbinder {
  private RadarView target;

  /**
   * Kept so unbind can remove the click listener from the overlay after the target's field has
   * been nulled.
   */
  private View overlayView;

  public RadarView_ViewBinding(final RadarView target, View source) {
    this.target = target;

    View view;
    target.webRadar = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webRadar'", WebView.class);
    // A single lookup serves both the field and the click handler, and its description names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.tv_overlay_web_view, "field 'tvOverlayWebView' and method 'showRadarScreen'");
    target.tvOverlayWebView = Utils.castView(view, R.id.tv_overlay_web_view, "field 'tvOverlayWebView'", TextView.class);
    overlayView = view;
    // Butter Knife's debouncing listener drops taps that arrive in quick succession, so a double
    // tap does not open the detail screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showRadarScreen();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RadarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webRadar = null;
    target.tvOverlayWebView = null;
    target.progressBar = null;

    // Removing the listener drops the anonymous class's reference to the target view.
    overlayView.setOnClickListener(null);
    overlayView = null;
  }
}

/*
 * Binds the toolbar field and routes clicks on the fragment_container view to fakeClick. unbind
 * clears the field and removes that listener.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class GraphsFragment_ViewBinding implements Unbinder {
  private GraphsFragment target;

  private View viewFragmentContainer;

  public GraphsFragment_ViewBinding(final GraphsFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_weather_detail, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeClick'");
    viewFragmentContainer = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable step has run on
    // the main thread, so rapid taps reach fakeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    GraphsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // The click listener refers to the fragment, so it is detached from the view here as well as
    // the field being nulled.
    viewFragmentContainer.setOnClickListener(null);
    viewFragmentContainer = null;
  }
}

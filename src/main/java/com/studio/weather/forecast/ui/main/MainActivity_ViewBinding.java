/*
 * Connects MainActivity's view fields and click handlers to views found under a given root view,
 * and removes them again in unbind. The constructor finds each required view by id, casts it to
 * the field's type and assigns it. Six views also get a debouncing click listener that forwards to
 * onAddNewLocation, fakeClickProgress or onViewClicked, and those views are kept in fields so
 * unbind can remove their listeners. unbind works only once: it clears target first, and a second
 * call throws IllegalStateException.
 */
package com.studio.weather.forecast.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ptstudio.weather.forecast.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; that null marks the bindings as already cleared.
   */
  private MainActivity target;

  /**
   * This and the following view fields are held only so unbind can remove their click listeners.
   */
  private View addNewLocationsView;

  private View splashView;

  private View progressLoadingView;

  private View addressNameView;

  private View detectLocationView;

  private View navMenuView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes the lookup throw; the quoted text names the
    // field in that error.
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.errorView = Utils.findRequiredView(source, R.id.rl_error, "field 'errorView'");
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    // The view is found once, cast for the field, and also given the click listener below.
    view = Utils.findRequiredView(source, R.id.tv_add_new_locations, "field 'tvAddNewLocations' and method 'onAddNewLocation'");
    target.tvAddNewLocations = Utils.castView(view, R.id.tv_add_new_locations, "field 'tvAddNewLocations'", TextView.class);
    addNewLocationsView = view;
    // The debouncing listener filters out repeated rapid taps before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddNewLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_splash, "field 'frSplash' and method 'fakeClickProgress'");
    target.frSplash = Utils.castView(view, R.id.fr_splash, "field 'frSplash'", FrameLayout.class);
    splashView = view;
    // The splash and loading overlays both call the same empty handler, which only makes them take
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClickProgress();
      }
    });
    view = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressLoading' and method 'fakeClickProgress'");
    target.mProgressLoading = Utils.castView(view, R.id.progress_loading, "field 'mProgressLoading'", FrameLayout.class);
    progressLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClickProgress();
      }
    });
    target.frBannerBottom = Utils.findRequiredViewAsType(source, R.id.fr_banner_bottom, "field 'frBannerBottom'", FrameLayout.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", AVLoadingIndicatorView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPagerForecastTabs = Utils.findRequiredViewAsType(source, R.id.pager_tabs, "field 'viewPagerForecastTabs'", ViewPager.class);
    target.navViewLeft = Utils.findRequiredViewAsType(source, R.id.nav_view_left, "field 'navViewLeft'", NavigationView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName' and method 'onViewClicked'");
    target.tvAddressName = Utils.castView(view, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    addressNameView = view;
    // The clicked view is passed on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nav_detect_location, "field 'ivNavDetectLocation' and method 'onViewClicked'");
    target.ivNavDetectLocation = Utils.castView(view, R.id.iv_nav_detect_location, "field 'ivNavDetectLocation'", ImageView.class);
    detectLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The menu icon is only a click target and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_nav_menu, "method 'onViewClicked'");
    navMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field in the activity is cleared so no view is reached through it after
    // unbinding.
    target.navView = null;
    target.drawerLayout = null;
    target.errorView = null;
    target.ivError = null;
    target.tvError = null;
    target.tvAddNewLocations = null;
    target.frSplash = null;
    target.mProgressLoading = null;
    target.frBannerBottom = null;
    target.loadingIcon = null;
    target.tabLayout = null;
    target.viewPagerForecastTabs = null;
    target.navViewLeft = null;
    target.ivBackground = null;
    target.tvAddressName = null;
    target.ivNavDetectLocation = null;

    // Removing the listeners stops these views from still holding a path to the activity.
    addNewLocationsView.setOnClickListener(null);
    addNewLocationsView = null;
    splashView.setOnClickListener(null);
    splashView = null;
    progressLoadingView.setOnClickListener(null);
    progressLoadingView = null;
    addressNameView.setOnClickListener(null);
    addressNameView = null;
    detectLocationView.setOnClickListener(null);
    detectLocationView = null;
    navMenuView.setOnClickListener(null);
    navMenuView = null;
  }
}

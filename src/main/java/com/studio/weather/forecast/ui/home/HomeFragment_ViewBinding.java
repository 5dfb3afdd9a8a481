/*
 * Binds the home fragment's layout into its fields and wires its click handlers. The constructor
 * looks up each view in the source view, casts it and stores it on the target. For clickable views
 * it also keeps the view here, so unbind can remove the listener later. unbind must be called
 * once: it nulls the target's fields and this binder's own references, and a second call throws.
 */
package com.studio.weather.forecast.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.ui.custom.WrapContentHeightViewPager;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so null marks a binder that is already unbound.
   */
  private HomeFragment target;
  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View viewTvAddNewLocations;
  private View viewIvAddOrDetectLocation;
  private View viewIvNavMenu;
  private View viewIvLeft;
  private View viewIvRight;
  private View viewLlGraphView;
  private View viewRlAddress;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: if the layout lacks an id, Utils throws here, and the quoted text
    // names the field or method that needed it.
    target.llAddLocationPage = Utils.findRequiredViewAsType(source, R.id.ll_add_location_page, "field 'llAddLocationPage'", LinearLayout.class);
    // findRequiredView followed by castView is used where the view also gets a listener, so the
    // uncast View can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_add_new_locations, "field 'tvAddNewLocations' and method 'onAddNewLocation'");
    target.tvAddNewLocations = Utils.castView(view, R.id.tv_add_new_locations, "field 'tvAddNewLocations'", TextView.class);
    viewTvAddNewLocations = view;
    // DebouncingOnClickListener drops a click that comes before its re-enable, posted after the
    // previous click, has run, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This calls the final constructor parameter, not the field that unbind nulls; unbind also
        // removes this listener.
        target.onAddNewLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_or_detect_location, "field 'ivAddOrDetectLocation' and method 'onAddOrDetectLocation'");
    target.ivAddOrDetectLocation = Utils.castView(view, R.id.iv_add_or_detect_location, "field 'ivAddOrDetectLocation'", AppCompatImageView.class);
    viewIvAddOrDetectLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddOrDetectLocation();
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    // errorView is stored as a plain View, so no cast is checked.
    target.errorView = Utils.findRequiredView(source, R.id.rl_error, "field 'errorView'");
    target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
    target.frDailyWeather = Utils.findRequiredViewAsType(source, R.id.fr_daily_weather, "field 'frDailyWeather'", FrameLayout.class);
    target.frDetailWeather = Utils.findRequiredViewAsType(source, R.id.fr_detail_weather, "field 'frDetailWeather'", FrameLayout.class);
    target.frHourlyWeather = Utils.findRequiredViewAsType(source, R.id.fr_hourly_weather, "field 'frHourlyWeather'", FrameLayout.class);
    target.frMediumAds = Utils.findRequiredViewAsType(source, R.id.fr_medium_ads, "field 'frMediumAds'", FrameLayout.class);
    target.frRadar = Utils.findRequiredViewAsType(source, R.id.fr_radar, "field 'frRadar'", FrameLayout.class);
    target.frSunMoon = Utils.findRequiredViewAsType(source, R.id.fr_sun_moon, "field 'frSunMoon'", FrameLayout.class);
    target.frWeatherExtraInfo = Utils.findRequiredViewAsType(source, R.id.fr_weather_extra_info, "field 'frWeatherExtraInfo'", FrameLayout.class);
    target.frWindPressureWeather = Utils.findRequiredViewAsType(source, R.id.fr_wind_pressure_weather, "field 'frWindPressureWeather'", FrameLayout.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_nav_menu, "field 'ivNavMenu' and method 'onMenuClicked'");
    target.ivNavMenu = Utils.castView(view, R.id.iv_nav_menu, "field 'ivNavMenu'", ImageView.class);
    viewIvNavMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClicked();
      }
    });
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    // The layout must declare the wrap-content pager class at this id, or the type check fails.
    target.viewPagerGraphs = Utils.findRequiredViewAsType(source, R.id.viewPager_graphs, "field 'viewPagerGraphs'", WrapContentHeightViewPager.class);
    target.tvTitleOfGraph = Utils.findRequiredViewAsType(source, R.id.tv_title_of_graph, "field 'tvTitleOfGraph'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClickPreviousGraph'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPreviousGraph();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClickNextGraph'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNextGraph();
      }
    });
    // llGraphView is a plain View field, so the castView step is not needed.
    view = Utils.findRequiredView(source, R.id.ll_graph_view, "field 'llGraphView' and method 'onGraphsDetail'");
    target.llGraphView = view;
    viewLlGraphView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGraphsDetail();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.containerWeatherData = Utils.findRequiredViewAsType(source, R.id.container_weather_data, "field 'containerWeatherData'", NestedScrollView.class);
    // This binding is for the method only: taps on the address bar reach onAddressClicked, and the
    // fragment keeps no field for this view, so the binder holds the only reference.
    view = Utils.findRequiredView(source, R.id.rl_address, "method 'onAddressClicked'");
    viewRlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so its fields can still be cleared after this.target is
    // nulled; nulling it first makes any later call throw.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field is cleared so the fragment holds no view references once unbound.
    target.llAddLocationPage = null;
    target.tvAddNewLocations = null;
    target.ivAddOrDetectLocation = null;
    target.tvError = null;
    target.ivError = null;
    target.errorView = null;
    target.loadingIndicatorView = null;
    target.frDailyWeather = null;
    target.frDetailWeather = null;
    target.frHourlyWeather = null;
    target.frMediumAds = null;
    target.frRadar = null;
    target.frSunMoon = null;
    target.frWeatherExtraInfo = null;
    target.frWindPressureWeather = null;
    target.ivBackground = null;
    target.rlToolbar = null;
    target.ivNavMenu = null;
    target.tvAddressName = null;
    target.viewPagerGraphs = null;
    target.tvTitleOfGraph = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.llGraphView = null;
    target.swipeRefreshLayout = null;
    target.containerWeatherData = null;

    // Listeners are removed from the kept views so the anonymous listeners no longer reach the
    // fragment.
    viewTvAddNewLocations.setOnClickListener(null);
    viewTvAddNewLocations = null;
    viewIvAddOrDetectLocation.setOnClickListener(null);
    viewIvAddOrDetectLocation = null;
    viewIvNavMenu.setOnClickListener(null);
    viewIvNavMenu = null;
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewLlGraphView.setOnClickListener(null);
    viewLlGraphView = null;
    viewRlAddress.setOnClickListener(null);
    viewRlAddress = null;
  }
}

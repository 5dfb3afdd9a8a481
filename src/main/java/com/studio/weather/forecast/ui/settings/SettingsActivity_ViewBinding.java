/*
 * Connects the settings screen's views to its fields and click handlers. The constructor looks up
 * each required view in the layout by id, stores the typed ones on the target, and gives seven
 * rows a debouncing listener that calls the matching handler. It keeps every clickable view, so
 * that unbind can later remove the listeners and clear both its own references and the target's
 * fields. unbind works once; a second call throws because target is already null.
 */
package com.studio.weather.forecast.ui.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null is how a repeated unbind is detected.
   */
  private SettingsActivity target;

  /**
   * Each clickable view is kept only so unbind can remove its listener.
   */
  private View unitsSettingView;

  private View languagesView;

  private View notificationView;

  private View alertsView;

  private View dailyWeatherNewsView;

  private View updateFrequencyView;

  private View aboutView;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing, or of another type, fails the lookup; the quoted text names the
    // field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvLocationWeatherNews = Utils.findRequiredViewAsType(source, R.id.tv_location_weather_news, "field 'tvLocationWeatherNews'", TextView.class);
    target.tvUpdateFrequency = Utils.findRequiredViewAsType(source, R.id.tv_update_frequency, "field 'tvUpdateFrequency'", TextView.class);
    target.tvDefaultLanguage = Utils.findRequiredViewAsType(source, R.id.tv_default_language, "field 'tvDefaultLanguage'", TextView.class);
    target.frBannerBottom = Utils.findRequiredViewAsType(source, R.id.fr_banner_bottom, "field 'frBannerBottom'", FrameLayout.class);
    // Rows that are both a field and a click target are looked up once and then cast, so the field
    // and the listener share one view.
    view = Utils.findRequiredView(source, R.id.rl_units_setting, "field 'rlUnitSetting' and method 'onUnitsSetting'");
    target.rlUnitSetting = Utils.castView(view, R.id.rl_units_setting, "field 'rlUnitSetting'", RelativeLayout.class);
    unitsSettingView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been let
    // through, so a fast double tap does not add the same fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnitsSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_languages, "field 'rlLanguage' and method 'onLanguagesClicked'");
    target.rlLanguage = Utils.castView(view, R.id.rl_languages, "field 'rlLanguage'", RelativeLayout.class);
    languagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguagesClicked();
      }
    });
    // Rows bound only for clicks are not stored on the target, since the activity has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.rl_notification, "method 'onNotificationClicked'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alerts, "method 'onAlertsClicked'");
    alertsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlertsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_daily_weather_news, "method 'onDailyWeatherNewsClicked'");
    dailyWeatherNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDailyWeatherNewsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update_frequency, "method 'onUpdateFrequencyClicked'");
    updateFrequencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateFrequencyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onAboutClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind fail at the check above.
    this.target = null;

    // Nulling the activity's fields drops its references to views of a layout that is going away.
    target.toolbar = null;
    target.tvLocationWeatherNews = null;
    target.tvUpdateFrequency = null;
    target.tvDefaultLanguage = null;
    target.frBannerBottom = null;
    target.rlUnitSetting = null;
    target.rlLanguage = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // listeners that reference the activity.
    unitsSettingView.setOnClickListener(null);
    unitsSettingView = null;
    languagesView.setOnClickListener(null);
    languagesView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
    alertsView.setOnClickListener(null);
    alertsView = null;
    dailyWeatherNewsView.setOnClickListener(null);
    dailyWeatherNewsView = null;
    updateFrequencyView.setOnClickListener(null);
    updateFrequencyView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
  }
}

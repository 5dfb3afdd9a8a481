/*
 * Connects a NavMenuFragment to its inflated layout. The constructor finds each required view by
 * id, stores the typed ones in the fragment's fields, and installs listeners that forward to the
 * fragment's handler methods. Three switches forward check changes to their own methods, and
 * thirteen rows forward clicks to onViewClicked. Every view that gets a listener is also kept in a
 * field here, including rows the fragment holds no field for, so unbind can remove each listener.
 * unbind clears the fragment fields, removes the listeners and drops the target, and it may run
 * once per binding.
 */
package com.studio.weather.forecast.ui.menu.pager_version;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

public class NavMenuFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private NavMenuFragment target;

  /**
   * Each saved view exists only so unbind can remove its listener; none is read otherwise.
   */
  private View viewDailyNotification;

  private View viewOngoingNotification;

  private View viewWeatherNews;

  private View viewGetProVersion;

  private View viewRadar;

  private View viewBackgroundPermission;

  private View viewMiuiPermission;

  /**
   * From here on the saved rows have no matching fragment field, so this binding holds the only
   * reference used to clear their listeners.
   */
  private View viewHome;

  private View viewManageLocation;

  private View viewUnitSettings;

  private View viewLanguage;

  private View viewMoreSettings;

  private View viewReportProblems;

  private View viewRate;

  private View viewMoreApp;

  private View viewShare;

  public NavMenuFragment_ViewBinding(final NavMenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method when the id is not in the
    // layout, so a layout missing the view stops the bind rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.switch_daily_notification, "field 'switchDailyNotification' and method 'onDailyNotificationSelected'");
    // castView fails the same way when the found view is not a SwitchCompat.
    target.switchDailyNotification = Utils.castView(view, R.id.switch_daily_notification, "field 'switchDailyNotification'", SwitchCompat.class);
    // The check listener also runs when code calls setChecked and the state changes, which is why
    // each fragment handler first compares against the stored setting.
    viewDailyNotification = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onDailyNotificationSelected(buttonView, isChecked);
      }
    });
    // Same steps as the daily switch: find, cast, keep for unbind, and forward check changes to
    // the fragment.
    view = Utils.findRequiredView(source, R.id.switch_ongoing_notification, "field 'switchOngoingNotification' and method 'onOngoingNotificationSelected'");
    target.switchOngoingNotification = Utils.castView(view, R.id.switch_ongoing_notification, "field 'switchOngoingNotification'", SwitchCompat.class);
    viewOngoingNotification = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onOngoingNotificationSelected(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_weather_news, "field 'switchWeatherNews' and method 'onWeatherNewsSelected'");
    target.switchWeatherNews = Utils.castView(view, R.id.switch_weather_news, "field 'switchWeatherNews'", SwitchCompat.class);
    viewWeatherNews = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onWeatherNewsSelected(buttonView, isChecked);
      }
    });
    // The version label gets no listener, so it needs no saved view.
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_menu_get_pro_version, "field 'rlMenuGetProVersion' and method 'onViewClicked'");
    target.rlMenuGetProVersion = Utils.castView(view, R.id.rl_menu_get_pro_version, "field 'rlMenuGetProVersion'", ViewGroup.class);
    viewGetProVersion = view;
    // The debouncing listener ignores clicks that arrive before a message posted after the
    // previous click re-enables it, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // All rows share onViewClicked, which tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.rl_menu_radar, "field 'rlMenuRadar' and method 'onViewClicked'");
    target.rlMenuRadar = Utils.castView(view, R.id.rl_menu_radar, "field 'rlMenuRadar'", ViewGroup.class);
    viewRadar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu_background_permission, "field 'rlMenuBackgroundPermission' and method 'onViewClicked'");
    target.rlMenuBackgroundPermission = Utils.castView(view, R.id.rl_menu_background_permission, "field 'rlMenuBackgroundPermission'", ViewGroup.class);
    viewBackgroundPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu_miui_permission, "field 'rlMenuMIUIPermissions' and method 'onViewClicked'");
    target.rlMenuMIUIPermissions = Utils.castView(view, R.id.rl_menu_miui_permission, "field 'rlMenuMIUIPermissions'", ViewGroup.class);
    viewMiuiPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // No fragment field is set for this row or the ones after it; only the click listener is
    // installed.
    view = Utils.findRequiredView(source, R.id.rl_menu_home, "method 'onViewClicked'");
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu_manage_location, "method 'onViewClicked'");
    viewManageLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu_unit_settings, "method 'onViewClicked'");
    viewUnitSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu_language, "method 'onViewClicked'");
    viewLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu_more_settings, "method 'onViewClicked'");
    viewMoreSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu_report_problems, "method 'onViewClicked'");
    viewReportProblems = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu_rate, "method 'onViewClicked'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu_more_app, "method 'onViewClicked'");
    viewMoreApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_menu_share, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NavMenuFragment target = this.target;
    // A second call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on the binding holds no fragment, and any later unbind fails at the check above.
    this.target = null;

    // These fields stay null until the next bind, so fragment code touching them between
    // onDestroyView and the next onCreateView would find null.
    target.switchDailyNotification = null;
    target.switchOngoingNotification = null;
    target.switchWeatherNews = null;
    target.tvVersionName = null;
    target.rlMenuGetProVersion = null;
    target.rlMenuRadar = null;
    target.rlMenuBackgroundPermission = null;
    target.rlMenuMIUIPermissions = null;

    ((CompoundButton) viewDailyNotification).setOnCheckedChangeListener(null);
    viewDailyNotification = null;
    ((CompoundButton) viewOngoingNotification).setOnCheckedChangeListener(null);
    viewOngoingNotification = null;
    ((CompoundButton) viewWeatherNews).setOnCheckedChangeListener(null);
    viewWeatherNews = null;
    // Each click listener is removed before its saved view is dropped, so no row calls into the
    // fragment after unbind, matching the check listeners cleared above.
    viewGetProVersion.setOnClickListener(null);
    viewGetProVersion = null;
    viewRadar.setOnClickListener(null);
    viewRadar = null;
    viewBackgroundPermission.setOnClickListener(null);
    viewBackgroundPermission = null;
    viewMiuiPermission.setOnClickListener(null);
    viewMiuiPermission = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewManageLocation.setOnClickListener(null);
    viewManageLocation = null;
    viewUnitSettings.setOnClickListener(null);
    viewUnitSettings = null;
    viewLanguage.setOnClickListener(null);
    viewLanguage = null;
    viewMoreSettings.setOnClickListener(null);
    viewMoreSettings = null;
    viewReportProblems.setOnClickListener(null);
    viewReportProblems = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
    viewMoreApp.setOnClickListener(null);
    viewMoreApp = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}

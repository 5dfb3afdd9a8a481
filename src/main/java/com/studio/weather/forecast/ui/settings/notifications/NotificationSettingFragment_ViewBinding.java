/*
 * Connects NotificationSettingFragment to its layout. The constructor looks up each view by id and
 * stores the two switches and three labels in the fragment's fields. It attaches listeners to the
 * switches and to five clickable rows, each calling the matching fragment handler. Every view with
 * a listener is also kept in a field here. unbind clears the fragment's fields, removes every
 * listener and forgets the views, and it may run only once.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ptstudio.weather.forecast.R;

/**
 * Binds the switches, time and information labels of NotificationSettingFragment and forwards the
 * switch changes and row clicks to its handlers.
 */
public class NotificationSettingFragment_ViewBinding implements Unbinder {
  private NotificationSettingFragment target;

  /**
   * These are the views whose listeners unbind must remove. The rows have no field in the
   * fragment, so these are the only references to them.
   */
  private View dailyNotificationView;

  private View ongoingNotificationView;

  private View morningTimeView;

  private View afternoonTimeView;

  private View locationsView;

  private View informationTypeView;

  private View defaultLocationView;

  public NotificationSettingFragment_ViewBinding(final NotificationSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and castView when the view has
    // another class. The text names the field or method in that error.
    view = Utils.findRequiredView(source, R.id.switch_daily_notification, "field 'switchDailyNotification' and method 'onDailyNotificationChanged'");
    target.switchDailyNotification = Utils.castView(view, R.id.switch_daily_notification, "field 'switchDailyNotification'", SwitchCompat.class);
    dailyNotificationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onDailyNotificationChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_ongoing_notification, "field 'switchOngoingNotification' and method 'onOngoingNotificationChanged'");
    target.switchOngoingNotification = Utils.castView(view, R.id.switch_ongoing_notification, "field 'switchOngoingNotification'", SwitchCompat.class);
    ongoingNotificationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onOngoingNotificationChanged(buttonView, isChecked);
      }
    });
    // The labels get no listener, so only the fragment's fields hold them.
    target.tvMorningTime = Utils.findRequiredViewAsType(source, R.id.tv_morning_time, "field 'tvMorningTime'", TextView.class);
    target.tvAfternoonTime = Utils.findRequiredViewAsType(source, R.id.tv_afternoon_time, "field 'tvAfternoonTime'", TextView.class);
    target.tvInformationType = Utils.findRequiredViewAsType(source, R.id.tv_information_type, "field 'tvInformationType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_morning_time, "method 'onMorningTimeClicked'");
    morningTimeView = view;
    // The debounced listener drops clicks until a reset it posts to the main thread runs. That
    // flag is shared by every such listener, so a quick second tap on any row is ignored too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMorningTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_afternoon_time, "method 'onAfternoonTimeClicked'");
    afternoonTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAfternoonTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notification_locations, "method 'onLocationsClicked'");
    locationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_information_type, "method 'onInformationTypeClicked'");
    informationTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInformationTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_default_location, "method 'onDefaultLocationClicked'");
    defaultLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDefaultLocationClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationSettingFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled first; the local copy of target lets these writes go
    // on after this.target is cleared.
    target.switchDailyNotification = null;
    target.switchOngoingNotification = null;
    target.tvMorningTime = null;
    target.tvAfternoonTime = null;
    target.tvInformationType = null;

    ((CompoundButton) dailyNotificationView).setOnCheckedChangeListener(null);
    dailyNotificationView = null;
    ((CompoundButton) ongoingNotificationView).setOnCheckedChangeListener(null);
    ongoingNotificationView = null;
    morningTimeView.setOnClickListener(null);
    morningTimeView = null;
    afternoonTimeView.setOnClickListener(null);
    afternoonTimeView = null;
    locationsView.setOnClickListener(null);
    locationsView = null;
    informationTypeView.setOnClickListener(null);
    informationTypeView = null;
    defaultLocationView.setOnClickListener(null);
    defaultLocationView = null;
  }
}

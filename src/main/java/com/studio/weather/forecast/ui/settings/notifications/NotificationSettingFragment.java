/*
 * Screen for the notification settings. onViewCreated sets both switches from AppSettings, then
 * creates the presenter, attaches this fragment as its view and asks it to load the saved
 * addresses. Switch changes that differ from the stored value go to the presenter. So do clicks on
 * the time, locations, information type and default location rows. The presenter answers through
 * the NotificationSettingsView setters and showMessage. It exists only from onViewCreated until
 * onDestroyView detaches it.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.data.prefs.AppSettings;

import common.utils.DimenUtils;

/**
 * Notification settings: the daily notification with its morning and afternoon times and
 * locations, the information type, and the ongoing notification with its location. Every choice
 * goes through NotificationSettingsPresenter.
 */
public class NotificationSettingFragment extends BaseFragment implements NotificationSettingsView {
    @BindView(R.id.switch_daily_notification)
    SwitchCompat switchDailyNotification;
    @BindView(R.id.tv_morning_time)
    TextView tvMorningTime;
    @BindView(R.id.tv_afternoon_time)
    TextView tvAfternoonTime;
    @BindView(R.id.tv_information_type)
    TextView tvInformationType;
    @BindView(R.id.switch_ongoing_notification)
    SwitchCompat switchOngoingNotification;

    private Unbinder unbinder;
    private NotificationSettingsPresenter presenter;

    public static NotificationSettingFragment newInstance() {
        Bundle args = new Bundle();
        NotificationSettingFragment fragment = new NotificationSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_notifications, container, false);
        // Fills the five bound fields and attaches the switch and row handlers through
        // NotificationSettingFragment_ViewBinding.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The switches show the stored values; their handlers return at once for these.
        switchDailyNotification.setChecked(AppSettings.isDailyNotificationEnabled(getContext()));
        switchOngoingNotification.setChecked(AppSettings.isOngoingNotificationEnabled(getContext()));
        // Created after the switches are set. Any handler they fire compares with the stored value
        // first, so it never reaches the still-null presenter.
        presenter = new NotificationSettingsPresenter(getContext());
        presenter.attachView(this);
        presenter.loadAddresses();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before unbind, which nulls the labels that setMorningTime and the other setters
        // write to.
        presenter.detachView();
        unbinder.unbind();
    }

    @OnCheckedChanged(R.id.switch_daily_notification)
    public void onDailyNotificationChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a change away from the stored value reaches the presenter; a value set from code
        // that matches storage stops here.
        if (isChecked != AppSettings.isDailyNotificationEnabled(getContext())) {
            presenter.setDailyNotificationEnabled(isChecked);
        }
    }

    @OnCheckedChanged(R.id.switch_ongoing_notification)
    public void onOngoingNotificationChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked != AppSettings.isOngoingNotificationEnabled(getContext())) {
            // Same guard as the daily switch, against the ongoing notification setting.
            presenter.setOngoingNotificationEnabled(isChecked);
        }
    }

    @OnClick(R.id.rl_morning_time)
    public void onMorningTimeClicked() {
        // true for the morning row; onAfternoonTimeClicked passes false for the afternoon row.
        presenter.showTimePicker(true);
    }

    @OnClick(R.id.rl_afternoon_time)
    public void onAfternoonTimeClicked() {
        presenter.showTimePicker(false);
    }

    @OnClick(R.id.rl_notification_locations)
    public void onLocationsClicked() {
        presenter.showLocationsMultiChoice();
    }

    @OnClick(R.id.rl_information_type)
    public void onInformationTypeClicked() {
        presenter.showInfoChoice();
    }

    @OnClick(R.id.rl_default_location)
    public void onDefaultLocationClicked() {
        presenter.showDefaultLocationChoice();
    }

    @Override
    public void showMessage(String message) {
        DimenUtils.showToast(getContext(), message);
    }

    @Override
    public void setMorningTime(String time) {
        // These setters write to the bound labels, so they only work while the view is bound.
        tvMorningTime.setText(time);
    }

    @Override
    public void setAfternoonTime(String time) {
        tvAfternoonTime.setText(time);
    }

    @Override
    public void setInformationType(String type) {
        tvInformationType.setText(type);
    }
}

/*
 * Shows one switch bound to the severe alerts setting: its state is read from AppSettings when the
 * view is created and written back on every change.
 */
package com.studio.weather.forecast.ui.settings.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.data.prefs.AppSettings;

/**
 * Severe weather alerts on or off: decides whether a weather update that carries alerts posts a
 * notification.
 */
public class AlertsSettingFragment extends BaseFragment {
    @BindView(R.id.switch_severe_alerts)
    SwitchCompat switchSevereAlerts;

    private Unbinder unbinder;

    /**
     * The bundle is empty; the fragment reads nothing from its arguments.
     */
    public static AlertsSettingFragment newInstance() {
        Bundle args = new Bundle();
        AlertsSettingFragment fragment = new AlertsSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_alerts, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If this changes the switch, its checked listener runs and writes the same value back to
        // AppSettings.
        switchSevereAlerts.setChecked(AppSettings.isSevereAlertsEnabled(getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the switch field and its checked listener along with the view.
        unbinder.unbind();
    }

    @OnCheckedChanged(R.id.switch_severe_alerts)
    public void onSevereAlertsChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved at once on every toggle; the fragment keeps no copy of the value.
        AppSettings.setSevereAlertsEnabled(getContext(), isChecked);
    }
}

/*
 * Shows and stores the daily weather news setting. The switch starts at the stored value. A user
 * change is stored at once when it turns the news off, or when overlay drawing is already allowed.
 * Otherwise the switch is pushed back off and the activity opens the system overlay permission
 * screen. Once that permission comes back granted, refreshNewsSettings stores true and turns the
 * switch on.
 */
package com.studio.weather.forecast.ui.settings.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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

import common.utils.OverlayPermissionUtils;

/**
 * Daily weather news on or off. The news is drawn over other apps, so turning it on first asks
 * for the overlay permission; SettingsActivity calls refreshNewsSettings once it is granted.
 */
public class WeatherNewsSettingFragment extends BaseFragment {
    @BindView(R.id.switch_weather_news)
    SwitchCompat switchWeatherNews;

    private Unbinder unbinder;

    public static WeatherNewsSettingFragment newInstance() {
        Bundle args = new Bundle();
        WeatherNewsSettingFragment fragment = new WeatherNewsSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_weather_news, container, false);
        // ButterKnife.bind builds WeatherNewsSettingFragment_ViewBinding, which fills
        // switchWeatherNews and hooks up onWeatherNewsChanged; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onWeatherNewsChanged only if the state changes, and the handler then sees the
        // stored value and returns.
        switchWeatherNews.setChecked(AppSettings.isWeatherNewsEnabled(getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnCheckedChanged(R.id.switch_weather_news)
    public void onWeatherNewsChanged(CompoundButton buttonView, boolean isChecked) {
        // Also absorbs changes made from code. After setChecked(false) below, the handler runs
        // again with false, which equals the stored false, and stops here.
        if (isChecked == AppSettings.isWeatherNewsEnabled(getContext())) {
            return;
        }
        if (isChecked && !OverlayPermissionUtils.canDrawOverlays(getContext())) {
            // The switch stays off until the permission comes back granted (request 1002).
            buttonView.setChecked(false);
            requireActivity().startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + requireContext().getPackageName())), 1002);
            return;
        }
        AppSettings.setWeatherNewsEnabled(getContext(), isChecked);
    }

    /**
     * The overlay permission asked for when the news was turned on is granted now: the news is
     * turned on.
     */
    public void refreshNewsSettings() {
        // Storing first means the handler fired by setChecked sees true == true and returns. Call
        // this only while the view is bound, because unbind sets switchWeatherNews to null.
        AppSettings.setWeatherNewsEnabled(getContext(), true);
        switchWeatherNews.setChecked(true);
    }
}

/*
 * Runs the settings screen: a list of rows whose summary texts the presenter fills through the
 * SettingsView setters, where each row either opens a detail fragment or asks the presenter for a
 * picker dialog. Detail fragments go into one container on the back stack, and the toolbar title
 * is switched to their topic. When back navigation empties the stack, the title returns to the
 * settings title and the presenter reloads the summaries, so changes made in a fragment show on
 * the list. The presenter is created and attached in onCreate and detached in onDestroy.
 */
package com.studio.weather.forecast.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FragmentUtils;
import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.AppConfig;
import com.studio.weather.forecast.core.base.BaseActivity;
import com.studio.weather.forecast.ui.about.AboutActivity;
import com.studio.weather.forecast.ui.settings.alerts.AlertsSettingFragment;
import com.studio.weather.forecast.ui.settings.news.WeatherNewsSettingFragment;
import com.studio.weather.forecast.ui.settings.notifications.NotificationSettingFragment;
import com.studio.weather.forecast.ui.settings.units.UnitSettingFragment;

import common.utils.DimenUtils;
import common.utils.OverlayPermissionUtils;

import java.util.Objects;

public class SettingsActivity extends BaseActivity implements SettingsView {

    /**
     * The three summary text views below are written only through the SettingsView setters, which
     * the presenter calls from loadSettings.
     */
    @BindView(R.id.tv_location_weather_news)
    TextView tvLocationWeatherNews;
    @BindView(R.id.tv_update_frequency)
    TextView tvUpdateFrequency;
    @BindView(R.id.tv_default_language)
    TextView tvDefaultLanguage;
    @BindView(R.id.fr_banner_bottom)
    FrameLayout frBannerBottom;

    /**
     * Assigned in onCreate and still null before it runs, which is why onDestroy checks it.
     */
    private SettingsPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rl_units_setting)
    RelativeLayout rlUnitSetting;

    /**
     * Hidden together with rlUnitSetting when AppConfig.hideLocaleSettings is set.
     */
    @BindView(R.id.rl_languages)
    RelativeLayout rlLanguage;

    @Override
    public void setDefaultLanguage(String language) {
        tvDefaultLanguage.setText(language);
    }

    @Override
    public void setLocationWeatherNews(String address) {
        tvLocationWeatherNews.setText(address);
    }

    @Override
    public void setUpdateFrequency(String updateFrequency) {
        tvUpdateFrequency.setText(updateFrequency);
    }

    @OnClick(R.id.rl_about)
    public void onAboutClicked() {
        this.hideKeyboard();
        startActivity(new Intent(this, AboutActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 is handled; any other result is left to the superclass.
        if (requestCode == 1002) {
            hideKeyboard();
            // When OverlayPermissionUtils.canDrawOverlays reports true, an open news fragment is
            // told to refresh; otherwise a toast reports the denial.
            if (OverlayPermissionUtils.canDrawOverlays(SettingsActivity.this)) {
                // Only the topmost fragment is checked, so a news fragment lying under another
                // fragment is not refreshed.
                Fragment topFragment = FragmentUtils.getTopInStack(getSupportFragmentManager());
                if (topFragment instanceof WeatherNewsSettingFragment) {
                    ((WeatherNewsSettingFragment) topFragment).refreshNewsSettings();
                }
            } else {
                hideKeyboard();
                DimenUtils.showToast(SettingsActivity.this, R.string.msg_alert_daily_news_overlay_permission_denied);
            }
        }
    }

    @OnClick(R.id.rl_alerts)
    public void onAlertsClicked() {
        // The title is set before the fragment is added, so the toolbar already names the page
        // that fades in.
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.pref_alerts);
        // The true flag puts the fragment on the back stack; onBackPressed counts that stack to
        // know when the list is showing again.
        FragmentUtils.add(getSupportFragmentManager(),
                AlertsSettingFragment.newInstance(),
                R.id.fr_fragment_settings, true, R.anim.fade_in, R.anim.fade_out
        );
    }

    @Override
    public void onBackPressed() {
        // super pops the top fragment first, so the count below is the count after the pop; with
        // one fragment open it goes from 1 to 0 and the list title comes back.
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.action_settings);
            // Reloading here makes edits made in the closed fragment appear in the row summaries.
            presenter.loadSettings();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding has to follow setContentView, because it looks the views up in the inflated
        // layout, and toolbar is used on the next line.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.action_settings);
        hideKeyboard();
        // The activity serves both as the presenter's Context, for strings and dialogs, and as its
        // view through attachView; loadSettings comes after attachView because it writes only to
        // an attached view.
        presenter = new SettingsPresenter(this);
        presenter.attachView(this);
        presenter.loadSettings();
        if(AppConfig.hideLocaleSettings){
            rlUnitSetting.setVisibility(View.GONE);
            rlLanguage.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_daily_weather_news)
    public void onDailyWeatherNewsClicked() {
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.pref_daily_weather_news);
        FragmentUtils.add(getSupportFragmentManager(),
                WeatherNewsSettingFragment.newInstance(),
                R.id.fr_fragment_settings, true, R.anim.fade_in, R.anim.fade_out
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @OnClick(R.id.rl_languages)
    public void onLanguagesClicked() {
        // The presenter refreshes the summaries itself once the language choice is made, so
        // nothing is reloaded here.
        presenter.showLanguagePicker();
    }

    @OnClick(R.id.rl_notification)
    public void onNotificationClicked() {
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.pref_notification);
        FragmentUtils.add(getSupportFragmentManager(),
                NotificationSettingFragment.newInstance(),
                R.id.fr_fragment_settings, true, R.anim.fade_in, R.anim.fade_out
        );
    }

    @OnClick(R.id.rl_units_setting)
    public void onUnitsSetting() {
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.lbl_units_and_format);
        FragmentUtils.add(getSupportFragmentManager(),
                UnitSettingFragment.newInstance(),
                R.id.fr_fragment_settings, true, R.anim.fade_in, R.anim.fade_out
        );
    }

    @OnClick(R.id.rl_update_frequency)
    public void onUpdateFrequencyClicked() {
        presenter.showUpdateFrequencyPicker();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow goes through onBackPressed, so it pops fragments and restores the title and
        // summaries exactly as the back key does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return this.frBannerBottom;
    }
}

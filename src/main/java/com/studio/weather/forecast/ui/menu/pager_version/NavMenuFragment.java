/*
 * Drawer menu screen that shows three settings switches and a list of action rows. It takes its
 * context in onCreate, then in onCreateView binds the layout and builds a NavMenuPresenter
 * attached to itself; onDestroyView unbinds and detaches in turn. A switch change goes to the
 * presenter only when it differs from the stored setting. The presenter calls the update methods
 * back when settings change, and these re-read AppSettings. Every row click passes through
 * onViewClicked, which runs the row's action and then closes the drawers when the host is
 * MainActivity.
 */
package com.studio.weather.forecast.ui.menu.pager_version;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.AppConfig;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.helpers.LanguageSelector;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.settings.SettingsActivity;
import com.studio.weather.forecast.utils.BackgroundPermissionUtils;
import com.studio.weather.forecast.utils.NavigationUtils;
import com.studio.weather.forecast.utils.app.AppActionUtils;
import com.studio.weather.forecast.utils.miui.MiuiUtils;

import common.utils.DimenUtils;
import common.utils.OverlayPermissionUtils;

public class NavMenuFragment extends BaseFragment implements MenuView {

    @BindView(R.id.switch_daily_notification)
    SwitchCompat switchDailyNotification;
    @BindView(R.id.switch_ongoing_notification)
    SwitchCompat switchOngoingNotification;
    @BindView(R.id.switch_weather_news)
    SwitchCompat switchWeatherNews;

    @BindView(R.id.tv_version_name)
    TextView tvVersionName;

    @BindView(R.id.rl_menu_get_pro_version)
    ViewGroup rlMenuGetProVersion;

    @BindView(R.id.rl_menu_radar)
    ViewGroup rlMenuRadar;

    @BindView(R.id.rl_menu_background_permission)
    ViewGroup rlMenuBackgroundPermission;

    @BindView(R.id.rl_menu_miui_permission)
    ViewGroup rlMenuMIUIPermissions;

    private Unbinder unbinder;
    /**
     * Taken in onCreate, which runs before onCreateView, so the presenter is built with the
     * attached fragment's context.
     */
    private Context context;
    /**
     * Made anew for each view; attachView keeps it registered for settings events until
     * onDestroyView detaches it.
     */
    private NavMenuPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_menu_pager_version, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Built after binding, so the switch fields are set before any settings event can reach
        // the update methods.
        presenter = new NavMenuPresenter(context);
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getContext();
    }

    @Override
    public void updateOngoingNotificationSwitch() {
        // A change here fires onOngoingNotificationSelected, which returns at once because the new
        // state already equals the stored one.
        this.switchOngoingNotification.setChecked(AppSettings.isOngoingNotificationEnabled(context));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching also unregisters the presenter from the event bus, so no later settings event
        // reaches the switches unbind has just cleared.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The news switch stays off while the overlay permission is missing
        if(switchWeatherNews.isChecked() && !OverlayPermissionUtils.canDrawOverlays(this.context)){
            this.switchWeatherNews.setChecked(false);
            DimenUtils.showToast(this.getContext(), R.string.msg_alert_daily_news_overlay_permission_denied);
        }
    }

    @Override
    public void updateWeatherNewsSwitch() {
        // Like the other update methods, the listener this may fire returns early because the
        // switch now matches the stored flag.
        this.switchWeatherNews.setChecked(AppSettings.isWeatherNewsEnabled(context));
    }

    @Override
    public void updateDailyNotificationSwitch() {
        this.switchDailyNotification.setChecked(AppSettings.isDailyNotificationEnabled(context));
    }

    @OnCheckedChanged(R.id.switch_daily_notification)
    public void onDailyNotificationSelected(CompoundButton buttonView, boolean isChecked) {
        // Drops changes that only mirror the stored value, such as those from onViewCreated or
        // updateDailyNotificationSwitch. Example: stored true and switch set to true gives no
        // call; the user turning it off calls setDailyNotificationEnabled(false).
        if (isChecked == AppSettings.isDailyNotificationEnabled(context)) {
            return;
        }
        presenter.setDailyNotificationEnabled(isChecked);
    }


    @OnCheckedChanged(R.id.switch_ongoing_notification)
    public void onOngoingNotificationSelected(CompoundButton buttonView, boolean isChecked) {
        // Same guard as the daily switch, so the ongoing notification is only started or cancelled
        // on a real change.
        if (isChecked == AppSettings.isOngoingNotificationEnabled(context)) {
            return;
        }
        presenter.setOngoingNotificationEnabled(isChecked);
    }

    @OnCheckedChanged(R.id.switch_weather_news)
    public void onWeatherNewsSelected(CompoundButton buttonView, boolean isChecked) {
        if (isChecked == AppSettings.isWeatherNewsEnabled(context)) return;
        // Enabling the news first asks for the overlay permission
        if (!AppSettings.isWeatherNewsEnabled(context) && !OverlayPermissionUtils.canDrawOverlays(context)) {
            // The preference is saved now. onResume unchecks the switch, and so clears it, if
            // the permission is still missing on return.
            OverlayPermissionUtils.requestPermission(context);
        }
        // Saves the switch state whether or not the overlay permission has been granted yet.
        presenter.setWeatherNewsEnabled(isChecked);
    }

    @OnClick({R.id.rl_menu_background_permission, R.id.rl_menu_get_pro_version, R.id.rl_menu_home, R.id.rl_menu_language, R.id.rl_menu_manage_location, R.id.rl_menu_miui_permission, R.id.rl_menu_more_app, R.id.rl_menu_more_settings, R.id.rl_menu_radar, R.id.rl_menu_rate, R.id.rl_menu_report_problems, R.id.rl_menu_share, R.id.rl_menu_unit_settings})
    public void onViewClicked(View view) {
        // The id picks the action; after the switch, the drawers are closed for every row when the
        // host is MainActivity.
        switch (view.getId()) {
            case R.id.rl_menu_manage_location:
                // The end drawer and radar are reached through MainActivity, so these rows do
                // nothing on any other host.
                if(getBaseActivity() instanceof MainActivity) {
                    ((MainActivity) this.getContext()).openEndDrawer();
                }
                break;
            case R.id.rl_menu_home:
                // Passes the first stored address id, or 0 when no address is stored.
                NavigationUtils.showLocation(this.presenter.getHomeLocationId());
                break;
            case R.id.rl_menu_radar:
                if(getBaseActivity() instanceof MainActivity) {
                    ((MainActivity) this.getContext()).showRadar();
                }
                break;
            case R.id.rl_menu_get_pro_version:
                AppActionUtils.openProVersion(this.context);
                break;
            case R.id.rl_menu_language:
                new LanguageSelector(this.context, null).detectRegion();
                break;
            case R.id.rl_menu_miui_permission:
                MiuiUtils.openPermissionSettings(this.getContext());
                break;
            case R.id.rl_menu_background_permission:
                BackgroundPermissionUtils.requestPermission(this.getContext(), null);
                break;
            case R.id.rl_menu_unit_settings:
                // The transaction removes any fragment already tagged "dialog" and goes on the
                // back stack, so the new dialog replaces an earlier one and Back pops it.
                FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
                Fragment prev = this.getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // Create and show the dialog, unless the menu is gone or its state saved by then.
                new Handler().postDelayed(() -> {
                    if (!isAdded() || isStateSaved()) return;
                    DialogUnitSettingFragment newFragment = DialogUnitSettingFragment.newInstance();
                    newFragment.show(ft, "dialog");
                }, 500);
                break;
            case R.id.rl_menu_more_settings:
                startActivity(new Intent(this.context, SettingsActivity.class));
                break;
            case R.id.rl_menu_report_problems:
                AppActionUtils.reportProblems(this.context);
                break;
            case R.id.rl_menu_rate:
                AppActionUtils.rateApp(this.context);
                break;
            case R.id.rl_menu_more_app:
                AppActionUtils.openMoreApps(this.context);
                break;
            case R.id.rl_menu_share:
                AppActionUtils.shareApp(this.context);
                break;
        }
        // Runs after every branch, including unit settings, whose dialog is still pending at this
        // point.
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) this.getContext()).closeDrawers();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If lbl_version reads "Version", the label shows "Version 1.4"; the number is fixed here,
        // not read from the package.
        tvVersionName.setText(String.format("%s %s", getString(R.string.lbl_version), "1.4"));

        // A change here fires the matching listener, which returns at once since the state equals
        // the stored value.
        switchDailyNotification.setChecked(AppSettings.isDailyNotificationEnabled(context));
        switchOngoingNotification.setChecked(AppSettings.isOngoingNotificationEnabled(context));
        switchWeatherNews.setChecked(AppSettings.isWeatherNewsEnabled(context));
        updatePermissionVisibility();

        // The upgrade row is hidden in pro builds; the radar flag is read once here, so a later
        // remote change only shows when the view is rebuilt.
        if(AppConfig.IS_PRO_VERSION) {
            rlMenuGetProVersion.setVisibility(View.GONE);
        }

        if(RemoteConfigManager.getInstance().isRadarHidden()) {
            rlMenuRadar.setVisibility(View.GONE);
        }
    }

    private void updatePermissionVisibility() {
        // Both rows are hidden first and then shown by the current checks, so the result never
        // depends on their layout default.
        this.rlMenuBackgroundPermission.setVisibility(View.GONE);
        this.rlMenuMIUIPermissions.setVisibility(View.GONE);
        if (BackgroundPermissionUtils.isPermissionRequired(this.getContext())) {
            this.rlMenuBackgroundPermission.setVisibility(View.VISIBLE);
        }
        if (MiuiUtils.isMiuiDevice()) {
            this.rlMenuMIUIPermissions.setVisibility(View.VISIBLE);
        }
    }
}

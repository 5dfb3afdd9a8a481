/*
 * Hosts the main weather screen: two menu drawers, an error panel, a splash cover, and either a
 * tabbed pager of forecast pages or one home fragment, chosen by AppConfig.USE_PAGER_LAYOUT.
 * onCreate binds the views, fetches the remote config, attaches a MainPresenter, then runs
 * initViews and initAds; from then on the presenter drives the screen through the MainView
 * callbacks. The back key walks a fixed chain: close a drawer, pop pushed fragments, pop the home
 * fragment's child stack, count toward a rate prompt, then ask to exit or finish. The adShown and
 * exitPending flags are shared with the interstitial listener, so the exit dialog opens once an ad
 * is hidden or fails to show.
 */
package com.studio.weather.forecast.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FragmentUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ptstudio.weather.forecast.R;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.studio.weather.forecast.AppConfig;
import com.studio.weather.forecast.core.base.BaseActivity;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.config.RemoteConfigManager;
import com.studio.weather.forecast.data.prefs.AppSettings;
import common.utils.ErrorLogger;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weather.forecast.ads.AdHolder;
import com.studio.weather.forecast.ads.AdViewHelper;
import com.studio.weather.forecast.utils.app.AppActionUtils;
import com.studio.weather.forecast.ui.home.HomeFragment;
import com.studio.weather.forecast.ui.menu.NavMenuFragment;
import com.studio.weather.forecast.ui.radar.RadarFragment;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.wang.avi.AVLoadingIndicatorView;

import com.afollestad.materialdialogs.MaterialDialog;
import common.utils.LocationPermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import common.utils.DimenUtils;

public class MainActivity extends BaseActivity implements MainView {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.rl_error)
    View errorView;
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_add_new_locations)
    TextView tvAddNewLocations;
    @BindView(R.id.fr_splash)
    FrameLayout frSplash;
    @BindView(R.id.progress_loading)
    FrameLayout mProgressLoading;
    /// INFO: banner ads
    @BindView(R.id.fr_banner_bottom)
    FrameLayout frBannerBottom;
    @BindView(R.id.loading_icon)
    AVLoadingIndicatorView loadingIcon;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager_tabs)
    ViewPager viewPagerForecastTabs;
    @BindView(R.id.nav_view_left)
    NavigationView navViewLeft;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.iv_nav_detect_location)
    ImageView ivNavDetectLocation;
    /**
     * Created and attached in onCreate before initViews, because initViews and initLocation call
     * into it; detached in onDestroy.
     */
    private MainPresenter presenter;
    /**
     * Null until the first pager-mode showForecast; showRadar and the delayed step in showAddress
     * do nothing while it is null.
     */
    private MainPagerAdapter pagerAdapter;
    /**
     * Assigned only in the single-fragment branch of showForecast, so the child-stack step of
     * onBackPressed applies only in that mode.
     */
    private HomeFragment homeFragment;
    /**
     * Kept so showExitDialog can refuse to open a second dialog while one is showing.
     */
    private MaterialDialog exitDialog;
    /**
     * Set once an interstitial is actually displayed; after that showExitAd returns false without
     * trying again in this activity instance.
     */
    private boolean adShown;
    /**
     * True while requestExit waits for an ad; the ad listener clears it and opens the exit dialog.
     */
    private boolean exitPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        RemoteConfigManager.getInstance().fetchConfig(getActivity());
        presenter = new MainPresenter(getActivity());
        presenter.attachView(this);
        initViews();
        initAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdHolder.clear();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * One handler for three bound views, dispatching on the clicked view's id.
     */
    @OnClick({R.id.iv_nav_detect_location, R.id.iv_nav_menu, R.id.tv_address_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_nav_menu:
                toggleMenuDrawer();
                break;
            case R.id.iv_nav_detect_location:
                // Without location permission this only asks for it and returns, so no refresh
                // happens on this tap.
                if (!LocationPermissionUtils.isGranted(this)) {
                    presenter.requestLocationPermission();
                    return;
                }
                // The first page is selected without animation before the forced refresh; the null
                // check covers a view that has been unbound.
                if (viewPagerForecastTabs != null) {
                    viewPagerForecastTabs.setCurrentItem(0, false);
                }
                presenter.refreshLocation(true);
                break;
            case R.id.tv_address_name:
                openEndDrawer();
                break;
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        onBackPressed();
        return super.onBackKeyPressed();
    }

    /**
     * Each press does only the first step that applies. For example, with no drawer open and
     * nothing pushed, the press falls through to the rate counter and then to the exit dialog or
     * finish.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // These entries come from showFragment and showRadar, which push with the back-stack
            // flag and lock the drawers, so popping them also unlocks the drawers.
            FragmentUtils.popAll(getSupportFragmentManager());
            setDrawerLocked(false);
            showExitAd();
        } else if (homeFragment != null && FragmentUtils.getFragmentsInStack(homeFragment.getChildFragmentManager()).size() > 0) {
            FragmentUtils.popAll(homeFragment.getChildFragmentManager());
            showExitAd();
        } else if (shouldShowRateDialog()) {
            // Show dialog and wait for user selection.
        } else {
            // Depending on the stored setting, the user is either asked first or the activity
            // finishes at once.
            if (AppSettings.shouldShowExitDialog(this)) {
                requestExit();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The detail screens (graphs, daily, hourly for a day) show an up arrow: it goes back.
        onBackPressed();
        return true;
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return frBannerBottom;
    }

    /**
     * Locks both drawers closed and replaces fr_fragment with fade animations on the back stack;
     * onBackPressed undoes both.
     */
    public void showFragment(BaseFragment fragment) {
        setDrawerLocked(true);
        FragmentUtils.replace(getSupportFragmentManager(), fragment, R.id.fr_fragment, true, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * When counting is enabled, each call stores count + 1 and returns true on every eighth. For
     * example, stored 7 becomes 8, 8 % 8 == 0 and the dialog shows; stored 8 becomes 9 and it does
     * not.
     */
    private boolean shouldShowRateDialog() {
        if (AppSettings.shouldCountRate(getActivity())) {
            int count = AppSettings.getRateCount(getActivity()) + 1;
            AppSettings.setRateCount(getActivity(), count);
            if (count > 0 && count % 8 == 0) {
                showRateDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * If showExitAd reports an ad is showing, the dialog is deferred to the ad listener through
     * exitPending; otherwise it opens at once.
     */
    public void requestExit() {
        if (showExitAd()) {
            exitPending = true;
        } else {
            showExitDialog();
        }
    }

    /**
     * Each side is checked and closed on its own, so both drawers end up closed.
     */
    public void closeDrawers() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Only opens: the start drawer in pager layout, the end drawer otherwise. It never closes one.
     */
    public void toggleMenuDrawer() {
        if (AppConfig.USE_PAGER_LAYOUT) {
            drawerLayout.openDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    public void openEndDrawer() {
        drawerLayout.openDrawer(Gravity.END);
    }

    @Override
    public void showForecast(long locationId) {
        errorView.setVisibility(View.GONE);
        // The pager is used only in pager mode with at least one address; otherwise a fresh
        // HomeFragment replaces the container.
        if (AppConfig.USE_PAGER_LAYOUT && !UnitConverter.isEmpty(presenter.getAddresses())) {
            // The adapter, tabs and page listener are built once; later calls keep the pages and
            // refresh them with the new location.
            if (pagerAdapter == null) {
                pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), getActivity(), locationId);
                viewPagerForecastTabs.setAdapter(pagerAdapter);
                // Keeps up to three pages on each side of the current one alive.
                viewPagerForecastTabs.setOffscreenPageLimit(3);
                tabLayout.setupWithViewPager(viewPagerForecastTabs);
                viewPagerForecastTabs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Each newly selected page is asked to refresh its content.
                        pagerAdapter.refreshFragment(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
            pagerAdapter.notifyDataSetChanged();
            if (presenter.getAddresses().size() <= 0) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
            // Syncs the title, background and selected location with the shown id.
            showAddress(presenter.getAddressById(locationId));
        } else {
            // A new fragment on every call, replaced without a back-stack entry, so back never
            // returns to an older location.
            homeFragment = HomeFragment.newInstance(locationId);
            FragmentUtils.replace(getSupportFragmentManager(), homeFragment, R.id.fragment_container, false);
        }
    }

    public void selectTab(int index) {
        if (viewPagerForecastTabs != null) {
            viewPagerForecastTabs.setCurrentItem(index);
        }
    }

    /**
     * Works only in pager mode once the adapter exists: locks the drawers and pushes the radar for
     * the current address onto the back stack.
     */
    public void showRadar() {
        if (pagerAdapter != null) {
            setDrawerLocked(true);
            RadarFragment fragment = RadarFragment.newInstance(presenter.getCurrentAddressId());
            FragmentUtils.replace(getSupportFragmentManager(), fragment, R.id.fragment_radar, true, R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void updateDetectIcon() {
        if (!AppSettings.isAutoDetectLocation(getActivity())) {
            // INVISIBLE rather than GONE, so the icon keeps its space in the toolbar row.
            ivNavDetectLocation.setVisibility(View.INVISIBLE);
        } else {
            ivNavDetectLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No gravity is passed, so the lock mode applies to both drawers.
     */
    public void setDrawerLocked(boolean locked) {
        if (locked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void showAddress(Address address) {
        // Runs even for a null address; everything below needs a non-null one.
        updateDetectIcon();
        if (address != null) {
            tvAddressName.setText(address.getAddressName());
            tvAddressName.setSelected(true);
            tvAddressName.setFocusable(true);
            WeatherEntity weatherEntity = address.getWeatherEntity();
            // The background follows the current icon and the day or night state; without current
            // data it falls back to bg_dark.
            if (weatherEntity != null && weatherEntity.getCurrently() != null) {
                setBackgroundRes(WeatherIconUtils.getBackground(weatherEntity.getCurrently().getIcon(), WeatherIconUtils.isDayTime(weatherEntity)));
            } else {
                setBackgroundRes(R.drawable.bg_dark);
            }
            // After 250 ms on this thread's looper, the adapter is pointed at this address and
            // page 0 is selected without animation; nothing happens if the pager was never built.
            new Handler().postDelayed(() -> {
                if (viewPagerForecastTabs != null && pagerAdapter != null) {
                    pagerAdapter.setLocationId(address.getId());
                    viewPagerForecastTabs.setCurrentItem(0, false);
                }
            }, 250);
        }
    }

    @Override
    public void setBackgroundRes(int res) {
        UnitConverter.loadImage(getActivity(), res, R.drawable.bg_dark, ivBackground);
    }

    @Override
    public void showLocationNotFound() {
        // Shows the error panel with its add-location button, which leads to SearchActivity.
        UnitConverter.loadImage(getActivity(), R.drawable.ic_satellite, ivError);
        errorView.setVisibility(View.VISIBLE);
        tvAddNewLocations.setVisibility(View.VISIBLE);
        tvError.setText(getString(R.string.msg_alert_location_not_found));
    }

    @OnClick(R.id.tv_add_new_locations)
    void onAddNewLocation() {
        // A network check runs first; without a connection only a toast is shown.
        if (!DimenUtils.isNetworkConnected(getActivity())) {
            DimenUtils.showToast(getActivity(), getString(R.string.msg_alert_network_not_found));
        } else {
            startActivity(new Intent(this, SearchActivity.class));
        }
    }

    /**
     * Left empty on purpose: a click listener makes the splash and loading overlays take taps, so
     * views beneath them do not react.
     */
    @OnClick({R.id.fr_splash, R.id.progress_loading})
    void fakeClickProgress() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK for request 116, with location mode on, triggers a forced location
            // refresh.
            if (requestCode == 116 && presenter.isLocationModeOn()) {
                presenter.refreshLocation(true);
            }
        }
    }

    private void initViews() {
        // Overlays, error panel and tabs start hidden and the spinner shows until the presenter
        // reports a result.
        mProgressLoading.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        loadingIcon.show();
        presenter.onIntent(getIntent());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        setupNavMenus();
        initLocation();
        // The splash stays up for 1 s; the null check covers a view that was unbound before the
        // delay ends.
        new Handler().postDelayed(() -> {
            if (frSplash != null) {
                frSplash.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void setupNavMenus() {
        NavMenuFragment navMenuFragment = new NavMenuFragment();
        // The end-side menu is always installed; pager mode also adds the start-side menu.
        FragmentUtils.replace(getSupportFragmentManager(), navMenuFragment, R.id.fr_navigation_menu, false);
        if (AppConfig.USE_PAGER_LAYOUT) {
            com.studio.weather.forecast.ui.menu.pager_version.NavMenuFragment navMenuFragmentLeft = new com.studio.weather.forecast.ui.menu.pager_version.NavMenuFragment();
            FragmentUtils.replace(getSupportFragmentManager(), navMenuFragmentLeft, R.id.fr_navigation_menu_left, false);
            DrawerLayout.LayoutParams layoutParamsRight = (DrawerLayout.LayoutParams) navView.getLayoutParams();
            // In pager mode the end drawer spans the full screen width and the start drawer 85% of
            // it, for example 918 px of a 1080 px screen.
            layoutParamsRight.width = ScreenUtils.getScreenWidth();
            navView.setLayoutParams(layoutParamsRight);
            DrawerLayout.LayoutParams layoutParamsLeft = (DrawerLayout.LayoutParams) navViewLeft.getLayoutParams();
            layoutParamsLeft.width = (int) (ScreenUtils.getScreenWidth() * 0.85f);
            navViewLeft.setLayoutParams(layoutParamsLeft);
        }
    }

    private void initLocation() {
        setDrawerLocked(false);
        presenter.setLowAccuracyAlertEnabled(true);
        // Permission is requested if missing, but refreshLocation(false) runs either way, and the
        // launch intent is handled afterwards.
        if (!LocationPermissionUtils.isGranted(this)) {
            presenter.requestLocationPermission();
        }
        presenter.refreshLocation(false);
        presenter.handleIntent(getIntent());
    }

    private void showRateDialog() {
        // Message, "later", "no thanks" with its callback, then "rate" with its callback.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.content(R.string.lbl_rate_app_content);
        builder.negativeText(R.string.action_later);
        builder.neutralText(R.string.action_no_thanks);
        // "No thanks" and "rate" both store rate-done; "later" has no callback, so nothing is
        // saved.
        builder.onNeutral((dialog, which) -> AppSettings.setRateDone(getActivity(), true));
        builder.positiveText(R.string.action_rate_five_stars);
        builder.onPositive((dialog, which) -> {
            AppSettings.setRateDone(getActivity(), true);
            AppActionUtils.rateApp(this);
        });
        builder.build().show();
    }

    private void showExitDialog() {
        // Stops a second exit dialog from opening over one already showing.
        if (exitDialog != null && exitDialog.isShowing()) return;
        View view = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);
        CheckBox cbNever = view.findViewById(R.id.cb_never_show_again);
        // With ads enabled, a medium-rectangle ad is placed in the dialog's ad container.
        if (AppConfig.SHOW_ADS) {
            ViewGroup fr = view.findViewById(R.id.fr_container_ads_exit);
            AdViewHelper.attachView(fr, AdViewHelper.getMrecView(this));
        }
        // Title, custom view, "cancel" with its callback, then "yes" with its callback.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.msg_exit_app);
        builder.customView(view, false);
        builder.negativeText(R.string.action_cancel);
        // Both buttons save the "never show again" choice; only "yes" finishes, after a 150 ms
        // delay that lets the dialog close.
        builder.onNegative((dialog, which) -> AppSettings.setExitDialogHidden(this, cbNever.isChecked()));
        builder.positiveText(R.string.action_yes);
        builder.onPositive((dialog, which) -> {
            AppSettings.setExitDialogHidden(this, cbNever.isChecked());
            new Handler().postDelayed(this::finish, 150);
        });
        // Any exception while building or showing the dialog goes to ErrorLogger instead of
        // propagating, and no dialog is shown.
        try {
            exitDialog = builder.build();
            exitDialog.show();
        } catch (Exception exception) {
            ErrorLogger.logException(exception);
        }
    }

    private void initAds() {
        // With ads enabled, the StartApp SDK starts with its splash and automatic interstitials
        // turned off.
        if (AppConfig.SHOW_ADS) {
            StartAppSDK.init(this, getString(R.string.startapp_app_id), true);
            StartAppAd.disableSplash();
            StartAppAd.disableAutoInterstitial();
        }
    }

    /**
     * Returns false without trying once an ad has been shown; otherwise returns whatever
     * showInterstitial reports for this listener.
     */
    private boolean showExitAd() {
        if (adShown) return false;
        return showInterstitial(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                ErrorLogger.log("adHidden");
                // A hidden ad resumes a deferred exit by opening the exit dialog.
                if (exitPending) {
                    exitPending = false;
                    showExitDialog();
                }
            }

            @Override
            public void adDisplayed(Ad ad) {
                ErrorLogger.log("adDisplayed");
                adShown = true;
            }

            @Override
            public void adClicked(Ad ad) {
                ErrorLogger.log("adClicked");
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                ErrorLogger.log("adNotDisplayed");
                // A failed ad also resumes the deferred exit, so the user can still leave when no
                // ad appears.
                if (exitPending) {
                    exitPending = false;
                    showExitDialog();
                }
            }
        });
    }
}

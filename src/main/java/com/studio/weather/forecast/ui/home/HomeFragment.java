/*
 * Shows the weather home screen for one saved address. onCreate reads the address id from the
 * arguments, and onCreateView builds a HomePresenter with it; the presenter then drives the screen
 * through HomeView callbacks such as showAddress and showError. showAddress picks one of three
 * states: an add-location page, a loading state that asks the presenter for weather, or rendering
 * through showWeatherData, which fills frame containers with lazily created subviews in staggered
 * Handler tasks and fades each one in. The current address and the cached subviews are shared
 * across these calls and cleared in onDestroyView. With AppConfig.USE_MAIN_ACTIVITY set,
 * navigation goes through MainActivity and the radar and graphs are hidden; otherwise detail
 * screens are added into fr_fragment_detail with FragmentUtils.
 */
package com.studio.weather.forecast.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.AppConfig;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weather.forecast.ads.AdViewHelper;
import com.studio.weather.forecast.ui.custom.WrapContentHeightViewPager;
import com.studio.weather.forecast.ui.daily.DailyFragment;
import com.studio.weather.forecast.ui.home.views.DailySubview;
import com.studio.weather.forecast.ui.home.views.HourlySubView;
import com.studio.weather.forecast.ui.home.views.NowExtraInfoSubView;
import com.studio.weather.forecast.ui.home.views.NowSubView;
import com.studio.weather.forecast.ui.home.views.RadarView;
import com.studio.weather.forecast.ui.home.views.SunMoonSubView;
import com.studio.weather.forecast.ui.home.views.WindPressureSubView;
import com.studio.weather.forecast.ui.home.views.adapters.GraphsPagerAdapter;
import com.studio.weather.forecast.ui.home.views.graphs.GraphsFragment;
import com.studio.weather.forecast.ui.hourly.HourlyFragment;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.radar.RadarFragment;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.wang.avi.AVLoadingIndicatorView;

import common.data.repository.AddressRepository;
import common.utils.ErrorLogger;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * Every bound view below is set by ButterKnife.bind in onCreateView and released by unbind in
 * onDestroyView, so delayed tasks check their containers for null before touching them.
 */
public class HomeFragment extends BaseFragment implements HomeView {

    /**
     * Base delay for rendering. Example: showAddress posts showWeatherData after 300 ms, which
     * posts the now section after another 300 ms, and its fade starts 100 ms later, about 700 ms
     * in total.
     */
    private final static long DELAY_MS = 300;

    /*View*/
    @BindView(R.id.ll_add_location_page)
    LinearLayout llAddLocationPage;
    @BindView(R.id.tv_add_new_locations)
    TextView tvAddNewLocations;
    @BindView(R.id.iv_add_or_detect_location)
    AppCompatImageView ivAddOrDetectLocation;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.iv_error)
    ImageView ivError;
    /**
     * Shown only by showError and hidden again whenever loading or data display begins.
     */
    @BindView(R.id.rl_error)
    View errorView;
    /**
     * Shown from creation and for each new address, and hidden when the now section is filled, on
     * error, or on the add-location page.
     */
    @BindView(R.id.loading_icon)
    AVLoadingIndicatorView loadingIndicatorView;
    /**
     * Each fr_ container gets one subview on first data, which is then reused; showAddress sets
     * most of them to zero alpha for a new address, and fadeIn brings them back.
     */
    @BindView(R.id.fr_daily_weather)
    FrameLayout frDailyWeather;
    @BindView(R.id.fr_detail_weather)
    FrameLayout frDetailWeather;
    @BindView(R.id.fr_hourly_weather)
    FrameLayout frHourlyWeather;
    @BindView(R.id.fr_medium_ads)
    FrameLayout frMediumAds;
    @BindView(R.id.fr_radar)
    FrameLayout frRadar;
    @BindView(R.id.fr_sun_moon)
    FrameLayout frSunMoon;
    @BindView(R.id.fr_weather_extra_info)
    FrameLayout frWeatherExtraInfo;
    @BindView(R.id.fr_wind_pressure_weather)
    FrameLayout frWindPressureWeather;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.iv_nav_menu)
    ImageView ivNavMenu;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.viewPager_graphs)
    WrapContentHeightViewPager viewPagerGraphs;
    @BindView(R.id.tv_title_of_graph)
    TextView tvTitleOfGraph;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_graph_view)
    View llGraphView;
    /**
     * A pull reloads the current address; the spinner is stopped on showing data, on loading, on
     * error and in onPause.
     */
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.container_weather_data)
    NestedScrollView containerWeatherData;

    /**
     * Null until setupGraphs runs, which happens only outside main-activity mode after data is
     * shown; the arrow click handlers read it.
     */
    private GraphsPagerAdapter graphsAdapter;
    private NowSubView nowSubView;
    private DailySubview dailySubView;
    /**
     * Created in each onCreateView with the same addressId and detached in onDestroyView.
     */
    private HomePresenter presenter;
    private Unbinder unbinder;
    /**
     * Last address passed to showAddress; its id is compared with the next one to tell a switch
     * from a refresh.
     */
    private Address address;
    private HourlySubView hourlySubView;
    /**
     * 0 means no id in the arguments, because newInstance leaves the key out for 0.
     */
    private Long addressId;
    private WindPressureSubView windPressureSubView;
    private NowExtraInfoSubView nowExtraInfoSubView;
    private RadarView radarView;
    private SunMoonSubView sunMoonSubView;
    private Context context;
    private int position = -1;
    /**
     * Screen height in pixels; the sun/moon animation starts once frSunMoon's on-screen top is
     * above this value.
     */
    private int scrollThreshold;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Context is kept for the presenter and the subviews, which are built later in delayed
        // tasks.
        context = getContext();
        addressId = 0L;
        scrollThreshold = ScreenUtils.getScreenHeight();


        // Read here so the id is ready when onCreateView builds the presenter.
        if (getArguments() != null && getArguments().containsKey("ADDRESS_ID")) {
            addressId = getArguments().getLong("ADDRESS_ID");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to come before any view access below; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        presenter = new HomePresenter(context, addressId);
        // After attachView the presenter can call back into showAddress, showError and the other
        // view methods.
        presenter.attachView(this);


        // Start state: only the loading indicator is visible until showAddress decides what to
        // reveal.
        llGraphView.setVisibility(View.GONE);
        containerWeatherData.setVisibility(View.GONE);
        ivAddOrDetectLocation.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingIndicatorView.show();

        //region setup main activity UI
        if (AppConfig.USE_MAIN_ACTIVITY) {

            // In main-activity mode the two icons swap roles: ivAddOrDetectLocation shows a menu
            // icon and toggles the drawer, and ivNavMenu shows a location icon.
            ivAddOrDetectLocation.setImageResource(R.drawable.ic_menu);

            ivNavMenu.setImageResource(R.drawable.ic_location_home);


            ivAddOrDetectLocation.setVisibility(View.VISIBLE);

            rlToolbar.setVisibility(View.GONE);

            if (AddressRepository.getInstance().getPreferences().isNavMenuHidden()) {
                // INVISIBLE, not GONE, so the hidden icon still keeps its layout space.
                ivNavMenu.setVisibility(View.INVISIBLE);
            } else {
                ivNavMenu.setVisibility(View.VISIBLE);
            }

        }

        //endregion
        return view;
    }

    @Override
    public void updateAddress(long addressId) {
        // Has no effect if this is called before onCreateView has created the presenter.
        if (presenter != null) {
            presenter.selectLocation(addressId);
        }

    }

    @OnClick(R.id.iv_add_or_detect_location)
    void onAddOrDetectLocation() {
        // In main-activity mode the button only toggles the drawer, and the return keeps
        // detectLocation from running.
        if (AppConfig.USE_MAIN_ACTIVITY) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).toggleMenuDrawer();
            }
            return;
        }
        if (presenter != null) {
            presenter.detectLocation();
        }

    }


    @OnClick(R.id.iv_nav_menu)
    void onMenuClicked() {
        if (presenter != null) {
            presenter.openMenu();
        }
    }

    @OnClick({R.id.rl_address})
    void onAddressClicked() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openEndDrawer();
        }
    }


    @OnClick(R.id.ll_graph_view)
    void onGraphsDetail() {
        // Taps are ignored until an address has been shown, because the detail screen needs its
        // id.
        if (address == null) return;
        // Main-activity mode hands the screen to MainActivity; otherwise GraphsFragment is added
        // into fr_fragment_detail with fade animations.
        if (AppConfig.USE_MAIN_ACTIVITY) {
            ((MainActivity) requireActivity()).showFragment(GraphsFragment.newInstance(this.address.getId()));
        } else {
            FragmentUtils.add(getFragmentManager(),
                    GraphsFragment.newInstance(this.address.getId()),
                    R.id.fr_fragment_detail,
                    true,
                    R.anim.fade_in,
                    R.anim.fade_out
            );
        }

    }

    /**
     * Rebuilds the graph pager for the current address with presenter.getPages(). The section is
     * shown only when weather exists, and the first title is set directly because the listener
     * reacts only to later page changes.
     */
    private void setupGraphs() {
        if (address != null) {

            if (llGraphView != null) {
                if (address.getWeatherEntity() != null) {
                    llGraphView.setVisibility(View.VISIBLE);
                } else {
                    llGraphView.setVisibility(View.GONE);
                }
                graphsAdapter = new GraphsPagerAdapter(getFragmentManager(), presenter.getPages(), context);
                viewPagerGraphs.setVisibility(View.VISIBLE);
                viewPagerGraphs.setAdapter(graphsAdapter);
                // The listener of an earlier call goes, so each page change is handled once.
                viewPagerGraphs.clearOnPageChangeListeners();
                viewPagerGraphs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Title and arrows follow the selected page.
                        tvTitleOfGraph.setText(graphsAdapter.getPageTitle(position));
                        updateArrows(position);

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                tvTitleOfGraph.setText(graphsAdapter.getPageTitle(0));
            }
        }

    }

    /**
     * Both arrows are shown first, then one is hidden at an end. Position 0 hides the left arrow,
     * position 5 hides the right one, and position 3 keeps both.
     */
    private void updateArrows(int position) {
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        if (position == 0) {
            ivLeft.setVisibility(View.INVISIBLE);
        } else if (position == 5) {
            ivRight.setVisibility(View.INVISIBLE);
        }
        // The word over each arrow shares its frame and hides with it.
        ((View) ivLeft.getParent()).setVisibility(ivLeft.getVisibility());
        ((View) ivRight.getParent()).setVisibility(ivRight.getVisibility());
    }

    /**
     * The background comes from the current icon and WeatherIconUtils.isDayTime. Without current
     * conditions nothing changes; otherwise MainActivity sets it, or it is loaded into
     * ivBackground together with bg_dark_widget.
     */
    private void applyBackground() {
        if (this.address != null) {
            WeatherEntity weatherEntity = this.address.getWeatherEntity();
            if (weatherEntity != null && weatherEntity.getCurrently() != null) {
                if (AppConfig.USE_MAIN_ACTIVITY) {
                    ((MainActivity) requireActivity()).setBackgroundRes(WeatherIconUtils.getBackground(weatherEntity.getCurrently().getIcon(), WeatherIconUtils.isDayTime(weatherEntity)));
                } else {
                    UnitConverter.loadImage(context, WeatherIconUtils.getBackground(weatherEntity.getCurrently().getIcon(), WeatherIconUtils.isDayTime(weatherEntity)), R.drawable.bg_dark_widget, ivBackground);
                }
            }
        }

    }

    @Override
    public void openDailyDetail() {
        if (address == null) return;
        if (AppConfig.USE_MAIN_ACTIVITY) {
            ((MainActivity) requireActivity()).selectTab(2);
        } else {
            FragmentUtils.add(getFragmentManager(),
                    DailyFragment.newInstance(this.address.getId()),
                    R.id.fr_fragment_detail,
                    true,
                    R.anim.fade_in,
                    R.anim.fade_out
            );
        }

    }

    @Override
    public void openHourlyDetail() {
        if (address == null) return;
        if (AppConfig.USE_MAIN_ACTIVITY) {
            ((MainActivity) requireActivity()).selectTab(1);
        } else {
            FragmentUtils.add(getFragmentManager(),
                    HourlyFragment.newInstanceForAddress(this.address.getId()),
                    R.id.fr_fragment_detail,
                    true,
                    R.anim.fade_in,
                    R.anim.fade_out
            );
        }
    }

    @Override
    public void openHourlyForDay(DataDay dataDay) {
        if (dataDay == null) return;
        if (AppConfig.USE_MAIN_ACTIVITY) {
            ((MainActivity) requireActivity()).showFragment(HourlyFragment.newInstance(this.address.getId(), dataDay.getTime()));

        } else {
            FragmentUtils.add(getFragmentManager(),
                    HourlyFragment.newInstance(this.address.getId(), dataDay.getTime()),
                    R.id.fr_fragment_detail,
                    true,
                    R.anim.fade_in,
                    R.anim.fade_out
            );
        }

    }

    /**
     * The swipe spinner is stopped because the loading indicator takes its place.
     */
    private void showLoading() {
        containerWeatherData.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingIndicatorView.show();
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showAddress(Address address) {
        if (address == null) return;

        boolean isFirst = false;

        // Example: with address 5 on screen, getting 5 again keeps isFirst false, so content and
        // scroll position stay; getting 7 sets it true.
        if (this.address == null || !this.address.getId().equals(address.getId())) {
            isFirst = true;
        }

        this.address = address;
        // Outside main-activity mode, the icon shows whether this entry is the current location.
        if (!AppConfig.USE_MAIN_ACTIVITY) {
            if (this.address.isCurrentAddress()) {
                ivAddOrDetectLocation.setImageResource(R.drawable.ic_location_white);
            } else {
                ivAddOrDetectLocation.setImageResource(R.drawable.ic_add_white_24dp);
            }
        }


        // An isAds entry hides the swipe area, shows the add-location page with a fixed background
        // and optionally an MREC ad, and returns before any weather work.
        if (this.address.isAds()) {
            swipeRefreshLayout.setVisibility(View.GONE);
            llAddLocationPage.setVisibility(View.VISIBLE);
            loadingIndicatorView.hide();
            tvAddressName.setText(getString(R.string.lbl_add_location));
            UnitConverter.loadImage(context, R.drawable.bg_cloudy_day, R.drawable.bg_dark_widget, ivBackground);

            if (AppConfig.SHOW_ADS) {
                AdViewHelper.attachView(frMediumAds, AdViewHelper.getMrecView(requireActivity()));
            }
            return;
        }

        ivAddOrDetectLocation.setVisibility(View.VISIBLE);

        ErrorLogger.log("isFirstSet: " + isFirst);

        // For a new address, the loading indicator comes back, the containers go invisible at
        // alpha 0 so fadeIn can animate them from 0 to 1, and the scroll goes back to the top.
        if (isFirst) {

            // Posted, so it runs only after the current message has finished.
            new Handler().post(() -> {
                if (loadingIndicatorView != null) {
                    loadingIndicatorView.setVisibility(View.VISIBLE);
                    loadingIndicatorView.show();
                }
            });
            frDetailWeather.setVisibility(View.INVISIBLE);
            frHourlyWeather.setVisibility(View.INVISIBLE);
            frDailyWeather.setVisibility(View.INVISIBLE);
            frWeatherExtraInfo.setVisibility(View.INVISIBLE);
            frWindPressureWeather.setVisibility(View.INVISIBLE);
            llGraphView.setVisibility(View.INVISIBLE);

            // A zero-duration animation applies the alpha at once through the same animator that
            // fadeIn uses.
            ViewPropertyAnimatorCompat animCompat = ViewCompat.animate(frDetailWeather);
            animCompat.alpha(0);
            animCompat.setDuration(0);
            animCompat.start();


            animCompat = ViewCompat.animate(frHourlyWeather);
            animCompat.alpha(0);
            animCompat.setDuration(0);
            animCompat.start();


            animCompat = ViewCompat.animate(frDailyWeather);
            animCompat.alpha(0);
            animCompat.setDuration(0);
            animCompat.start();


            animCompat = ViewCompat.animate(frWeatherExtraInfo);
            animCompat.alpha(0);
            animCompat.setDuration(0);
            animCompat.start();

            animCompat = ViewCompat.animate(frWindPressureWeather);
            animCompat.alpha(0);
            animCompat.setDuration(0);
            animCompat.start();


            animCompat = ViewCompat.animate(llGraphView);
            animCompat.alpha(0);
            animCompat.setDuration(0);
            animCompat.start();

            containerWeatherData.scrollTo(0, 0);
            // Replaced on every new address, so only one listener checks the sun/moon position.
            containerWeatherData.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // start the sun/moon animation once its view scrolls into the visible area
                    if (sunMoonSubView != null && sunMoonSubView.isIdle()) {
                        int[] location = new int[]{0, 0};

                        frSunMoon.getLocationOnScreen(location);

                        // Example: with a screen height of 1920, once frSunMoon's top reaches y
                        // 1800 the seek bar animation starts, as long as the view reports idle.
                        if (location[1] < scrollThreshold) {
                            sunMoonSubView.animateSeekBar(0);
                        }

                    }


                }
            });
        }

        tvAddressName.setText(this.address.getAddressName());

        // Selected state is what lets a marquee-ellipsized TextView scroll a long name.
        tvAddressName.setSelected(true);


        ErrorLogger.log(this.address.getAddressName());

        // Without weather or current conditions the screen goes to loading, and the presenter's
        // result comes back through this view's callbacks.
        if (address.getWeatherEntity() == null || address.getWeatherEntity().getCurrently() == null) {
            showLoading();
            presenter.loadWeather(this.address);
        } else {
            // With data, the container shows at once, the background is applied, and the sections
            // fill in after DELAY_MS.
            errorView.setVisibility(View.GONE);
            containerWeatherData.setVisibility(View.VISIBLE);
            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            applyBackground();
            new Handler().postDelayed(() -> showWeatherData(address), DELAY_MS);

        }


    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Before the first address arrives a pull does nothing.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (this.address != null) {
                presenter.loadWeather(this.address);
            }
        });


    }

    /**
     * Fills each section in its own delayed task so they appear in sequence. Subviews are created
     * once and fed again on later calls. Each task checks its container for null, because the view
     * may be gone when the task runs. Tasks use the address parameter, not the field.
     */
    private void showWeatherData(Address address) {
        if (frDetailWeather == null) return;
        new Handler().postDelayed(() -> {
            if (frDetailWeather == null) return;

            if (nowSubView == null) {
                nowSubView = new NowSubView(context);
                nowSubView.setDataForViews(address);
                frDetailWeather.addView(nowSubView);
            } else {
                nowSubView.setDataForViews(address);
            }

            // The fade begins 100 ms after the data is set.
            new Handler().postDelayed(() -> fadeIn(frDetailWeather), 100);

            // The loader is hidden once the first section, the current conditions, is filled.
            new Handler().post(() -> {
                if (loadingIndicatorView != null) {
                    loadingIndicatorView.hide();
                }

            });


        }, DELAY_MS);

        // This section and the next ones all run at DELAY_MS + 25, about 25 ms after the now
        // section.
        new Handler().postDelayed(() -> {
            if (frHourlyWeather == null) return;

            if (hourlySubView == null) {
                hourlySubView = new HourlySubView(context, this);
                hourlySubView.setDataForViews(address);
                frHourlyWeather.addView(hourlySubView);
            } else {
                hourlySubView.setDataForViews(address);
            }
            new Handler().postDelayed(() -> fadeIn(frHourlyWeather), 100);
        }, DELAY_MS + 25);

        new Handler().postDelayed(() -> {
            if (frDailyWeather == null) return;
            if (dailySubView == null) {
                dailySubView = new DailySubview(context, this, this);
                dailySubView.setDataForViews(address);
                frDailyWeather.addView(dailySubView);
            } else {
                dailySubView.setDataForViews(address);
            }
            new Handler().postDelayed(() -> fadeIn(frDailyWeather), 100);
        }, DELAY_MS + 25);


        new Handler().postDelayed(() -> {
            if (frWeatherExtraInfo == null) return;
            if (nowExtraInfoSubView == null) {
                nowExtraInfoSubView = new NowExtraInfoSubView(context);
                nowExtraInfoSubView.setDataForViews(address);
                frWeatherExtraInfo.addView(nowExtraInfoSubView);
            } else {
                nowExtraInfoSubView.setDataForViews(address);
            }
            new Handler().postDelayed(() -> fadeIn(frWeatherExtraInfo), 100);
        }, DELAY_MS + 25);

        new Handler().postDelayed(() -> {

            if (frWindPressureWeather == null) return;
            if (windPressureSubView == null) {
                windPressureSubView = new WindPressureSubView(context);
                windPressureSubView.setDataForViews(address);
                frWindPressureWeather.addView(windPressureSubView);
            } else {
                windPressureSubView.setDataForViews(address);
            }
            new Handler().postDelayed(() -> fadeIn(frWindPressureWeather), 100);
        }, DELAY_MS + 25);


        new Handler().postDelayed(() -> {
            if (frSunMoon == null) return;
            if (sunMoonSubView == null) {
                sunMoonSubView = new SunMoonSubView(context);
                sunMoonSubView.setDataForViews(address);
                frSunMoon.addView(sunMoonSubView);
            } else {
                sunMoonSubView.setDataForViews(address);
            }
            new Handler().postDelayed(() -> fadeIn(frSunMoon), 100);
        }, DELAY_MS + 25);


        // Main-activity mode hides radar and graphs, and the return skips building both.
        if (AppConfig.USE_MAIN_ACTIVITY) {
            frRadar.setVisibility(View.GONE);
            llGraphView.setVisibility(View.GONE);
            return;
        } else {

            new Handler().postDelayed(() -> {
                if (llGraphView == null) return;
                // Arrows are refreshed for the current page, because the listener does not fire
                // when the adapter is set.
                setupGraphs();
                updateArrows(viewPagerGraphs.getCurrentItem());
                new Handler().postDelayed(() -> fadeIn(llGraphView), 100);

            }, DELAY_MS + 25);

            new Handler().postDelayed(() -> {

                // This also checks the field, which onDestroyView clears.
                if (frRadar == null || this.address == null) return;

                if (radarView == null) {
                    radarView = new RadarView(context);
                    // Taps on the radar come back through this view, for example openRadarDetail.
                    radarView.setCallback(this);
                    radarView.setLocation(address.getLatitude(), address.getLongitude());
                    frRadar.addView(radarView);
                } else {
                    radarView.setLocation(address.getLatitude(), address.getLongitude());
                }

                new Handler().postDelayed(() -> fadeIn(frRadar), 100);
            }, DELAY_MS + 525);

        }


    }

    @OnClick({R.id.tv_add_new_locations})
    public void onAddNewLocation() {
        // Opens the search screen to add a location.
        Intent intent = new Intent(context, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void openRadarDetail() {
        if (address == null) return;
        if (AppConfig.USE_MAIN_ACTIVITY) {
            ((MainActivity) requireActivity()).showFragment(RadarFragment.newInstance(this.address.getId()));
        } else {

            FragmentUtils.add(getFragmentManager(),
                    RadarFragment.newInstance(this.address.getId()),
                    R.id.fr_fragment_detail,
                    true,
                    R.anim.fade_in,
                    R.anim.fade_out
            );
        }


    }

    public static HomeFragment newInstance(long addressId) {

        Bundle args = new Bundle();
        // A 0 id is left out, and onCreate then keeps its default of 0 either way.
        if (addressId != 0L) {

            args.putLong("ADDRESS_ID", addressId);
        }
        HomeFragment fragment = new HomeFragment();

        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter exists here, because onCreateView always runs before onResume.
        presenter.resume();
    }

    @OnClick(R.id.iv_right)
    public void onClickNextGraph() {
        // graphsAdapter must already be set by setupGraphs when this runs.
        if (viewPagerGraphs.getCurrentItem() < graphsAdapter.getCount()) {
            viewPagerGraphs.setCurrentItem(viewPagerGraphs.getCurrentItem() + 1);
        }
    }

    @OnClick(R.id.iv_left)
    public void onClickPreviousGraph() {
        // Stops at the first page.
        if (viewPagerGraphs.getCurrentItem() > 0) {
            viewPagerGraphs.setCurrentItem(viewPagerGraphs.getCurrentItem() - 1);
        }
    }


    @Override
    public void showError(String error) {
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        loadingIndicatorView.hide();
        containerWeatherData.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }


    /**
     * Counterpart of the zero alpha set in showAddress. It makes the view visible, then animates
     * to full opacity over 200 ms; a container already at alpha 1 only changes visibility.
     */
    private void fadeIn(View view) {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        ViewPropertyAnimatorCompat compat = ViewCompat.animate(view);
        compat.alpha(1);
        compat.setDuration(200);
        compat.start();
    }

    @Override
    public void onPause() {
        // Stops the swipe spinner so it does not stay on while the screen is paused.
        super.onPause();

        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ErrorLogger.log("position: " + position);
        presenter.detachView();
        unbinder.unbind();
        address = null;
        nowSubView = null;
        hourlySubView = null;
        dailySubView = null;
        windPressureSubView = null;
        radarView = null;
        nowExtraInfoSubView = null;
        sunMoonSubView = null;
    }

}

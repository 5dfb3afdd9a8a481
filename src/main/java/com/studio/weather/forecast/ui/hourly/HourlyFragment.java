/*
 * Shows an hourly forecast list for one stored address, either its current forecast or, when a
 * positive time is given, the forecast for that time. The fragment creates its HourlyPresenter in
 * onCreate and starts a load in onViewCreated. The presenter answers through the HourlyView calls,
 * with showWeather always coming before showHourlyData: showWeather builds the adapter over
 * hourlyList and sets the address's zone, then showHourlyData refills hourlyList and notifies that
 * adapter. Views are bound in onCreateView and cleared in onDestroyView, but the presenter stays
 * attached until onDestroy, so the view callbacks check for null views.
 */
package com.studio.weather.forecast.ui.hourly;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.DimenUtils;
import common.utils.ErrorLogger;
import common.utils.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class HourlyFragment extends BaseFragment implements HourlyView{

    /**
     * Which stored address to show; it is set from the arguments in onCreate and replaced by
     * updateAddress.
     */
    private long addressId;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_background_hourly)
    ImageView ivBackground;

    @BindView(R.id.rv_hourly_daily)
    RecyclerView rvHourlyDaily;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.tv_alpha_overlay)
    TextView tvAlphaOverlay;
    private HourlyAdapter adapter;
    private Context context;
    private HourlyPresenter presenter;
    private Unbinder binding;
    /**
     * Requested forecast time in seconds, since it is multiplied by 1000 for the same formatDate
     * that takes System.currentTimeMillis; 0 means no time was given, and the current hourly
     * forecast is loaded instead.
     */
    private long time = 0;
    /**
     * The device zone until showWeather takes the address's; used for the toolbar date and the
     * current hour in showWeather.
     */
    private String timeZoneId = TimeZone.getDefault().getID();
    /**
     * Refilled in place by showHourlyData rather than replaced, so the list reference handed to
     * each HourlyAdapter stays the same object.
     */
    private List<DataHour> hourlyList = new ArrayList<>();

    /**
     * Builds a fragment for one address at a given time; any positive time sends every load
     * through presenter.loadWeather and shows the dated toolbar.
     */
    public static HourlyFragment newInstance(long addressId, long time) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        args.putLong("time", time);
        HourlyFragment fragment = new HourlyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves out the time key, so onCreate keeps time at 0 and the fragment loads the address's
     * current hourly forecast.
     */
    public static HourlyFragment newInstanceForAddress(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        HourlyFragment fragment = new HourlyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean hasData() {
        return DimenUtils.isNotEmpty(hourlyList);
    }

    @Override
    public void updateAddress(long addressId){
        this.addressId = addressId;
        // Until onCreate has built the presenter, only the field changes, and onCreate then reads
        // addressId from the arguments again.
        if (presenter != null) {
            ErrorLogger.log("refreshData - mAddressId: " + addressId);
            if(time > 0){
                presenter.loadWeather(addressId, time);
            }else {
                presenter.loadHourly(addressId);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaching also unregisters the presenter from EventBus, so no events reach this fragment
        // after it is destroyed.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null, while the presenter can still call in until
        // onDestroy.
        binding.unbind();
    }

    @Override
    public void refreshAdapter() {
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        DimenUtils.showToast(context, getString(R.string.msg_alert_get_weather_data_failed));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        // getArguments() is used without a null check, so the fragment has to be made through one
        // of the two factory methods.
        addressId = getArguments().getLong("ADDRESS_ID");
        if (getArguments().containsKey("time"))
            time = getArguments().getLong("time");

        // The presenter exists before any view does; its loads start only from onViewCreated,
        // updateAddress or its own events.
        presenter = new HourlyPresenter(context);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly_daily, container, false);
        binding = ButterKnife.bind(this, view);
        getBaseActivity().setSupportActionBar(toolbar);
        // requireNonNull fails at once if setting the toolbar left the activity without an action
        // bar.
        Objects.requireNonNull(getBaseActivity().getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Hidden by default and shown only for a dated forecast; the subtitle here uses the device
        // zone until showWeather rewrites it in the address's zone.
        toolbar.setVisibility(View.GONE);
        toolbar.setTitle(context.getString(R.string.lbl_hourly_forecast));
        if(time > 0) {
            toolbar.setVisibility(View.VISIBLE);
            // For example, a time of 1700000000 is passed as 1700000000000 milliseconds.
            toolbar.setSubtitle(DimenUtils.formatDate( time * 1000, TimeZone.getDefault().getID(), "EEEE, MMMM dd yyyy"));
        }
        return view;
    }

    @Override
    public void showHourlyData(List<DataHour> hourlyData) {
        // progressBar is null after unbind, while the presenter stays attached until onDestroy.
        if (progressBar != null) progressBar.setVisibility(View.GONE);

        hourlyList.clear();
        // The entries are copied in, so the presenter's subList view is not kept; before
        // showWeather has run there is no adapter to notify yet.
        hourlyList.addAll(hourlyData);
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner stays until showHourlyData or showError hides it, so a load that returns
        // early, such as one for an unknown address, leaves it showing.
        progressBar.setVisibility(View.VISIBLE);

        if(time > 0){
            presenter.loadWeather(addressId, time);
        }else {
            presenter.loadHourly(addressId);
        }
        ivBackground.setVisibility(View.VISIBLE);
        // With a dark background the fixed bg_dark image is used and the overlay is hidden;
        // otherwise the overlay stays, and showWeather picks an image from the current icon and
        // hour.
        if (Preferences.getBoolean(context, "dark_background_enable", false)) {
            tvAlphaOverlay.setVisibility(View.GONE);
            UnitConverter.loadImage(context, R.drawable.bg_dark, ivBackground);
        } else {
            tvAlphaOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWeather(WeatherEntity weatherEntity, String currentIcon) {
        // Without a view (unbound, on the back stack) there is nothing to draw; onViewCreated loads
        // again when the view comes back.
        if (rvHourlyDaily == null) return;
        // A new adapter is built on every call, so it always carries the latest WeatherEntity,
        // while hourlyList keeps whatever rows were last shown.
        adapter = new HourlyAdapter(context, hourlyList, weatherEntity);
        // Set before the hour and the toolbar date below are formatted, because both read it.
        timeZoneId = weatherEntity.getTimezone();
        rvHourlyDaily.setLayoutManager(new LinearLayoutManager(context));
        rvHourlyDaily.setAdapter(adapter);

        // A null icon, as loadHourly sends when AppConfig.DISABLE_ICON_BACKGROUND is set, keeps
        // the current background.
        if(!Preferences.getBoolean(context, "dark_background_enable", false) && currentIcon != null){
            // The hour comes from timeZoneId, the address's zone. "HH" yields 00–23, so "07" parses
            // to 7.
            int currentHour = Integer.parseInt(DimenUtils.formatDate(System.currentTimeMillis(), timeZoneId, "HH"));
            int idDrawable = WeatherIconUtils.getBackground(currentIcon, currentHour);
            UnitConverter.loadImage(context, idDrawable, ivBackground);
        }
        // The dated subtitle is redrawn in the address's zone, which can differ from the device
        // zone used in onCreateView.
        if(time > 0 && toolbar != null) {
            toolbar.setTitle(context.getString(R.string.lbl_hourly_forecast));
            if(time > 0) {
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setSubtitle(DimenUtils.formatDate( time * 1000, timeZoneId, "EEEE, MMMM dd yyyy"));
            }
        }
    }
}

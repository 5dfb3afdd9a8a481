/*
 * Shows the daily forecast screen for one saved address. onCreate caches the context and reads the
 * address id from the arguments. onCreateView binds the views, sets up the toolbar in non-free
 * builds and registers with EventBus. onViewCreated calls initData, which loads the address,
 * refills the shared days list without today, picks a background and installs a new DailyAdapter.
 * Weather-data and address-selection events rerun initData, while unit and format setting changes
 * only redraw the rows. onDestroyView unbinds the views and unregisters, pairing with
 * onCreateView.
 */
package com.studio.weather.forecast.ui.daily;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.AppConfig;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.data.events.SettingsChangeType;
import com.studio.weather.forecast.data.events.SettingsChangedEvent;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weather.forecast.utils.WeatherIconUtils;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.DimenUtils;
import common.utils.ErrorLogger;
import common.utils.Preferences;
import common.data.repository.AddressRepository;
import shared.weather.sdk.events.WeatherEvent;
import shared.weather.sdk.events.WeatherEventType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyFragment extends BaseFragment {
    /**
     * Replaced on every initData that finds the address; null until the first one does.
     */
    private DailyAdapter adapter;
    private Unbinder binder;
    /**
     * Comes from the arguments at first, then is replaced by updateAddress or by an
     * ADDRESS_SELECTED event.
     */
    private long addressId;
    /**
     * The same list instance is given to every adapter; initData clears and refills it in place.
     */
    private List<DataDay> days = new ArrayList<>();
    /**
     * Set in onCreate; both onCreateView and initData read it.
     */
    private Context context;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_background_hourly)
    ImageView ivBackground;
    @BindView(R.id.rv_hourly_daily)
    RecyclerView rvHourlyDaily;
    @BindView(R.id.tv_alpha_overlay)
    TextView tvAlphaOverlay;

    /**
     * Returns without effect if the address is not found or the views are unbound (rvHourlyDaily
     * is null after unbind). If the address has no weather entity, days stays empty and a list
     * with no rows is installed.
     */
    private void initData() {
        AddressRepository addressRepository = AddressRepository.getInstance();
        Address address = addressRepository.getAddressDataSource().getAddressById(addressId);
        if (address != null && days != null && rvHourlyDaily != null) {
            ErrorLogger.log("initData - mAddressId: " + addressId);
            days.clear();
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null) {
                // With eight daily entries, seven rows remain after the removal, starting with
                // tomorrow.
                days.addAll(weatherEntity.getDaily().getData());
                // The first entry is today
                days.remove(0);
                String timezone = weatherEntity.getTimezone();

                // Only non-free builds with the dark background off choose a background from the
                // current weather icon and the address's local hour. For example, an "HH" of "07"
                // parses to 7.
                if (!AppConfig.isFree) {
                    if (!Preferences.getBoolean(context, "dark_background_enable", false)) {
                        int hourOfDay = Integer.parseInt(DimenUtils.formatDate(System.currentTimeMillis(), timezone, "HH"));
                        UnitConverter.loadImage(context, WeatherIconUtils.getBackground(weatherEntity
                                .getCurrently().getIcon(), hourOfDay), ivBackground);
                    }
                }
            }

            // With a null entity the list is empty at this point, so the adapter never reads the
            // entity.
            adapter = new DailyAdapter(context, days, weatherEntity);
            rvHourlyDaily.setLayoutManager(new LinearLayoutManager(context));
            rvHourlyDaily.setAdapter(adapter);
        }
    }

    /**
     * Stores the id under "ADDRESS_ID", the key that onCreate reads back.
     */
    public static DailyFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        DailyFragment fragment = new DailyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reflects the last initData: false before the first load or when the address has no weather
     * entity.
     */
    public boolean hasData() {
        return DimenUtils.isNotEmpty(days);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hourly_daily, container, false);
        // Kept so that onDestroyView can release these view references.
        binder = ButterKnife.bind(this, root);

        // Setting the title relies on context, which onCreate assigns.
        if (!AppConfig.isFree) {
            // Only non-free builds make this toolbar the activity's action bar with an up arrow;
            // free builds hide it.
            getBaseActivity().setSupportActionBar(toolbar);
            getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle(context.getString(R.string.lbl_daily_forecast));
        } else {
            toolbar.setVisibility(View.GONE);
        }

        // Registering here and unregistering in onDestroyView limits events to the time the views
        // exist. EventBus throws if the same subscriber registers twice while still registered, so
        // the two calls must stay paired.
        EventBus.getDefault().register(this);

        return root;
    }

    @Override
    public void updateAddress(long addressId) {
        // Reloads even when the id is unchanged, which is unlike ADDRESS_SELECTED.
        this.addressId = addressId;
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls rvHourlyDaily, so any later initData call stops at its null check.
        binder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because both handlers touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WeatherEvent event) {
        // A data change reloads only for this fragment's address. A selection switches to the new
        // address unless the fragment already shows it.
        if (event.type == WeatherEventType.WEATHER_DATA_CHANGED) {
            if (addressId == event.addressId) {
                initData();
            }
        } else if (event.type == WeatherEventType.ADDRESS_SELECTED) {
            if (addressId == event.addressId)
                return;
            this.addressId = event.addressId;
            initData();
        }
    }

    /**
     * These six setting types only change how rows are formatted, and DailyAdapter reads settings
     * at bind time, so a redraw is enough. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(SettingsChangedEvent event) {
        if (event != null && (event.type == SettingsChangeType.TEMPERATURE_UNIT_CHANGED
                || event.type == SettingsChangeType.TIME_FORMAT_CHANGED
                || event.type == SettingsChangeType.WIND_SPEED_UNIT_CHANGED
                || event.type == SettingsChangeType.PRESSURE_FORMAT_CHANGED
                || event.type == SettingsChangeType.PRECIPITATION_FORMAT_CHANGED
                || event.type == SettingsChangeType.DATE_FORMAT_CHANGED)) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Reads the id that newInstance stored.
        addressId = getArguments().getLong("ADDRESS_ID");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the views are bound, so initData passes its rvHourlyDaily check.
        initData();
        // In dark mode initData skipped the weather background, so the dark drawable is loaded
        // here and the overlay is hidden. Otherwise the overlay stays visible over the weather
        // background.
        if (!AppConfig.isFree) {
            if (Preferences.getBoolean(context, "dark_background_enable", false)) {
                tvAlphaOverlay.setVisibility(View.GONE);
                UnitConverter.loadImage(context, R.drawable.bg_dark, ivBackground);
            } else {
                tvAlphaOverlay.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Builds the drawer's location rows from the address store and rebuilds them on EventBus address
 * events. A row tap goes through NavigationUtils and closes the drawer through the hosting
 * MainActivity. Registration lasts from onCreateView to onDestroyView, so events arrive only while
 * llLocations is bound.
 */
package com.studio.weather.forecast.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseFragment;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weather.forecast.utils.NavigationUtils;
import com.studio.weathersdk.models.Address;

import common.data.repository.AddressRepository;
import shared.weather.sdk.database.AddressDataSource;
import shared.weather.sdk.events.WeatherEvent;
import shared.weather.sdk.events.WeatherEventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * End drawer with the saved locations. Tapping one shows it on the main screen, its remove label
 * deletes it, and the add row opens the search. The list is redrawn whenever it changes.
 */
public class NavMenuFragment extends BaseFragment {

    @BindView(R.id.ll_locations)
    LinearLayout llLocations;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_menu, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered together with the view because the handler writes into llLocations; the
        // unregister in onDestroyView ends it with the view.
        EventBus.getDefault().register(this);
        showLocations();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before unbind, so no event can reach showLocations after llLocations is
        // nulled.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherEvent(WeatherEvent event) {
        // Every other event type is ignored; only these two trigger a rebuild.
        if (event.type == WeatherEventType.ADDRESS_LIST_CHANGED || event.type == WeatherEventType.CURRENT_LOCATION_DATA_CHANGED) {
            showLocations();
        }
    }

    private void showLocations() {
        // Rows are rebuilt from scratch, so the list always matches the store's current addresses
        // and never holds duplicates from an earlier fill.
        llLocations.removeAllViews();
        for (Address address : AddressRepository.getInstance().getAddressDataSource().getAllAddresses()) {
            View row = getLayoutInflater().inflate(R.layout.item_nav_location, llLocations, false);
            ((TextView) row.findViewById(R.id.tv_location_name)).setText(address.getAddressName());
            // Each lambda captures its own address, so every row opens and removes its own id.
            row.setOnClickListener(v -> {
                NavigationUtils.showLocation(address.getId());
                closeDrawers();
            });
            // The tap only changes the store; the row leaves the screen only when showLocations
            // runs again.
            row.findViewById(R.id.tv_remove_location).setOnClickListener(v -> removeLocation(address.getId()));
            llLocations.addView(row);
        }
    }

    /**
     * The main screen shows the first remaining location; with none left it shows "location not
     * found" and the add button.
     */
    private void removeLocation(long addressId) {
        AddressDataSource store = AddressRepository.getInstance().getAddressDataSource();
        store.deleteAddress(addressId);
        // The store is read again after the delete; only an empty list under MainActivity switches
        // the main screen, and under any other host nothing more happens.
        if (store.getAllAddresses().isEmpty() && getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).showLocationNotFound();
        }
    }

    @OnClick(R.id.tv_add_location)
    void onAddLocation() {
        // The drawer is closed before the search opens, so it is already shut when the user
        // returns.
        closeDrawers();
        startActivity(new Intent(getContext(), SearchActivity.class));
    }

    private void closeDrawers() {
        // Under any host other than MainActivity this does nothing.
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).closeDrawers();
        }
    }
}

/*
 * Runs a place lookup on an IO thread for every query of two or more trimmed characters, disposing
 * the previous one so only the latest result reaches the list. places and the adapter's strings
 * are filled together in the same order, so a tapped row index finds its Address. A pick inserts
 * the place and starts a WeatherRequest, and both of its listener callbacks go on to show the
 * saved address and close.
 */
package com.studio.weather.forecast.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BaseActivity;
import com.studio.weather.forecast.utils.NavigationUtils;
import com.studio.weathersdk.models.Address;

import common.data.repository.AddressRepository;
import common.utils.ErrorLogger;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lib.weather.sdk.network.listener.WeatherLoadListener;
import lib.weather.sdk.network.request.WeatherRequest;
import shared.weather.sdk.location.PlaceLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Location search. Each change of the typed name (two letters or more) asks the place server for
 * matches. Picking one saves it, fetches its weather, then asks the main screen to show it and
 * closes.
 */
public class SearchActivity extends BaseActivity implements WeatherLoadListener {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search_message)
    TextView tvSearchMessage;
    @BindView(R.id.lv_places)
    ListView lvPlaces;
    private Unbinder unbinder;
    /**
     * Kept in step with the adapter's strings, so a list position picks the matching Address.
     */
    private final List<Address> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Disposable search;
    /**
     * Id of the last place inserted, read when the weather callback arrives.
     */
    private long addedAddressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The adapter has its own string list; the entries are rebuilt from places by showPlaces.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        unbinder = ButterKnife.bind(this);
        lvPlaces.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Disposing the lookup keeps a pending result from writing into views after unbind.
        if (search != null) search.dispose();
        unbinder.unbind();
        super.onDestroy();
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onQueryChanged(Editable text) {
        String query = text.toString().trim();
        // The earlier lookup is dropped first, so a slow answer to an old query cannot overwrite
        // the list.
        if (search != null) search.dispose();
        // For example, "a " trims to "a", length 1: the list and the message are cleared and no
        // request is made.
        if (query.length() < 2) {
            showPlaces(new ArrayList<>());
            tvSearchMessage.setText("");
            return;
        }
        tvSearchMessage.setText(R.string.msg_searching);
        search = Observable.fromCallable(() -> PlaceLookup.search(getApplicationContext(), query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    showPlaces(result);
                    // An empty result shows the no-place message; any match clears the message.
                    tvSearchMessage.setText(result.isEmpty() ? getString(R.string.msg_no_place_found) : "");
                }, e -> {
                    ErrorLogger.logException(e);
                    showPlaces(new ArrayList<>());
                    tvSearchMessage.setText(R.string.msg_alert_network_not_found);
                });
    }

    private void showPlaces(List<Address> result) {
        places.clear();
        places.addAll(result);
        adapter.clear();
        for (Address place : result) {
            // Each row reads "name, country".
            adapter.add(place.getAddressName() + ", " + place.getCountry());
        }
    }

    @OnItemClick(R.id.lv_places)
    void onPlaceClicked(int position) {
        Address place = places.get(position);
        hideKeyboard();
        // The place is saved before its weather is fetched, and the request carries the new id.
        addedAddressId = AddressRepository.getInstance().getAddressDataSource().insertAddress(place);
        showProgress(getString(R.string.msg_loading_weather));
        new WeatherRequest(this, this).load(place.getLatitude(), place.getLongitude(), addedAddressId, 0);
    }

    @Override
    public void onLoadFailed(String provider, long addressId) {
        // A failed load still goes on to the saved address, which stays in the store.
        showAddedAddress();
    }

    @Override
    public void refreshFromCache(String provider, long addressId) {
        showAddedAddress();
    }

    private void showAddedAddress() {
        // The progress is hidden and the location requested before finish closes this screen.
        hideProgress();
        NavigationUtils.showLocation(addedAddressId);
        finish();
    }
}

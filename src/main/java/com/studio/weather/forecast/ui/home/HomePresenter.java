/*
 * Drives the home page: it works out which saved address to show, pushes that address to the
 * attached view, and reacts to weather and location results. The id comes from the constructor,
 * falls back to the first saved address when no address has that id, and is then replaced by the
 * id actually shown, so later events are matched against the real address. The presenter listens
 * on EventBus while a view is attached. It also acts as the listener for the weather requests and
 * location detection it starts itself.
 */
package com.studio.weather.forecast.ui.home;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.core.base.BasePresenter;
import com.studio.weather.forecast.ui.home.views.graphs.BarChartTemperatureFragment;
import com.studio.weather.forecast.ui.home.views.graphs.WeatherLineChartFragment;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weathersdk.models.Address;

import common.data.repository.AddressRepository;
import lib.weather.sdk.network.listener.WeatherLoadListener;
import lib.weather.sdk.network.request.WeatherRequest;
import shared.weather.sdk.events.WeatherEvent;
import shared.weather.sdk.events.WeatherEventType;
import shared.weather.sdk.location.LocationDetectListener;
import shared.weather.sdk.location.LocationDetector;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Finds the page's address in the store, hands it to the view and fetches its weather when asked.
 * An id of 0 stands for the first saved address.
 */
public class HomePresenter extends BasePresenter<HomeView> implements WeatherLoadListener, LocationDetectListener {

    /**
     * Id of the address on screen. After resume it is the id of the address shown, which may
     * differ from the id asked for.
     */
    private long addressId;

    /**
     * The Long is unboxed, so it must not be null.
     */
    HomePresenter(Context context, Long addressId) {
        super(context);
        this.addressId = addressId;
    }

    @Override
    public void attachView(HomeView view) {
        super.attachView(view);
        // Each attachView must be paired with one detachView, because EventBus throws when the
        // same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    private Address getAddress() {
        // Looks up by id first. An unknown id, such as 0, falls back to the first stored address,
        // and null comes back only when the store is empty.
        Address address = AddressRepository.getInstance().getAddressDataSource().getAddressById(addressId);
        if (address == null) {
            List<Address> addresses = AddressRepository.getInstance().getAddressDataSource().getAllAddresses();
            address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        }
        return address;
    }

    void resume() {
        Address address = getAddress();
        if (address != null && isViewAttached()) {
            // The id is taken from the address shown, so after a fallback from 0 the page tracks
            // the real id.
            addressId = address.getId();
            getView().showAddress(address);
        }
    }

    void selectLocation(long addressId) {
        this.addressId = addressId;
        resume();
    }

    void loadWeather(Address address) {
        // Results come back through refreshFromCache or onLoadFailed, since this presenter is the
        // listener.
        new WeatherRequest(context, this).load(address.getLatitude(), address.getLongitude(), address.getId(), 0);
    }

    /**
     * The current location is detected again; for any other address a new one is searched for.
     */
    void detectLocation() {
        Address address = getAddress();
        if (address != null && address.isCurrentAddress()) {
            // Detection answers through onAddressSelected or onLocationError.
            new LocationDetector(context, this).detect(context);
        } else {
            context.startActivity(new Intent(context, SearchActivity.class));
        }
    }

    void openMenu() {
        // The call does anything only when the context is the main activity.
        if (context instanceof MainActivity) {
            ((MainActivity) context).toggleMenuDrawer();
        }
    }

    /**
     * The temperature bars, then the line charts of types 1 to 5, as on the graphs screen.
     */
    List<Fragment> getPages() {
        // Pages are built for the current addressId, so this should be called after resume has
        // settled which address is shown.
        List<Fragment> pages = new ArrayList<>();
        pages.add(BarChartTemperatureFragment.newInstance(addressId, false));
        for (int type = 1; type <= 5; type++) {
            pages.add(WeatherLineChartFragment.newInstance(addressId, type, false));
        }
        return pages;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WeatherEvent event) {
        // Events for other addresses are ignored; the match uses the id settled by resume.
        if ((event.type == WeatherEventType.WEATHER_DATA_CHANGED || event.type == WeatherEventType.CURRENT_LOCATION_DATA_CHANGED)
                && event.addressId == addressId) {
            resume();
        }
    }

    @Override
    public void refreshFromCache(String provider, long address) {
        if (address == addressId) {
            resume();
        }
    }

    @Override
    public void onLoadFailed(String provider, long address) {
        // The error is dropped when no view is attached.
        if (isViewAttached()) {
            getView().showError(context.getString(R.string.msg_load_weather_failed));
        }
    }

    @Override
    public void onAddressSelected(long addressId) {
        selectLocation(addressId);
    }

    @Override
    public void onLocationError(Exception e) {
        if (isViewAttached()) {
            getView().showError(context.getString(R.string.msg_load_weather_failed));
        }
    }
}

/*
 * Moves a widget one step through the saved addresses. It finds the widget's current address in
 * the list, steps forward or back with wrap-around, stores the new id and asks WidgetUpdater to
 * redraw that widget.
 */
package com.studio.weather.forecast.appwidgets.base;

import android.content.Context;

import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weathersdk.models.Address;

import java.util.List;

import shared.weather.sdk.database.AddressDataSource;

/**
 * Pages a widget through the saved addresses, wrapping round at either end, and redraws it.
 */
public class WidgetPager {

    private final AddressDataSource store;

    public WidgetPager(Context context, AddressDataSource store) {
        this.store = store;
    }

    public void showNext(Context context, int appWidgetId) {
        move(context, appWidgetId, 1);
    }

    public void showPrevious(Context context, int appWidgetId) {
        move(context, appWidgetId, -1);
    }

    private void move(Context context, int appWidgetId, int step) {
        List<Address> addresses = store.getAllAddresses();
        // With no saved addresses there is nothing to page to, so the stored id and the widget are
        // left as they are.
        if (UnitConverter.isEmpty(addresses)) {
            return;
        }
        long addressId = WidgetStore.getAddressId(context, appWidgetId);
        // If the current id matches no address, paging starts from the first one. The loop does
        // not break, so the last matching entry wins.
        int index = 0;
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == addressId) {
                index = i;
            }
        }
        // Adding size before the modulo keeps a backward step from going negative: with 3
        // addresses, index 0 and step -1 gives (0 - 1 + 3) % 3 = 2, the last one, and index 2 with
        // step 1 gives 0.
        index = (index + step + addresses.size()) % addresses.size();
        WidgetStore.setAddressId(context, appWidgetId, addresses.get(index).getId());
        WidgetUpdater.refreshWidget(context, appWidgetId);
    }
}

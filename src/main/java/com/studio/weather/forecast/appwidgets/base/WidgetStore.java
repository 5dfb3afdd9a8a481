/*
 * Keeps per-widget state in preferences under keys built from the widget or address id. It maps
 * each widget to an address, with a fallback to the first saved address, and tracks which widgets
 * asked for an address to be refreshed. The two synchronized sets are shared in memory between
 * click handling and the list services, which consume an id on their next reload.
 */
package com.studio.weather.forecast.appwidgets.base;

import android.content.Context;

import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weathersdk.models.Address;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import common.data.repository.AddressRepository;
import common.utils.Preferences;
import shared.weather.sdk.database.AddressDataSource;

/**
 * Widget state kept in preferences: the address each widget shows and the addresses being
 * refreshed (with the widgets that asked), plus the widgets whose lists asked to advance.
 */
public class WidgetStore {

    /**
     * Widget ids (as text) whose hourly or daily list moves to its next page on the next reload.
     */
    public static final Set<String> hourlyIds = Collections.synchronizedSet(new HashSet<String>());
    /**
     * The daily list's counterpart of hourlyIds.
     */
    public static final Set<String> dailyIds = Collections.synchronizedSet(new HashSet<String>());

    public static void setExpandedHeight(Context context, boolean expanded) {
        Preferences.putBoolean(context, "APPWIDGET_EXPANDED_HEIGHT", expanded);
    }

    /**
     * One key per widget id, so widgets with different ids each keep their own address.
     */
    public static String getAddressKey(Context context, int appWidgetId) {
        return "WIDGET_ADDRESS_ID_" + appWidgetId;
    }

    /**
     * The address stored under the key, or the first saved address when none is stored or the
     * stored one was removed. Null when no address is saved.
     */
    public static Address getAddress(Context context, String key, int appWidgetId) {
        AddressDataSource store = AddressRepository.getInstance().getAddressDataSource();
        // A stored id that no longer finds an address, or a key that was never written, leads to
        // the fallback below.
        Address address = store.getAddressById(Preferences.getLong(context, key, 0L));
        if (address == null) {
            List<Address> addresses = store.getAllAddresses();
            // The fallback is not written back, so the widget follows whichever address is first
            // until one is stored for it.
            address = UnitConverter.isEmpty(addresses) ? null : addresses.get(0);
        }
        return address;
    }

    public static long getAddressId(Context context, int appWidgetId) {
        Address address = getAddress(context, getAddressKey(context, appWidgetId), appWidgetId);
        // Returns 0L when no address is saved at all.
        return address == null ? 0L : address.getId();
    }

    public static void setAddressId(Context context, int appWidgetId, long addressId) {
        Preferences.putLong(context, getAddressKey(context, appWidgetId), addressId);
    }

    /**
     * The widget ids refreshing an address, stored as ",3,7,"; empty when none is.
     */
    private static String getRefreshingIds(Context context, long addressId) {
        return Preferences.getString(context, "WIDGET_REFRESHING_" + addressId, "");
    }

    public static boolean isRefreshing(Context context, long addressId) {
        return !getRefreshingIds(context, addressId).isEmpty();
    }

    public static boolean isWidgetRefreshing(Context context, int appWidgetId, long addressId) {
        // Both commas are matched so that id 3 is not found inside ",13,".
        return getRefreshingIds(context, addressId).contains("," + appWidgetId + ",");
    }

    public static void setWidgetRefreshing(Context context, int appWidgetId, long addressId) {
        if (!isWidgetRefreshing(context, appWidgetId, addressId)) {
            String ids = getRefreshingIds(context, addressId);
            // Starting from empty this writes ",7,"; adding 3 afterwards gives ",7,3,", which
            // keeps every id wrapped in commas for the lookup above.
            Preferences.putString(context, "WIDGET_REFRESHING_" + addressId, (ids.isEmpty() ? "," : ids) + appWidgetId + ",");
        }
    }

    public static void clearRefreshing(Context context, long addressId) {
        // Drops every widget waiting on the address at once, which makes isRefreshing false again.
        Preferences.putString(context, "WIDGET_REFRESHING_" + addressId, "");
    }
}

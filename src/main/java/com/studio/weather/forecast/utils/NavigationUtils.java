/*
 * Sends an ADDRESS_SELECTED WeatherEvent carrying an address id, so listeners can switch to that
 * saved location without a direct reference.
 */
package com.studio.weather.forecast.utils;

import shared.weather.sdk.events.WeatherEvent;
import shared.weather.sdk.events.WeatherEventType;

public class NavigationUtils {

    /**
     * Asks the main screen to show the saved address with this id (ADDRESS_SELECTED).
     */
    public static void showLocation(long addressId) {
        WeatherEvent.post(WeatherEventType.ADDRESS_SELECTED, addressId);
    }
}

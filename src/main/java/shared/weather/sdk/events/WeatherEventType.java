/*
 * Kinds of change a WeatherEvent carries along with the affected address id.
 */
package shared.weather.sdk.events;

public enum WeatherEventType {
    ADDRESS_LIST_CHANGED, ADDRESS_SELECTED, WEATHER_DATA_CHANGED, CURRENT_LOCATION_DATA_CHANGED
}

package com.studio.weathersdk.models.weather;

/**
 * The conditions at the time of the request: an hourly data point.
 */
public class Currently extends DataHour {
}

/*
 * Adds the day-only values to a data point: temperature extremes with their times, sunrise and
 * sunset, and the moon phase.
 */
package com.studio.weathersdk.models.weather;

/**
 * One day of the daily block; time is the local midnight of that day (unix seconds).
 */
public class DataDay extends DataPoint {
    private double temperatureMax;
    private double temperatureMin;
    private long temperatureMaxTime;
    private long temperatureMinTime;
    /**
     * Unix seconds; WeatherIconUtils.isDayTime uses sunrise and sunset only when sunrise is
     * positive and sunset is later.
     */
    private long sunriseTime;
    private long sunsetTime;
    /**
     * WeatherIconUtils turns this into one of eight icons and names by rounding to the nearest
     * eighth.
     */
    private double moonPhase;

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public long getTemperatureMaxTime() {
        return temperatureMaxTime;
    }

    public long getTemperatureMinTime() {
        return temperatureMinTime;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    /**
     * 0 = new moon, 0.25 = first quarter, 0.5 = full moon, 0.75 = last quarter.
     */
    public double getMoonPhase() {
        return moonPhase;
    }
}

/*
 * Adds the measured and apparent temperature, both °F, to the shared data point fields; Currently
 * reuses it.
 */
package com.studio.weathersdk.models.weather;

/**
 * One hour of the hourly block.
 */
public class DataHour extends DataPoint {
    private double temperature;
    private double apparentTemperature;

    public double getTemperature() {
        return temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }
}

/*
 * Mutable per-day chart values, all ints. Example: maxima 30 and 25 with a lowest minimum of 10
 * give every day highestTemp 30 and tempRange 20.
 */
package com.studio.weather.forecast.models;

/**
 * One day of the temperature bar chart, in the temperature unit the user chose. highestTemp and
 * tempRange are shared by all days: the highest maximum, and its distance from the lowest minimum.
 */
public class TemperatureDay {
    public int minTemp;
    public int maxTemp;
    public int highestTemp;
    public int tempRange;
}

/*
 * A daily time of hour and minute; ForecastScheduler sets the hour as HOUR_OF_DAY, so it is on the
 * 24-hour clock.
 */
package com.studio.weather.forecast.models;

public class TimeOfDay {

    public int hour;
    public int minute;

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }
}

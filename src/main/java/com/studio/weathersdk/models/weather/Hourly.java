/*
 * Holds the hourly summary, icon and hour list; the list starts empty, so a new Hourly never
 * returns a null list.
 */
package com.studio.weathersdk.models.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * The hourly block: 48 hours from the hour of the request.
 */
public class Hourly {
    private String summary;
    private String icon;
    private List<DataHour> data = new ArrayList<>();

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public List<DataHour> getData() {
        return data;
    }
}

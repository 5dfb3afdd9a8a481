/*
 * Holds the daily summary, icon and day list; the list starts empty, so a new Daily never returns
 * a null list.
 */
package com.studio.weathersdk.models.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily block: 8 days from the day of the request, today first.
 */
public class Daily {
    private String summary;
    private String icon;
    private List<DataDay> data = new ArrayList<>();

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public List<DataDay> getData() {
        return data;
    }
}

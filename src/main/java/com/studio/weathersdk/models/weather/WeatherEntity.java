/*
 * Holds one stored forecast: location, zone and offset, current conditions, hourly and daily
 * blocks, and alerts. After loading, setStored copies in the row id, address id and fetch time and
 * passes the id to each alert. It must run after the alerts are in place, because alerts added
 * later keep their old id.
 */
package com.studio.weathersdk.models.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * One forecast as the forecast API returns it. id, addressId and updated are set from the row it
 * is stored in, not from the JSON.
 */
public class WeatherEntity {
    /**
     * transient, so mapping that honors the modifier neither reads nor writes these three.
     */
    private transient long id;
    private transient long addressId;
    private transient long updated;
    private double latitude;
    private double longitude;
    private String timezone;
    /**
     * Hours, possibly fractional; WeatherIconUtils.getOffsetMillis converts it to milliseconds.
     */
    private double offset;
    private Currently currently;
    private Hourly hourly;
    private Daily daily;
    private List<Alert> alerts = new ArrayList<>();

    public long getId() {
        return id;
    }

    public long getAddressId() {
        return addressId;
    }

    /**
     * When the forecast was fetched, in milliseconds.
     */
    public long getUpdated() {
        return updated;
    }

    /**
     * Sets the row values and hands the id on to the alerts.
     */
    public void setStored(long id, long addressId, long updated) {
        this.id = id;
        this.addressId = addressId;
        this.updated = updated;
        for (Alert alert : getAlerts()) alert.setWeatherEntityId(id);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The location's time zone id, e.g. "Europe/Paris".
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * The location's UTC offset in hours at the time of the request.
     */
    public double getOffset() {
        return offset;
    }

    public Currently getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }

    public List<Alert> getAlerts() {
        // Replaces a null list with an empty one so setStored and callers can iterate without
        // checks; the live list is returned, so changes to it go into the entity.
        if (alerts == null) alerts = new ArrayList<>();
        return alerts;
    }
}

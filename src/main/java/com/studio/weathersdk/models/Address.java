/*
 * A plain mutable holder for one saved location: name, coordinates, country, a current-address
 * flag, a position and the forecast attached to it. It has no logic of its own; the store and the
 * pages read and write it through the accessors.
 */
package com.studio.weathersdk.models;

import com.studio.weathersdk.models.weather.WeatherEntity;

/**
 * A saved location. Rows live in the SDK's SQLite store; the weather entity is the latest
 * forecast stored for it (null until the first fetch).
 */
public class Address {
    /**
     * Boxed so it can be null. The four-argument constructor leaves it null, position 0, both
     * flags false and the weather entity null.
     */
    private Long id;
    private String addressName;
    private double latitude;
    private double longitude;
    private boolean isCurrentAddress;
    private String country;
    private int position;
    private boolean isAds;
    /**
     * Stays null until a forecast is set, so readers must check it before use, as
     * WeatherIconUtils.isDayTime does for its entity.
     */
    private WeatherEntity weatherEntity;

    public Address() {
    }

    /**
     * Fills only the descriptive fields; everything else keeps the Java defaults listed on id.
     */
    public Address(String addressName, double latitude, double longitude, String country) {
        this.addressName = addressName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isCurrentAddress() {
        return isCurrentAddress;
    }

    public void setCurrentAddress(boolean currentAddress) {
        isCurrentAddress = currentAddress;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * True for the placeholder page that shows the add-location page and an ad instead of weather.
     */
    public boolean isAds() {
        return isAds;
    }

    public void setAds(boolean ads) {
        isAds = ads;
    }

    public WeatherEntity getWeatherEntity() {
        return weatherEntity;
    }

    public void setWeatherEntity(WeatherEntity weatherEntity) {
        this.weatherEntity = weatherEntity;
    }
}

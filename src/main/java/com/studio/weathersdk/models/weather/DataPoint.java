/*
 * Holds the values every forecast point shares. All fields are private with getters only, and the
 * subclasses add hour or day values on top.
 */
package com.studio.weathersdk.models.weather;

/**
 * Fields shared by the current, hourly and daily data points of the forecast API. Times are unix
 * seconds, temperatures °F, wind mph, pressure hPa, precipitation mm, ratios 0..1.
 */
public class DataPoint {
    private long time;
    private String summary;
    /**
     * Feeds WeatherIconUtils.getKind, which picks a kind from keywords such as "rain" or "partly".
     */
    private String icon;
    private double precipIntensity;
    private double precipProbability;
    /**
     * When null, getPrecipTypeText shows the rain text.
     */
    private String precipType;
    private double dewPoint;
    private double humidity;
    private double pressure;
    private double windSpeed;
    /**
     * Degrees; getWindDirection folds any value into 0..360 and picks one of eight points.
     */
    private double windBearing;
    private double cloudCover;
    /**
     * getUvIndexText rounds this before choosing a band.
     */
    private double uvIndex;
    private double visibility;
    private double ozone;

    public long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public double getUvIndex() {
        return uvIndex;
    }

    public double getVisibility() {
        return visibility;
    }

    public double getOzone() {
        return ozone;
    }
}

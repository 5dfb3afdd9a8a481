/*
 * Holds one alert from a forecast and moves it between components as a Parcel. writeToParcel and
 * the Parcel constructor must handle the same seven fields in the same order, because Parcel data
 * is positional and untyped. The owning forecast's id arrives through setWeatherEntityId, which
 * WeatherEntity.setStored calls.
 */
package com.studio.weathersdk.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A severe weather alert of a forecast. Parcelable, since it travels in an intent extra; the
 * weather entity id leads back to the address.
 */
public class Alert implements Parcelable {
    private String title;
    private String description;
    private String uri;
    private String severity;
    private long time;
    private long expires;
    /**
     * transient keeps it out of serialization that honors the modifier, yet writeToParcel still
     * writes it, so the id survives a trip through an intent.
     */
    private transient long weatherEntityId;

    public Alert() {
    }

    /**
     * Reads in write order: four strings, then time, expires and the entity id.
     */
    protected Alert(Parcel in) {
        title = in.readString();
        description = in.readString();
        uri = in.readString();
        severity = in.readString();
        time = in.readLong();
        expires = in.readLong();
        weatherEntityId = in.readLong();
    }

    /**
     * Required by Parcelable for unparceling; newArray only allocates.
     */
    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(uri);
        dest.writeString(severity);
        dest.writeLong(time);
        dest.writeLong(expires);
        dest.writeLong(weatherEntityId);
    }

    @Override
    public int describeContents() {
        // No file descriptors among the fields.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUri() {
        return uri;
    }

    /**
     * "advisory", "watch" or "warning".
     */
    public String getSeverity() {
        return severity;
    }

    public long getTime() {
        return time;
    }

    public long getExpires() {
        return expires;
    }

    public long getWeatherEntityId() {
        return weatherEntityId;
    }

    public void setWeatherEntityId(long weatherEntityId) {
        this.weatherEntityId = weatherEntityId;
    }
}

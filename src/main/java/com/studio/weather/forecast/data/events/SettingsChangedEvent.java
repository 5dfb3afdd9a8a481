/*
 * Event that carries which setting changed, so subscribers can react only to the types they care
 * about.
 */
package com.studio.weather.forecast.data.events;

/**
 * Posted on the default EventBus whenever AppSettings stores a changed unit, format or switch.
 */
public class SettingsChangedEvent {

    public SettingsChangeType type;

    public SettingsChangedEvent(SettingsChangeType type) {
        this.type = type;
    }
}

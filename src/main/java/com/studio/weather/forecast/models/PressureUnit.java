/*
 * Pressure units; renaming a constant would no longer match values already stored.
 */
package com.studio.weather.forecast.models;

/**
 * Stored setting values are these constant names.
 */
public enum PressureUnit {
    mBar, hPa, inHg, mmHg
}

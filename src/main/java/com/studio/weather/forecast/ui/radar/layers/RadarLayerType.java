/*
 * Overlay names; RadarFragment starts on WIND's name and matches each layer's type string against
 * it.
 */
package com.studio.weather.forecast.ui.radar.layers;

/**
 * Radar overlays; RadarLayers maps each to the map page's overlay key.
 */
public enum RadarLayerType {
    WIND, RAIN_SNOW, TEMPERATURE, CLOUDS, HUMIDITY, PRESSURE, WAVES, CURRENTS
}

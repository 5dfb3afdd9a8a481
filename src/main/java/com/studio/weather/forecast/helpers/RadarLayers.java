/*
 * Maps radar layer types to labels, icons, overlay keys and unit strings. It drives a web map in a
 * WebView by loading javascript: URLs that call W.store, W.maps and W.overlays. applyOverlay
 * converts a type to its key, switches the overlay, then applyMetric sets the unit read from
 * AppSettings. buildMetricQuery expresses the unit choices as a URL query fragment instead.
 */
package com.studio.weather.forecast.helpers;

import android.content.Context;
import android.webkit.WebView;

import com.ptstudio.weather.forecast.R;
import com.studio.weather.forecast.data.prefs.AppSettings;
import com.studio.weather.forecast.models.PrecipitationUnit;
import com.studio.weather.forecast.models.PressureUnit;
import com.studio.weather.forecast.models.RadarLayer;
import com.studio.weather.forecast.models.WindSpeedUnit;
import com.studio.weather.forecast.ui.radar.layers.RadarLayerType;

import common.utils.ErrorLogger;
import com.studio.weather.forecast.utils.UnitConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to build and apply radar layer overlays.
 */
public class RadarLayers {
    /**
     * The same strings toLayerKey produces and buildLayers checks for, listed in buildLayers'
     * order.
     */
    public static String[] layerKeys = new String[] {"wind", "rain",
            "temp", "clouds", "rh", "pressure", "waves", "currents"};
    /**
     * Builds a list of RadarLayer for the given layer names.
     *
     * @param context Application or activity context
     * @param layerNames Names of layers to include
     * @return List of RadarLayer objects
     */
    public static List<RadarLayer> buildLayers(Context context, List<String> layerNames) {
        // When UnitConverter.isEmpty reports the list empty, a new empty list is returned.
        if (UnitConverter.isEmpty(layerNames)) {
            return new ArrayList<>();
        }
        // Output order is fixed by these checks, not by the input: ["rain","wind"] yields wind
        // then rain. Repeated names yield one entry, and unknown names are ignored.
        List<RadarLayer> layers = new ArrayList<>();
        if (layerNames.contains("wind")) {
            layers.add(new RadarLayer(context.getString(R.string.lbl_radar_wind),
                    RadarLayerType.WIND.toString(), R.drawable.radar_wind, R.drawable.radar_wind));
        }
        if (layerNames.contains("rain")) {
            layers.add(new RadarLayer(context.getString(R.string.lbl_radar_rain_snow),
                    RadarLayerType.RAIN_SNOW.toString(), R.drawable.radar_rain, R.drawable.radar_rain));
        }
        if (layerNames.contains("temp")) {
            layers.add(new RadarLayer(context.getString(R.string.lbl_temperature),
                    RadarLayerType.TEMPERATURE.toString(), R.drawable.radar_temp, R.drawable.radar_temp));
        }
        if (layerNames.contains("clouds")) {
            layers.add(new RadarLayer(context.getString(R.string.lbl_radar_clouds),
                    RadarLayerType.CLOUDS.toString(), R.drawable.forecast, R.drawable.forecast));
        }
        if (layerNames.contains("rh")) {
            layers.add(new RadarLayer(context.getString(R.string.lbl_radar_humidity),
                    RadarLayerType.HUMIDITY.toString(), R.drawable.radar_humidity, R.drawable.radar_humidity));
        }
        if (layerNames.contains("pressure")) {
            layers.add(new RadarLayer(context.getString(R.string.lbl_radar_pressure),
                    RadarLayerType.PRESSURE.toString(), R.drawable.radar_pressure, R.drawable.radar_pressure));
        }
        if (layerNames.contains("waves")) {
            layers.add(new RadarLayer(context.getString(R.string.lbl_radar_waves),
                    RadarLayerType.WAVES.toString(), R.drawable.radar_sea_waves, R.drawable.radar_sea_waves));
        }
        if (layerNames.contains("currents")) {
            layers.add(new RadarLayer(context.getString(R.string.lbl_radar_currents),
                    RadarLayerType.CURRENTS.toString(), R.drawable.radar_currents, R.drawable.radar_currents));
        }

        return layers;
    }

    /**
     * WIND is compared case-sensitively and the rest ignore case; a type matching no branch gives
     * "".
     */
    public static String getName(Context context, String type) {
        StringBuilder name = new StringBuilder();

        if (type.equals(RadarLayerType.WIND.toString())) {
            name.append(context.getString(R.string.lbl_radar_wind));
        } else if (type.equalsIgnoreCase(RadarLayerType.RAIN_SNOW.toString())) {
            name.append(context.getString(R.string.lbl_radar_rain_snow));
        } else if (type.equalsIgnoreCase(RadarLayerType.TEMPERATURE.toString())) {
            name.append(context.getString(R.string.lbl_temperature));
        } else if (type.equalsIgnoreCase(RadarLayerType.CLOUDS.toString())) {
            name.append(context.getString(R.string.lbl_radar_clouds));
        } else if (type.equalsIgnoreCase(RadarLayerType.HUMIDITY.toString())) {
            name.append(context.getString(R.string.lbl_radar_humidity));
        } else if (type.equalsIgnoreCase(RadarLayerType.PRESSURE.toString())) {
            name.append(context.getString(R.string.lbl_radar_pressure));
        } else if (type.equalsIgnoreCase(RadarLayerType.WAVES.toString())) {
            name.append(context.getString(R.string.lbl_radar_waves));
        } else if (type.equalsIgnoreCase(RadarLayerType.CURRENTS.toString())) {
            name.append(context.getString(R.string.lbl_radar_currents));
        }

        return name.toString();
    }

    /**
     * Units for applyMetric. Only Fahrenheit, Mph, inHg or in selects the first choice, and any
     * other setting gives the second. Clouds and waves follow the wind speed setting, so Mph gives
     * "in" and "ft".
     */
    private static String getUnit(Context context, String type) {
        if (type.equalsIgnoreCase(RadarLayerType.TEMPERATURE.toString())) {
            if (AppSettings.isFahrenheit(context)) {
                return "°F";
            }
            return "°C";
        } else if (type.equalsIgnoreCase(RadarLayerType.WIND.toString()) || type.equalsIgnoreCase(RadarLayerType.CURRENTS.toString())) {
            if (AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString())) {
                return "mph";
            } else {
                return "km/h";
            }
        } else if (type.equalsIgnoreCase(RadarLayerType.PRESSURE.toString())) {
            if (AppSettings.getPressureUnit(context).equalsIgnoreCase(PressureUnit.inHg.toString())) {
                return "inHg";
            } else {
                return "hPa";
            }
        } else if (type.equalsIgnoreCase(RadarLayerType.CLOUDS.toString())) {
            if (AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString())) {
                return "in";
            } else {
                return "mm";
            }
        } else if (type.equalsIgnoreCase(RadarLayerType.RAIN_SNOW.toString())) {
            if (AppSettings.getPrecipitationUnit(context).equalsIgnoreCase(PrecipitationUnit.in.toString())) {
                return "in";
            } else {
                return "mm";
            }
        }  else if (type.equalsIgnoreCase(RadarLayerType.WAVES.toString())) {
            if (AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString())) {
                return "ft";
            } else {
                return "m";
            }
        }
        // Types with no branch above, such as humidity, have no unit.
        return "";
    }

    /**
     * Applies a given overlay type to the WebView.
     *
     * @param context The context to read the unit settings
     * @param webView The WebView instance
     * @param type    The overlay type constant
     */
    public static void applyOverlay(Context context, WebView webView, String type) {
        // With either argument null, the call does nothing.
        if (webView == null || context == null) {
            return;
        }
        String key = toLayerKey(type);
        // RAIN_SNOW yields "javascript:W.store.set('overlay', 'rain')".
        String overlay = "javascript:" + "W.store.set('overlay', '" + key + "')";
        webView.loadUrl(overlay);
        // applyMetric returns without loading anything for types with no unit, such as humidity.
        applyMetric(context, webView, type);
    }

    /**
     * Only WIND is matched case-sensitively; any unmatched type falls through to "wind".
     */
    public static String toLayerKey(String type) {
        if (type.equals(RadarLayerType.WIND.toString())) {
            return "wind";
        } else if (type.equalsIgnoreCase(RadarLayerType.RAIN_SNOW.toString())) {
            return "rain";
        } else if (type.equalsIgnoreCase(RadarLayerType.TEMPERATURE.toString())) {
            return "temp";
        } else if (type.equalsIgnoreCase(RadarLayerType.CLOUDS.toString())) {
            return "clouds";
        } else if (type.equalsIgnoreCase(RadarLayerType.HUMIDITY.toString())) {
            return "rh";
        } else if (type.equalsIgnoreCase(RadarLayerType.PRESSURE.toString())) {
            return "pressure";
        } else if (type.equalsIgnoreCase(RadarLayerType.WAVES.toString())) {
            return "waves";
        } else if (type.equalsIgnoreCase(RadarLayerType.CURRENTS.toString())) {
            return "currents";
        } else {
            // Default to wind
            return "wind";
        }
    }

    /**
     * Returns "&" followed by at most one parameter, because each type matches one branch.
     * PRESSURE with mmHg gives "&metricPressure=mmHg", and humidity gives just "&".
     */
    public static String buildMetricQuery(Context context, String type) {
        if (context == null || type == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("&");
        if (type.equalsIgnoreCase(RadarLayerType.TEMPERATURE.toString())) {
            builder.append("metric=");
            if (AppSettings.isFahrenheit(context)) {
                builder.append("F");
            } else {
                builder.append("C");
            }
        }

        if (type.equalsIgnoreCase(RadarLayerType.WIND.toString()) || type.equalsIgnoreCase(RadarLayerType.CURRENTS.toString())) {
            builder.append("metricWind=");
            // Here wind has three choices, including Ms, while getUnit offers only mph or km/h.
            if (AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString())) {
                builder.append("mph");
            } else if (AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Ms.toString())) {
                builder.append("ms");
            } else {
                builder.append("kmh");
            }
        }

        if (type.equalsIgnoreCase(RadarLayerType.PRESSURE.toString())) {
            builder.append("metricPressure=");
            if (AppSettings.getPressureUnit(context).equalsIgnoreCase(PressureUnit.inHg.toString())) {
                builder.append("inHg");
            } else if (AppSettings.getPressureUnit(context).equalsIgnoreCase(PressureUnit.mmHg.toString())) {
                builder.append("mmHg");
            } else if (AppSettings.getPressureUnit(context).equalsIgnoreCase(PressureUnit.mBar.toString())) {
                builder.append("mBar");
            } else {
                builder.append("hPa");
            }
        }

        if (type.equalsIgnoreCase(RadarLayerType.CLOUDS.toString())) {
            builder.append("metricClouds=");
            if (AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString())) {
                builder.append("in");
            } else {
                builder.append("mm");
            }
        }

        if (type.equalsIgnoreCase(RadarLayerType.RAIN_SNOW.toString())) {
            builder.append("metricRain=");
            if (AppSettings.getPrecipitationUnit(context).equalsIgnoreCase(PrecipitationUnit.in.toString())) {
                builder.append("in");
            } else {
                builder.append("mm");
            }
        }
        if (type.equalsIgnoreCase(RadarLayerType.WAVES.toString())) {
            builder.append("metricWaves=");
            if (AppSettings.getWindSpeedUnit(context).equalsIgnoreCase(WindSpeedUnit.Mph.toString())) {
                builder.append("ft");
            } else {
                builder.append("m");
            }
        }
        return builder.toString().trim();
    }

    public static void setMapView(WebView webView, double lat, double lon) {
        try {
            // Doubles are concatenated with Java's default formatting: 10.5 and -20.25 give
            // "javascript:W.maps.setView([10.5,-20.25])".
            String url = "javascript:" + "W.maps.setView([" + lat
                    + "," + lon + "])";
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply metric unit switch to radar (optional).
     */
    public static void applyMetric(Context context, WebView webView, String type) {
        String metric = getUnit(context, type);

        if (metric.isEmpty()) {
            return;
        }
        if (webView != null) {
            StringBuilder sb = new StringBuilder();
            // TEMPERATURE in Fahrenheit builds "W.overlays.temp.setMetric('°F')".
            sb.append("W.overlays." + toLayerKey(type) + ".setMetric('");
            sb.append(metric);
            sb.append("')");
            String url = "javascript:" + sb.toString();
            webView.loadUrl(url);
            // The log shows the script without the "javascript:" prefix.
            ErrorLogger.log("changeMetric:\n" + sb.toString());
        }
    }
}

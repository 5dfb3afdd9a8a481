/*
 * Holds one radar overlay: its fields are set only in the constructor and read afterwards, and
 * getIcon chooses between the plain and the selected icon by its flag.
 */
package com.studio.weather.forecast.models;

/**
 * One overlay the radar screen offers: its label, its RadarLayerType string and its icons.
 */
public class RadarLayer {
    private String name;
    private String type;
    private int icon;
    private int selectedIcon;

    public RadarLayer(String name, String type, int icon, int selectedIcon) {
        this.name = name;
        this.type = type;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getIcon(boolean selected) {
        return selected ? selectedIcon : icon;
    }
}

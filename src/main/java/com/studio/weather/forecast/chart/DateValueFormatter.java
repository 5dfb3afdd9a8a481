/*
 * Turns a chart x value into a short day label. The value is truncated to an index into the day
 * list, and that day's time is formatted in the given time zone with the "EEE" pattern. Labels
 * longer than four characters are shortened.
 */
package com.studio.weather.forecast.chart;

import common.utils.DimenUtils;
import com.studio.weather.forecast.utils.UnitConverter;
import com.studio.weathersdk.models.weather.DataDay;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * X axis formatter that shows the short day name ("EEE") of each day.
 */
public class DateValueFormatter implements IAxisValueFormatter {

    private List<DataDay> days;
    private String timeZoneId;

    public DateValueFormatter(String timeZoneId, List<DataDay> days) {
        this.timeZoneId = timeZoneId;
        this.days = days;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 2.7 selects day 2.
        int index = (int) value;

        if (UnitConverter.isEmpty(days) || index >= days.size()) {
            return "";
        }

        DataDay day = days.get(index);

        // The time is multiplied by 1000L, so it is read as seconds, and the result is
        // milliseconds computed in long arithmetic.
        String label = DimenUtils.formatDate(day.getTime() * 1000L, timeZoneId, "EEE");

        // Only cut if needed (more than 4 chars)
        if (label != null && label.length() > 4) {
            // A six-character label becomes its first four characters plus "…", five characters in
            // all.
            label = label.substring(0, 4) + "…";
        }

        return label;
    }
}

/*
 * Formats axis values by a unit type code and hands each to UnitConverter: 1 is precipitation, 2
 * pressure, 3 wind speed, 4 temperature and 5 percent. Any other code yields null.
 */
package com.studio.weather.forecast.chart;

import android.content.Context;

import com.studio.weather.forecast.utils.UnitConverter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class UnitValueFormatter implements IAxisValueFormatter {

    private int unitType;
    private Context context;
    /**
     * Created only for types 1 and 2, the only branches that pass it. "#0.##" keeps at least one
     * integer digit and up to two decimals, so 3.456 prints as "3.46" and 0.5 as "0.5".
     */
    private DecimalFormat decimalFormat;

    public UnitValueFormatter(int unitType, Context context) {
        this.unitType = unitType;
        this.context = context;
        if(unitType == 1 || unitType == 2) {
            decimalFormat = new DecimalFormat("#0.##");
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (unitType) {
            case 1:
                return UnitConverter.formatPrecipitation(context, value, decimalFormat, true);
            case 2:
                return UnitConverter.formatPressure(context, value, decimalFormat, true);
            case 3:
                return UnitConverter.formatWindSpeed(context, value, true);
            case 4:
                return UnitConverter.formatTemperature(context, value, true);
            case 5:
                return UnitConverter.formatPercent(context, value);
        }
        return null;
    }
}

// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), not served here: YAxis.
package com.github.mikephil.charting.components;

/** A value axis; the chart holds one on the left and one on the right. */
public class YAxis extends AxisBase {
}

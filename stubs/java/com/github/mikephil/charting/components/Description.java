// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), not served here: Description.
package com.github.mikephil.charting.components;

/** The chart's description text; the app passes none. */
public class Description extends ComponentBase {
}

// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), not served here: Legend.
package com.github.mikephil.charting.components;

/** The stand-in chart draws no legend; the app switches it off. */
public class Legend extends ComponentBase {
}

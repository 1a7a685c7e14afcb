// Stand-in for MPAndroidChart's BarDataProvider: what a bar renderer reads from its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BarData;

public interface BarDataProvider {

    BarData getBarData();

    boolean isDrawValueAboveBarEnabled();

    boolean isDrawBarShadowEnabled();

    /** Converts dp to pixels for the renderer. */
    float dpToPx(float dp);
}

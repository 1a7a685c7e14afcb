// Stand-in for MPAndroidChart's ILineDataSet: what a line chart reads from one of its series.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Unlike the library's interface, this one exposes the whole entry list.
 */
public interface ILineDataSet {

    List<Entry> getEntries();

    String getLabel();

    int getColor();

    int getValueTextColor();

    float getValueTextSize();

    String getFormattedValue(float value);

    LineDataSet.Mode getMode();

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();

    int getCircleColor();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();

    int getFillAlpha();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();
}

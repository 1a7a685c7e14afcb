// Stand-in for MPAndroidChart's BarData: the bar series of a bar chart and the bars' width.
package com.github.mikephil.charting.data;

public class BarData {

    private final BarDataSet dataSet;
    private float barWidth = 0.85f;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }

    /** Width of a bar in x units (1 = the whole space of one position). */
    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}

// Stand-in for MPAndroidChart's Legend: a row of colour boxes with the entry labels under the chart.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {

    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Text size in dp, as in the library. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }
}

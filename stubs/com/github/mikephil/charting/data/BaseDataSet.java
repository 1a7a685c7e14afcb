// Stand-in for MPAndroidChart's BaseDataSet: entries of one line or bar series with their colour and value text.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Unlike the library, which computes the bounds once and keeps them until it is told the data
 * changed, getYMin and the other three bounds here scan the entry list on every call.
 */
public abstract class BaseDataSet<T extends Entry> {

    private final List<T> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 17f;
    private ValueFormatter valueFormatter;

    public BaseDataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** Text size in dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The text drawn for a value: the formatter's, or the number itself. */
    public String getFormattedValue(float value) {
        ValueFormatter f = valueFormatter != null ? valueFormatter : new ValueFormatter() {
        };
        return f.getFormattedValue(value);
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : entries) min = Math.min(min, e.getY());
        return entries.isEmpty() ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : entries) max = Math.max(max, e.getY());
        return entries.isEmpty() ? 0f : max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : entries) min = Math.min(min, e.getX());
        return entries.isEmpty() ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : entries) max = Math.max(max, e.getX());
        return entries.isEmpty() ? 0f : max;
    }
}

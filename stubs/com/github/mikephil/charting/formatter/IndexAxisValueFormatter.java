// Stand-in for MPAndroidChart's IndexAxisValueFormatter: an axis position n shows the n-th label.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter extends ValueFormatter {

    private final List<String> values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = new ArrayList<>(values);
    }

    /** Positions between labels or outside the list show nothing. */
    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= values.size() || Math.abs(value - index) > 0.01f) {
            return "";
        }
        return values.get(index);
    }
}

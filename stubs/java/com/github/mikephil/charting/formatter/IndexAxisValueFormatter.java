// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): axis labels taken from a list by index.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter {
    private final List<String> mValues;

    public IndexAxisValueFormatter(Collection<String> values) {
        mValues = new ArrayList<>(values);
    }

    public String[] getValues() {
        return mValues.toArray(new String[0]);
    }
}

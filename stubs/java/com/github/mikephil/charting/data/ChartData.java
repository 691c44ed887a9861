// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the data sets of one kind of chart with their value text settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet> {
    protected final List<T> mDataSets;
    protected float mValueTextSize = 10f;
    protected IValueFormatter mValueFormatter;

    @SafeVarargs
    protected ChartData(T... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    /** The largest x of all entries. */
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            max = Math.max(max, set.getXMax());
        }
        return max;
    }
}

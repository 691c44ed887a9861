// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the points of one line and its look.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    /**
     * Default 1 here; the library's line data sets start at 2.5.
     */
    private float mLineWidth = 1f;
    private int[] mCircleColors = new int[0];
    private int mCircleHoleColor;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setCircleColor(int color) {
        mCircleColors = new int[]{color};
    }

    public void setCircleColors(int... colors) {
        mCircleColors = colors;
    }

    public void setCircleHoleColor(int color) {
        mCircleHoleColor = color;
    }
}

/*
 * Holds a half-day's source totals: how many exist and how many are used.
 */
package com.evlalor.mgd.model.arrange;

/**
 * 半天的号源数
 */
public class InnerArrange {
    private int sourceSum;
    /**
     * Nothing here keeps sourceUsed at or below sourceSum; both default to 0.
     */
    private int sourceUsed;

    public int getSourceSum() {
        return sourceSum;
    }

    public void setSourceSum(int sourceSum) {
        this.sourceSum = sourceSum;
    }

    public int getSourceUsed() {
        return sourceUsed;
    }

    public void setSourceUsed(int sourceUsed) {
        this.sourceUsed = sourceUsed;
    }
}

/*
 * Holds one day of a service report: the date and a count, both as strings.
 */
package com.evlalor.mgd.model;

/**
 * 服务报告（按天）
 */
public class ServiceReportModel {
    private String date;
    /**
     * count is text, not an int, so sums need parsing first.
     */
    private String count;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

/*
 * Holds one schedule template as an id plus a start and end time, all kept as strings.
 */
package com.evlalor.mgd.model;

/**
 * 排班模板
 */
public class ManageArrModel {
    private String id;
    /**
     * Times stay as text, so comparing or sorting them needs parsing first; nothing here checks
     * that start comes before end.
     */
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

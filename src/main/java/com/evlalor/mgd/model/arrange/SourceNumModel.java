/*
 * Holds one appointment source slot: its id, type and status codes, start and end times as text,
 * and a count.
 */
package com.evlalor.mgd.model.arrange;

/**
 * 号源
 */
public class SourceNumModel {
    private String id;
    /**
     * sourceType and status are int codes whose meanings are set elsewhere; both read 0 when
     * unset, which may overlap with a real code 0.
     */
    private int sourceType;
    private int status;
    /**
     * Start and end times are strings; no order between them is checked.
     */
    private String sourceStartTime;
    private String sourceEndTime;
    /**
     * sourceCount is a plain int with no lower bound enforced.
     */
    private int sourceCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSourceStartTime() {
        return sourceStartTime;
    }

    public void setSourceStartTime(String sourceStartTime) {
        this.sourceStartTime = sourceStartTime;
    }

    public String getSourceEndTime() {
        return sourceEndTime;
    }

    public void setSourceEndTime(String sourceEndTime) {
        this.sourceEndTime = sourceEndTime;
    }

    public int getSourceCount() {
        return sourceCount;
    }

    public void setSourceCount(int sourceCount) {
        this.sourceCount = sourceCount;
    }
}

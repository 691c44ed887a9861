/*
 * Carries the target position as a String, not an int index.
 */
package com.evlalor.mgd.event;

/**
 * 开方记录定位到指定页
 */
public class FixBillingRecordEvent {
    public String position;

    public FixBillingRecordEvent(String position) {
        this.position = position;
    }
}

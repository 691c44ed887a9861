/*
 * Pairs an inquiry id with its new management status; both public fields stay writable.
 */
package com.evlalor.mgd.event;

/**
 * 患者管理状态改变
 */
public class ChangeManageStatusEvent {
    public String inquiryId;
    public String manageStatus;

    public ChangeManageStatusEvent(String inquiryId, String manageStatus) {
        this.inquiryId = inquiryId;
        this.manageStatus = manageStatus;
    }
}

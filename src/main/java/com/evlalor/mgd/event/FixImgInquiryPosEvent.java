/*
 * Wraps one String position, passed straight through from the constructor.
 */
package com.evlalor.mgd.event;

/**
 * 图文问诊列表定位到指定页
 */
public class FixImgInquiryPosEvent {
    public String position;

    public FixImgInquiryPosEvent(String position) {
        this.position = position;
    }
}

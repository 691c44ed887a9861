/*
 * Wraps one String position in a public, writable field.
 */
package com.evlalor.mgd.event;

/**
 * 视频问诊列表定位到指定页
 */
public class FixVideoInquiryPosEvent {
    public String position;

    public FixVideoInquiryPosEvent(String position) {
        this.position = position;
    }
}

/*
 * Holds the target page position as a String in a public field.
 */
package com.evlalor.mgd.event;

/**
 * 续方列表定位到指定页
 */
public class FixImgContinueInquiryEvent {
    public String position;

    public FixImgContinueInquiryEvent(String position) {
        this.position = position;
    }
}

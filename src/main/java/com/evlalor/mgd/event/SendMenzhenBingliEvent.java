/*
 * Carries one inquiryRecId string in a public writable field.
 */
package com.evlalor.mgd.event;

/**
 * 发送门诊病历
 */
public class SendMenzhenBingliEvent {
    public String inquiryRecId;

    public SendMenzhenBingliEvent(String inquiryRecId) {
        this.inquiryRecId = inquiryRecId;
    }
}

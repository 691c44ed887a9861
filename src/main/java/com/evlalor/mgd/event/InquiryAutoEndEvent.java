package com.evlalor.mgd.event;

/**
 * 问诊服务时间已到期
 */
public class InquiryAutoEndEvent {
}

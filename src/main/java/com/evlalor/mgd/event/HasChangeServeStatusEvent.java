package com.evlalor.mgd.event;

/**
 * 服务状态改变
 */
public class HasChangeServeStatusEvent {
}

package com.evlalor.mgd.event;

/**
 * 本地IM数据已读状态改变
 */
public class HasChangeIMDataStatusEvent {
}

package com.evlalor.mgd.event;

/**
 * 刷新消息中心列表
 */
public class RefleshMsgcenterListEvent {
}

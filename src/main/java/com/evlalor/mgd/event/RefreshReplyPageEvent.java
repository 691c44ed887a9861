package com.evlalor.mgd.event;

/**
 * 刷新快捷回复列表
 */
public class RefreshReplyPageEvent {
}

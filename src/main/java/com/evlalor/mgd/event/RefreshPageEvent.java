package com.evlalor.mgd.event;

/**
 * H5通知刷新原生页面
 */
public class RefreshPageEvent {
}

package com.evlalor.mgd.event;

/**
 * 刷新号源时间间隔
 */
public class RefreshSourceTimeIntervalEvent {
}

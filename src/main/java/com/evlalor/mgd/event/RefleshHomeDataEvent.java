package com.evlalor.mgd.event;

/**
 * 刷新首页数据
 */
public class RefleshHomeDataEvent {
}

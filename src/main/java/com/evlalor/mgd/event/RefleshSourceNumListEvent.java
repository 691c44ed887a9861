package com.evlalor.mgd.event;

/**
 * 刷新号源列表
 */
public class RefleshSourceNumListEvent {
}

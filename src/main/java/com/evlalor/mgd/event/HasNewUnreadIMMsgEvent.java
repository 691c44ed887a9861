package com.evlalor.mgd.event;

/**
 * 有新的IM未读消息
 */
public class HasNewUnreadIMMsgEvent {
}

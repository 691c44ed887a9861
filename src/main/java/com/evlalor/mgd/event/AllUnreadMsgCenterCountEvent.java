/*
 * Carries one unread total, set by the constructor, in a public field.
 */
package com.evlalor.mgd.event;

/**
 * 消息中心未读总数
 */
public class AllUnreadMsgCenterCountEvent {
    public int unreadCount;

    public AllUnreadMsgCenterCountEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}

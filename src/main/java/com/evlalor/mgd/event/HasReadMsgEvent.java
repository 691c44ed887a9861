package com.evlalor.mgd.event;

/**
 * 消息中心消息已读
 */
public class HasReadMsgEvent {
}

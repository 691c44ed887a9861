package com.evlalor.mgd.event;

/**
 * 发送成功后关闭免打扰
 */
public class CloseNodisturbEvent {
}

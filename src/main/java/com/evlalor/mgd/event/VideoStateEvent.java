/*
 * Pairs a result string with an int msgType, both set on construction.
 */
package com.evlalor.mgd.event;

/**
 * 视频通话结束后发送的消息
 */
public class VideoStateEvent {
    public String result;
    public int msgType;

    public VideoStateEvent(String result, int msgType) {
        this.result = result;
        this.msgType = msgType;
    }
}

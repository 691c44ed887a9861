/*
 * Holds a voice message's length as an int and its audio url as text; the unit of time is not
 * defined here.
 */
package com.evlalor.mgd.model.im;

/**
 * 语音消息内容
 */
public class Recorder {
    private int time;
    private String url;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

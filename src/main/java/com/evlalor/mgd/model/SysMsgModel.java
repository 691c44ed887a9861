/*
 * Holds one system message as a code string and its content text.
 */
package com.evlalor.mgd.model;

/**
 * 系统消息内容
 */
public class SysMsgModel {
    /**
     * code is a string, so numeric-looking values keep their exact text.
     */
    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

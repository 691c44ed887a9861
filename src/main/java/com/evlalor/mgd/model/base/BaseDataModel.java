/*
 * Outer envelope of an API reply: a code, a message and the payload as JSON text that callers
 * parse again into the matching model.
 */
package com.evlalor.mgd.model.base;

/**
 * 接口返回的外层数据，data为JSON文本
 */
public class BaseDataModel {
    /**
     * code is a string, so any comparison must be made as text, not as a number.
     */
    private String code;
    private String message;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

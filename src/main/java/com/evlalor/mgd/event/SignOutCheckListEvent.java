/*
 * Passes a JSON parameter string through unparsed, exactly as constructed.
 */
package com.evlalor.mgd.event;

/**
 * 批量签名的JS参数
 */
public class SignOutCheckListEvent {
    public String jsonParams;

    public SignOutCheckListEvent(String jsonParams) {
        this.jsonParams = jsonParams;
    }
}

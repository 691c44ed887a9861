/*
 * Plain bean holding an app code and a previous session id string, with simple getters and setters
 * and no checks.
 */
package com.evlalor.mgd.model.welcome;

public class OtherExtModel {
    String appCode;
    String oldSid;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getOldSid() {
        return oldSid;
    }

    public void setOldSid(String oldSid) {
        this.oldSid = oldSid;
    }
}

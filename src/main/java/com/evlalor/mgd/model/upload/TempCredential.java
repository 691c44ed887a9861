package com.evlalor.mgd.model.upload;

/**
 * 腾讯云COS临时凭证，时间为秒的文本
 */
public class TempCredential {
    private String startTime;
    private String expiredTime;
    private Credentials credentials;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }
}

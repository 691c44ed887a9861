/*
 * Holds an IM account's id, login token and display name as three plain strings, each null until
 * set and stored without checks.
 */
package com.evlalor.mgd.model.im;

/**
 * 网易云信账号
 */
public class NeteaseId {
    private String accid;
    private String token;
    private String name;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

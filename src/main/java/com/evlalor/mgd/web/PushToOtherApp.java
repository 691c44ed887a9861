/*
 * Holds a single scheme string from the page's request; the bean only stores it.
 */
package com.evlalor.mgd.web;

/**
 * js调用pushToOtherApp的参数：打开其他app
 */
public class PushToOtherApp {
    private String scheme;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}

/*
 * Bean for screen-opening calls from a page, filled through setters and read through getters.
 * PushViewController extends it without adding fields.
 */
package com.evlalor.mgd.web;

/**
 * js调用presentViewController等的参数，parameters为JSON文本
 */
public class PresentViewController {
    private String nativeVC;
    /**
     * Kept as raw JSON text; whoever reads it does the parsing.
     */
    private String parameters;
    private String webUrl;
    /**
     * Primitive boolean, so it is false when the value is never set.
     */
    private boolean lucency;

    public String getNativeVC() {
        return nativeVC;
    }

    public void setNativeVC(String nativeVC) {
        this.nativeVC = nativeVC;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean isLucency() {
        return lucency;
    }

    public void setLucency(boolean lucency) {
        this.lucency = lucency;
    }
}

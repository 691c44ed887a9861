/*
 * Bean for a page's alert request: title, message, a cancel label, further button labels and a
 * callbacks string, filled through its setters.
 */
package com.evlalor.mgd.web;

/**
 * js调用showAlertView的参数：弹框
 */
public class ShowAlertView {
    private String title;
    private String message;
    private String cancelBtn;
    /**
     * An array field, so it stays null when the request sets no further buttons.
     */
    private String[] otherBtn;
    /**
     * One string for all buttons; how it maps to each button is left to its reader.
     */
    private String callbacks;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }

    public void setCancelBtn(String cancelBtn) {
        this.cancelBtn = cancelBtn;
    }

    public String[] getOtherBtn() {
        return otherBtn;
    }

    public void setOtherBtn(String[] otherBtn) {
        this.otherBtn = otherBtn;
    }

    public String getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(String callbacks) {
        this.callbacks = callbacks;
    }
}

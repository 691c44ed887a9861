/*
 * Bean for a page's menu request holding the menu type, raw parameters and callbacks as strings.
 */
package com.evlalor.mgd.web;

/**
 * js调用showMenuView的参数，parameters为JSON文本
 */
public class ShowMenuView {
    private String menuType;
    /**
     * Stored as unparsed JSON text.
     */
    private String parameters;
    private String callbacks;

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(String callbacks) {
        this.callbacks = callbacks;
    }
}

/*
 * Plain bean whose fields are filled through its setters from the navigation-bar settings a page
 * sends and read back through its getters; it has no logic.
 */
package com.evlalor.mgd.web;

/**
 * js调用configNavigation的参数：配置导航栏
 */
public class ConfigNavigation {
    private String title;
    /**
     * Held as text as received rather than as a boolean, so readers have to compare the string.
     */
    private String isShowBackItem;
    /**
     * Primitive float, so it reads 0 when the value is never set.
     */
    private float alpha;
    private String rightItemText;
    /**
     * Holds a callback name as text.
     */
    private String rightCallback;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsShowBackItem() {
        return isShowBackItem;
    }

    public void setIsShowBackItem(String isShowBackItem) {
        this.isShowBackItem = isShowBackItem;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getRightItemText() {
        return rightItemText;
    }

    public void setRightItemText(String rightItemText) {
        this.rightItemText = rightItemText;
    }

    public String getRightCallback() {
        return rightCallback;
    }

    public void setRightCallback(String rightCallback) {
        this.rightCallback = rightCallback;
    }
}

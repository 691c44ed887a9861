/*
 * Plain bean holding the inquiry record id, the recipe ids and an error callback name for the
 * batch signing call; it has no logic.
 */
package com.evlalor.mgd.web;

/**
 * js调用批量签名的参数
 */
public class SendCaRecipeParamsBean {
    private String inquiryRecId;
    /**
     * A single string, not a list; how multiple ids are separated is up to the code that reads it.
     */
    private String recipeIds;
    /**
     * The name of the page's error callback, kept as text.
     */
    private String errorCallback;

    public String getInquiryRecId() {
        return inquiryRecId;
    }

    public void setInquiryRecId(String inquiryRecId) {
        this.inquiryRecId = inquiryRecId;
    }

    public String getRecipeIds() {
        return recipeIds;
    }

    public void setRecipeIds(String recipeIds) {
        this.recipeIds = recipeIds;
    }

    public String getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(String errorCallback) {
        this.errorCallback = errorCallback;
    }
}

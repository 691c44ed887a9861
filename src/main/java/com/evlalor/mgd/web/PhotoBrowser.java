/*
 * Holds the image list and starting index for the photo viewer call; it has no logic.
 */
package com.evlalor.mgd.web;

/**
 * js调用photoBrowser的参数：查看图片
 */
public class PhotoBrowser {
    private String[] imageArray;
    /**
     * Index into imageArray; primitive, so it is 0 when unset, and nothing here checks it against
     * the array length.
     */
    private int currentIndex;

    public String[] getImageArray() {
        return imageArray;
    }

    public void setImageArray(String[] imageArray) {
        this.imageArray = imageArray;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}

/*
 * Holds one image path string; it is Serializable with a fixed serial version, so it can travel
 * inside an Intent or Bundle.
 */
package com.evlalor.mgd.model;

import java.io.Serializable;

/**
 * 图片路径
 */
public class ImageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

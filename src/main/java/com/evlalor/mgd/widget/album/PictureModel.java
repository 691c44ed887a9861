/*
 * One album entry: a local file path plus the selected flag that AlbumActivity toggles. It is
 * Serializable with a fixed version id, and equality is identity because equals is not overridden.
 */
package com.evlalor.mgd.widget.album;

import java.io.Serializable;

/**
 * 相册中的一张图片（本地路径）
 */
public class PictureModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    /**
     * Mirrors membership in AlbumActivity's selected list; toggle sets both together.
     */
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Holds the list of ImageBean entries that make up one home-page article cover; a new instance has
 * a null list.
 */
package com.evlalor.mgd.model.home;

import com.evlalor.mgd.model.ImageBean;

import java.util.List;

/**
 * 首页文章封面
 */
public class HomeCoverBean {
    private List<ImageBean> image;

    public List<ImageBean> getImage() {
        return image;
    }

    public void setImage(List<ImageBean> image) {
        this.image = image;
    }
}

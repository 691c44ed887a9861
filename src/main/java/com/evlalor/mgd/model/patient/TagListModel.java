package com.evlalor.mgd.model.patient;

import java.io.Serializable;

/**
 * 患者标签
 */
public class TagListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String tagName;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

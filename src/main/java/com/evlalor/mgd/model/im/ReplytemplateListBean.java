/*
 * Holds one quick-reply template, an id and its text, and implements Parcelable so templates can
 * be handed between Android components.
 */
package com.evlalor.mgd.model.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快捷回复模板
 */
public class ReplytemplateListBean implements Parcelable {
    private String id;
    private String templateContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
    }

    public ReplytemplateListBean() {
    }

    /**
     * Reads id then templateContent, mirroring writeToParcel. Because both are strings, a mismatch
     * in the two orders would swap the values with no error.
     */
    protected ReplytemplateListBean(Parcel in) {
        this.id = in.readString();
        this.templateContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.templateContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this public static CREATOR to rebuild instances, and arrays of them, when
     * unparcelling.
     */
    public static final Creator<ReplytemplateListBean> CREATOR = new Creator<ReplytemplateListBean>() {
        @Override
        public ReplytemplateListBean createFromParcel(Parcel source) {
            return new ReplytemplateListBean(source);
        }

        @Override
        public ReplytemplateListBean[] newArray(int size) {
            return new ReplytemplateListBean[size];
        }
    };
}

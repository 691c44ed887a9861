/*
 * Holds a video message's url and its cover image. As a Parcelable, it can travel between Android
 * components with the cover parcelled inside it.
 */
package com.evlalor.mgd.model.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频消息内容
 */
public class ParseVideoBean implements Parcelable {
    private String url;
    private SendPictureContentModel cover;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SendPictureContentModel getCover() {
        return cover;
    }

    public void setCover(SendPictureContentModel cover) {
        this.cover = cover;
    }

    public ParseVideoBean() {
    }

    protected ParseVideoBean(Parcel in) {
        this.url = in.readString();
        // Uses SendPictureContentModel's class loader so the nested Parcelable can be rebuilt. A
        // null cover written by writeToParcel comes back as null.
        this.cover = in.readParcelable(SendPictureContentModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // The write order, url then cover, must match the reading constructor.
        dest.writeParcelable(this.cover, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParseVideoBean> CREATOR = new Creator<ParseVideoBean>() {
        @Override
        public ParseVideoBean createFromParcel(Parcel source) {
            return new ParseVideoBean(source);
        }

        @Override
        public ParseVideoBean[] newArray(int size) {
            return new ParseVideoBean[size];
        }
    };
}

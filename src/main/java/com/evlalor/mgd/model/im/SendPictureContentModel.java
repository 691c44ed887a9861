package com.evlalor.mgd.model.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片消息内容
 */
public class SendPictureContentModel implements Parcelable {
    private int width;
    private int height;
    private String url;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SendPictureContentModel() {
    }

    protected SendPictureContentModel(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SendPictureContentModel> CREATOR = new Creator<SendPictureContentModel>() {
        @Override
        public SendPictureContentModel createFromParcel(Parcel source) {
            return new SendPictureContentModel(source);
        }

        @Override
        public SendPictureContentModel[] newArray(int size) {
            return new SendPictureContentModel[size];
        }
    };
}

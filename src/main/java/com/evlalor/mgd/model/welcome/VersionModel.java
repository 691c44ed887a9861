package com.evlalor.mgd.model.welcome;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本信息
 */
public class VersionModel implements Parcelable {
    private String version;
    private String url;
    private String explain;
    private int status;
    private int hintUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHintUpdate() {
        return hintUpdate;
    }

    public void setHintUpdate(int hintUpdate) {
        this.hintUpdate = hintUpdate;
    }

    public VersionModel() {
    }

    protected VersionModel(Parcel in) {
        this.version = in.readString();
        this.url = in.readString();
        this.explain = in.readString();
        this.status = in.readInt();
        this.hintUpdate = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.url);
        dest.writeString(this.explain);
        dest.writeInt(this.status);
        dest.writeInt(this.hintUpdate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VersionModel> CREATOR = new Creator<VersionModel>() {
        @Override
        public VersionModel createFromParcel(Parcel source) {
            return new VersionModel(source);
        }

        @Override
        public VersionModel[] newArray(int size) {
            return new VersionModel[size];
        }
    };
}

/*
 * Describes a local video so it can be passed between Android components as a Parcelable. Values
 * are set once by the public constructor and read back through getters, since the class has no
 * setters.
 */
package com.evlalor.mgd.model.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地视频
 */
public class LocalVideo implements Parcelable {
    private int id;
    private String name;
    private String path;
    private long duration;
    private long size;
    private String thumbnail;

    public LocalVideo(int id, String name, String path, long duration, long size, String thumbnail) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.thumbnail = thumbnail;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, two strings, two longs,
     * then a string. Changing one side without the other shifts every later value.
     */
    protected LocalVideo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.path = in.readString();
        this.duration = in.readLong();
        this.size = in.readLong();
        this.thumbnail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.duration);
        dest.writeLong(this.size);
        dest.writeString(this.thumbnail);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling; without it,
     * reading a LocalVideo from a Parcel fails.
     */
    public static final Creator<LocalVideo> CREATOR = new Creator<LocalVideo>() {
        @Override
        public LocalVideo createFromParcel(Parcel source) {
            return new LocalVideo(source);
        }

        @Override
        public LocalVideo[] newArray(int size) {
            return new LocalVideo[size];
        }
    };
}

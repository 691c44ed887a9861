/*
 * Holds a response as an integer code plus a raw string payload, and lets it pass between Android
 * components as a Parcel. writeToParcel writes the code and then the data. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.evlalor.mgd.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonResponseOuter implements Parcelable{

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.data);
    }

    public CommonResponseOuter() {
    }

    /**
     * Reads the int and then the string, matching writeToParcel; swapping the order on either side
     * misreads both fields.
     */
    protected CommonResponseOuter(Parcel in) {
        this.code = in.readInt();
        this.data = in.readString();
    }

    public static final Creator<CommonResponseOuter> CREATOR = new Creator<CommonResponseOuter>() {
        @Override
        public CommonResponseOuter createFromParcel(Parcel source) {
            return new CommonResponseOuter(source);
        }

        @Override
        public CommonResponseOuter[] newArray(int size) {
            return new CommonResponseOuter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

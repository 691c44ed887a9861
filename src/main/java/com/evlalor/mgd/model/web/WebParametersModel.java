/*
 * Carries two strings, a display type and an index, between Android components as a Parcelable.
 * The write and read methods handle the two strings in the same order, and CREATOR rebuilds an
 * instance through the protected constructor.
 */
package com.evlalor.mgd.model.web;

import android.os.Parcel;
import android.os.Parcelable;

public class WebParametersModel  implements Parcelable {
    private String dispType;
    private String index;


    public String getDispType() {
        return dispType;
    }

    public void setDispType(String dispType) {
        this.dispType = dispType;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the constructor's reads: dispType first, then index; swapping them
        // would exchange the two values without any error.
        dest.writeString(this.dispType);
        dest.writeString(this.index);
    }

    public WebParametersModel() {
    }

    /**
     * Reached through CREATOR; null strings come back as null.
     */
    protected WebParametersModel(Parcel in) {
        this.dispType = in.readString();
        this.index = in.readString();
    }

    public static final Parcelable.Creator<WebParametersModel> CREATOR = new Parcelable.Creator<WebParametersModel>() {
        @Override
        public WebParametersModel createFromParcel(Parcel source) {
            return new WebParametersModel(source);
        }

        @Override
        public WebParametersModel[] newArray(int size) {
            return new WebParametersModel[size];
        }
    };
}

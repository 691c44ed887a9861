/*
 * Pairs two VersionModel values, the client's and the latest, and parcels them as nested
 * Parcelables. Each one is written with its class name, so the reader can rebuild the right type
 * with VersionModel's class loader. Either value may be null when it is written or read.
 */
package com.evlalor.mgd.model.welcome;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUpdateModel  implements Parcelable {
    VersionModel client;
    VersionModel latest;

    public VersionModel getClient() {
        return client;
    }

    public void setClient(VersionModel client) {
        this.client = client;
    }

    public VersionModel getLatest() {
        return latest;
    }

    public void setLatest(VersionModel latest) {
        this.latest = latest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the object's own data, and it writes a
        // null marker when the field is null.
        dest.writeParcelable(this.client, flags);
        dest.writeParcelable(this.latest, flags);
    }

    public AppUpdateModel() {
    }

    protected AppUpdateModel(Parcel in) {
        // Passing VersionModel's class loader lets the Parcel resolve the app's VersionModel class
        // and its CREATOR; the order client then latest mirrors writeToParcel.
        this.client = in.readParcelable(VersionModel.class.getClassLoader());
        this.latest = in.readParcelable(VersionModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<AppUpdateModel> CREATOR = new Parcelable.Creator<AppUpdateModel>() {
        @Override
        public AppUpdateModel createFromParcel(Parcel source) {
            return new AppUpdateModel(source);
        }

        @Override
        public AppUpdateModel[] newArray(int size) {
            return new AppUpdateModel[size];
        }
    };
}

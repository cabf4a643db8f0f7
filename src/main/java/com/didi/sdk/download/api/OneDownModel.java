/*
 * Carries the download parameters to the service as a Parcelable Intent extra. writeToParcel and
 * the Parcel constructor must handle the fields in the same order: url, fileName, savePath,
 * resumable, wifiOnly, threadCount. Adding a field means changing both methods in the same
 * position, or every later field is read from the wrong bytes.
 */
package com.didi.sdk.download.api;

import android.os.Parcel;
import android.os.Parcelable;

public class OneDownModel implements Parcelable {


    public OneDownModel() {

    }

    public String url;
    public String fileName;
    public String savePath;
    public boolean resumable;
    public boolean wifiOnly;
    public int threadCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.fileName);
        dest.writeString(this.savePath);
        // Each boolean is written as one byte, 1 or 0, and the constructor reads any non-zero byte
        // back as true.
        dest.writeByte(this.resumable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wifiOnly ? (byte) 1 : (byte) 0);
        dest.writeInt(this.threadCount);
    }

    protected OneDownModel(Parcel in) {
        this.url = in.readString();
        this.fileName = in.readString();
        this.savePath = in.readString();
        this.resumable = in.readByte() != 0;
        this.wifiOnly = in.readByte() != 0;
        this.threadCount = in.readInt();
    }

    /**
     * Parcel uses this creator to rebuild the model on the receiving side through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<OneDownModel> CREATOR = new Parcelable.Creator<OneDownModel>() {
        @Override
        public OneDownModel createFromParcel(Parcel source) {
            return new OneDownModel(source);
        }

        @Override
        public OneDownModel[] newArray(int size) {
            return new OneDownModel[size];
        }
    };
}

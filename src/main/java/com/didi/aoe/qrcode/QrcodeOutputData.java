/*
 * Carries one int result from the QR classifier interceptors across a Parcel, so it can pass
 * between processes.
 */
package com.didi.aoe.qrcode;

import android.os.Parcel;
import android.os.Parcelable;

public final class QrcodeOutputData implements Parcelable {

    public static final Creator<QrcodeOutputData> CREATOR =
            new Creator<QrcodeOutputData>() {
                @Override
                public QrcodeOutputData createFromParcel(Parcel source) {
                    return new QrcodeOutputData(source);
                }

                @Override
                public QrcodeOutputData[] newArray(int size) {
                    return new QrcodeOutputData[size];
                }
            };

    /**
     * Stays -1 when the native run returned nothing or never ran.
     */
    private int ret = -1;

    public QrcodeOutputData() {
    }

    protected QrcodeOutputData(Parcel in) {
        // The constructor and writeToParcel must read and write one int, in the same order.
        ret = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only ret; a field added later must be written here and read in the Parcel
        // constructor in the same position.
        dest.writeInt(ret);
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        return "QrcodeOutputData{" +
                "ret=" + ret +
                '}';
    }
}

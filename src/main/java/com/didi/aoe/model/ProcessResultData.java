/*
 * Carries one model run's answer across process boundaries as a Parcelable. writeToParcel writes
 * the output bytes, the timing and the extra Bundle in that order, and the Parcel constructor must
 * read them back in the same order, or every field after a mismatch is misread.
 */
package com.didi.aoe.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The model service's answer to one message: the serialized output, how long the run took, and
 * extra values of the run.
 */
public class ProcessResultData implements Parcelable {

    private byte[] data;

    private PerformanceData performanceData;

    private Bundle extra;

    public ProcessResultData() {
    }

    protected ProcessResultData(Parcel in) {
        data = in.createByteArray();
        // The class loader of PerformanceData lets readParcelable find its CREATOR; a null written
        // by writeParcelable comes back as null.
        performanceData = in.readParcelable(PerformanceData.class.getClassLoader());
        // Reads the Bundle with this class's loader so values in it can be unparcelled; a null
        // Bundle stays null.
        extra = in.readBundle(getClass().getClassLoader());
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public PerformanceData getPerformanceData() {
        return performanceData;
    }

    public void setPerformanceData(PerformanceData performanceData) {
        this.performanceData = performanceData;
    }

    public Bundle getExtra() {
        return extra;
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeParcelable(performanceData, flags);
        dest.writeBundle(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcessResultData> CREATOR = new Creator<ProcessResultData>() {
        @Override
        public ProcessResultData createFromParcel(Parcel in) {
            return new ProcessResultData(in);
        }

        @Override
        public ProcessResultData[] newArray(int size) {
            return new ProcessResultData[size];
        }
    };
}

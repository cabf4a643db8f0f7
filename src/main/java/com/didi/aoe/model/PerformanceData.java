/*
 * Carries the step timings of one model run across process boundaries as a Parcelable. The Parcel
 * constructor reads back exactly the one long array that writeToParcel writes, so a new field must
 * be added to both in the same order.
 */
package com.didi.aoe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How long the steps of one model run took (ms, one slot per step).
 */
public class PerformanceData implements Parcelable {

    /**
     * May stay null; writeLongArray then writes a null marker that createLongArray turns back into
     * null.
     */
    private long[] processTimesInMills;

    public PerformanceData() {
    }

    protected PerformanceData(Parcel in) {
        processTimesInMills = in.createLongArray();
    }

    public long[] getProcessTimesInMills() {
        return processTimesInMills;
    }

    public void setProcessTimesInMills(long[] processTimesInMills) {
        this.processTimesInMills = processTimesInMills;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLongArray(processTimesInMills);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PerformanceData> CREATOR = new Creator<PerformanceData>() {
        @Override
        public PerformanceData createFromParcel(Parcel in) {
            return new PerformanceData(in);
        }

        @Override
        public PerformanceData[] newArray(int size) {
            return new PerformanceData[size];
        }
    };
}

/*
 * Holds one work parameter as an id and value string pair that can travel through a Parcel, for
 * example inside an Intent or Bundle; writeToParcel and the Parcel constructor must agree on field
 * order.
 */
package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One work parameter of the device: its id and value.
 */
public class WorkParams implements Parcelable {
    private String paramId;
    private String value;

    public WorkParams() {
    }

    /**
     * Reads paramId and then value, the order writeToParcel writes them; swapping either side
     * would put each string into the other field.
     */
    protected WorkParams(Parcel in) {
        paramId = in.readString();
        value = in.readString();
    }

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static final Creator<WorkParams> CREATOR = new Creator<WorkParams>() {
        @Override
        public WorkParams createFromParcel(Parcel in) {
            return new WorkParams(in);
        }

        @Override
        public WorkParams[] newArray(int size) {
            return new WorkParams[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paramId);
        dest.writeString(value);
    }

    @Override
    public String toString() {
        return "WorkParams{paramId=" + paramId + ", value=" + value + '}';
    }
}

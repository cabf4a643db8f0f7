/*
 * Holds a list of WorkParams and parcels it as a typed list, so each element is flattened by its
 * own writeToParcel and rebuilt through WorkParams.CREATOR.
 */
package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 设置设备参数实体
 */
public class SetParams implements Parcelable {

    private List<WorkParams> workParams;

    public SetParams() {
    }

    public List<WorkParams> getWorkParams() {
        return workParams;
    }

    public void setWorkParams(List<WorkParams> workParams) {
        this.workParams = workParams;
    }

    public static final Creator<SetParams> CREATOR = new Creator<SetParams>() {
        @Override
        public SetParams createFromParcel(Parcel in) {
            return new SetParams(in);
        }

        @Override
        public SetParams[] newArray(int size) {
            return new SetParams[size];
        }
    };

    /**
     * createTypedArrayList must mirror writeTypedList: a null list is written as length -1 and
     * read back as null, while an empty list comes back as a new empty ArrayList.
     */
    protected SetParams(Parcel in) {
        workParams=in.createTypedArrayList(WorkParams.CREATOR);
    }

    @Override
    public String toString() {
        return "SetParams{" +
                "workParams=" + workParams +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(workParams);
    }
}

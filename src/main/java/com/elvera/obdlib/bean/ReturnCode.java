/*
 * Wraps a single int return code in a Parcelable so it can cross Android component boundaries:
 * writeToParcel writes that one int and the private Parcel constructor reads it back.
 */
package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 返回code码
 */
public class ReturnCode implements Parcelable {

    /**
     * Defaults to 0 when the object is built with the no-arg constructor and never set.
     */
    private int returnCode;

    public ReturnCode() {
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public String toString() {
        return "ReturnCode{" +
                "returnCode=" + returnCode +
                '}';
    }

    /**
     * Android finds this field by the name CREATOR; newArray leaves every slot null.
     */
    public static final Creator<ReturnCode> CREATOR = new Creator<ReturnCode>() {
        @Override
        public ReturnCode createFromParcel(Parcel in) {
            return new ReturnCode(in);
        }

        @Override
        public ReturnCode[] newArray(int size) {
            return new ReturnCode[size];
        }
    };

    private ReturnCode(Parcel in) {
        this.returnCode=in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(returnCode);
    }
}

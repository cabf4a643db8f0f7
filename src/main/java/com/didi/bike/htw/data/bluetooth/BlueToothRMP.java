/*
 * Carries the same Gson-mapped bluetooth fields as BlueTooth, without lockModel and token;
 * toBlueTooth converts one into the other, and a parcel constructor reads five of the fields.
 */
package com.didi.bike.htw.data.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BlueToothRMP implements Serializable {
    @SerializedName("serial")
    public String serial;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("bluetoothUnlockType")
    public int bluetoothUnlockType;
    @SerializedName("bluetoothSn")
    public String bluetoothSn;
    @SerializedName("bluetoothSnType")
    public int bluetoothSnType;
    @SerializedName("bluetoothKey")
    public String bluetoothKey;
    @SerializedName("bluetoothPassword")
    public String bluetoothPassword;
    @SerializedName("bluetoothVersion")
    public String bluetoothVersion;

    public BlueToothRMP() {
    }

    /**
     * Reads from bluetoothSn onward in this order; unlike BlueTooth it reads no lockModel first,
     * so the two parcel layouts differ, and serial, timestamp and bluetoothUnlockType keep their
     * defaults.
     */
    protected BlueToothRMP(Parcel in) {
        bluetoothSn = in.readString();
        bluetoothSnType = in.readInt();
        bluetoothKey = in.readString();
        bluetoothPassword = in.readString();
        bluetoothVersion = in.readString();
    }

    /**
     * Copies all eight fields into a new BlueTooth; its lockModel stays 0 and token null, so
     * callers that need them must set them afterwards.
     */
    public BlueTooth toBlueTooth() {
        BlueTooth blueTooth = new BlueTooth();
        blueTooth.bluetoothKey = bluetoothKey;
        blueTooth.bluetoothPassword = bluetoothPassword;
        blueTooth.bluetoothSn = bluetoothSn;
        blueTooth.bluetoothSnType = bluetoothSnType;
        blueTooth.bluetoothVersion = bluetoothVersion;
        blueTooth.serial = serial;
        blueTooth.timestamp = timestamp;
        blueTooth.bluetoothUnlockType = bluetoothUnlockType;
        return blueTooth;
    }

    public static final Parcelable.Creator<BlueToothRMP> CREATOR = new Parcelable.Creator<BlueToothRMP>() {
        @Override
        public BlueToothRMP createFromParcel(Parcel in) {
            return new BlueToothRMP(in);
        }

        @Override
        public BlueToothRMP[] newArray(int size) {
            return new BlueToothRMP[size];
        }
    };

}

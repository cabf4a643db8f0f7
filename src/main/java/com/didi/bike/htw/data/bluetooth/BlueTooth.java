/*
 * Holds one order's bluetooth lock data as a Gson-mapped, serializable bean: serial number, key,
 * password, version, unlock type, lock model and a timestamp. The Parcel constructor and CREATOR
 * rebuild an instance from a parcel, but fill only six of the fields.
 */
package com.didi.bike.htw.data.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：某个订单的蓝牙信息
 */
public class BlueTooth implements Serializable {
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
    @SerializedName("lockModel")
    public int lockModel;
    /**
     * The lock's session token (hex) from its last token reply, kept by the unlock strategies; not
     * part of the server's reply.
     */
    public transient String token;

    public BlueTooth() {
    }

    /**
     * Fields are read in this fixed order, so a parcel must hold them exactly so; serial,
     * timestamp, bluetoothUnlockType and token keep their defaults.
     */
    protected BlueTooth(Parcel in) {
        lockModel = in.readInt();
        bluetoothSn = in.readString();
        bluetoothSnType = in.readInt();
        bluetoothKey = in.readString();
        bluetoothPassword = in.readString();
        bluetoothVersion = in.readString();
    }

    public static final Parcelable.Creator<BlueTooth> CREATOR = new Parcelable.Creator<BlueTooth>() {
        @Override
        public BlueTooth createFromParcel(Parcel in) {
            return new BlueTooth(in);
        }

        @Override
        public BlueTooth[] newArray(int size) {
            return new BlueTooth[size];
        }
    };

}

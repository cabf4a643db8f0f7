package com.didi.bike.htw.data.upload;

import com.google.gson.annotations.SerializedName;

/**
 * One scanned Bluetooth device, as the fusion location upload packs it.
 */
public class FusionUploadData {

    @SerializedName("macid")
    public String macid;

    @SerializedName("name")
    public String name;

    @SerializedName("rssi")
    public int rssi;

    /**
     * The device's broadcast data, encoded.
     */
    @SerializedName("data")
    public String data;

    /**
     * 1 for a device recognised as a lock, else 0.
     */
    @SerializedName("brand")
    public int brand;
}

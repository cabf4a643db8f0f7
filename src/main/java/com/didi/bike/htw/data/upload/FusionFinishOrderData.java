package com.didi.bike.htw.data.upload;

import com.google.gson.annotations.SerializedName;

/**
 * One locked bike seen in a scan, as FusionFinishOrderManager reads it from the lock's broadcast:
 * its Bluetooth address, the order serial and the lock time (ms). The list goes to
 * htw.o.batchFinishOrder as JSON (FusionFinishOrderUploadReq.batchData); the JSON names follow
 * the field names (no source names them).
 */
public class FusionFinishOrderData {

    @SerializedName("macAddress")
    public String macAddress;

    @SerializedName("serial")
    public long serial;

    @SerializedName("lockTime")
    public long lockTime;
}

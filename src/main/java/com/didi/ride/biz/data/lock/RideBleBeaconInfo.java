package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A parking-spot Bluetooth beacon seen by the phone.
 */
public class RideBleBeaconInfo implements Serializable {

    @SerializedName("beaconMAC")
    public String beaconMAC;

    @SerializedName("beaconName")
    public String beaconName;

    @SerializedName("beaconRssi")
    public int beaconRssi;
}

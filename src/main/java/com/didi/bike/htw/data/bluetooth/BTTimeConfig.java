/*
 * JSON model of Bluetooth timing settings per type; it maps the short keys cTime, cDelay, oTime
 * and oDelay to connect and operate timeout and delay fields.
 */
package com.didi.bike.htw.data.bluetooth;

import com.google.gson.annotations.SerializedName;

public class BTTimeConfig {

    @SerializedName("type")
    public String type;
    @SerializedName("cTime")
    public long connectTimeout;
    @SerializedName("cDelay")
    public long connectDelayTime;
    @SerializedName("oTime")
    public long operateTimeout;
    @SerializedName("oDelay")
    public long operateDelayTime;
}

package com.didichuxing.kop.encoding;

import com.google.gson.annotations.SerializedName;

/**
 * The device state that goes with each KOP request in the "kopds" header, read from the security
 * collector ({@link com.didichuxing.security.safecollector.WsgSecInfo}) by {@link KOPDSUtil}.
 */
public class KopDS {
    @SerializedName("pkg")
    public String packageName;
    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("brand")
    public String brand;
    @SerializedName("model")
    public String model;
    @SerializedName("osType")
    public String osType;
    @SerializedName("osVersion")
    public String osVersion;
    @SerializedName("androidId")
    public String androidId;
    @SerializedName("networkType")
    public String networkType;
    @SerializedName("locale")
    public String locale;
    @SerializedName("time")
    public long time;
}

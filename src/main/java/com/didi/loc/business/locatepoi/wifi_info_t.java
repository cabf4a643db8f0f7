package com.didi.loc.business.locatepoi;

/** One access point of the location request: MAC (lower case, no colons), signal, frequency. */
public class wifi_info_t {
    public String mac = "";
    public long level;
    public int frequency;
    public boolean connect;
    /** Hex of the UTF-8 SSID, for the connected access point only. */
    public String ssid = "";
    /** Age of the scan result in ms. */
    public long time_diff;
}

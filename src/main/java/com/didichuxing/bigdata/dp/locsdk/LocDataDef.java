package com.didichuxing.bigdata.dp.locsdk;

/**
 * Data kinds of the location helpers.
 */
public class LocDataDef {

    /** One Wi-Fi access point of the last scan. */
    public static class LocWifiInfo {
        /** The BSSID. */
        public String mac;
        public String ssid;
        /** Signal level in dBm. */
        public int level;
        /** Milliseconds between the scan of this point and the moment the list was made. */
        public long time_diff;
        /** True for the point the device is connected to. */
        public boolean connect;
    }
}

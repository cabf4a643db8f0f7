package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/** The phone's Wi-Fi service, for the connected access point and the scan results. */
public class WifiManagerWrapper {

    private static final WifiManagerWrapper INSTANCE = new WifiManagerWrapper();

    private WifiManager mWifiManager;

    private WifiManagerWrapper() {
    }

    public static WifiManagerWrapper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (mWifiManager == null && context != null) {
            mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
    }

    /** The access point connected to; null without the service. */
    public WifiInfo getConnectionInfo() {
        return mWifiManager == null ? null : mWifiManager.getConnectionInfo();
    }

    /** The access points of the last scan; null without the service. */
    public List<ScanResult> getScanResults() {
        return mWifiManager == null ? null : mWifiManager.getScanResults();
    }

    public boolean wifiEnabled() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /** Whether scans run even with Wi-Fi off (the system's "always scan" setting). */
    public boolean isScanAlwaysAvailable() {
        return mWifiManager != null && mWifiManager.isScanAlwaysAvailable();
    }
}

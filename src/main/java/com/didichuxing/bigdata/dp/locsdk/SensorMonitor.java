package com.didichuxing.bigdata.dp.locsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

/**
 * Watches the switches the location needs (the GPS provider, Wi-Fi and Wi-Fi scanning) and keeps
 * the time of the last GPS fix. While started, it follows the system's broadcasts; before, it asks
 * the system each time.
 */
public class SensorMonitor {

    private static volatile SensorMonitor sInstance;

    private final Context mContext;
    private BroadcastReceiver mReceiver;
    private volatile boolean mGpsEnabled;
    private volatile boolean mWifiEnabled;
    private volatile long mLastGpsTime;

    private SensorMonitor(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SensorMonitor getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SensorMonitor.class) {
                if (sInstance == null) {
                    sInstance = new SensorMonitor(context);
                }
            }
        }
        return sInstance;
    }

    /** Starts following the GPS and Wi-Fi switches. */
    public synchronized void init() {
        if (mReceiver != null) {
            return;
        }
        mGpsEnabled = queryGpsEnabled();
        mWifiEnabled = queryWifiEnabled();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mGpsEnabled = queryGpsEnabled();
                mWifiEnabled = queryWifiEnabled();
            }
        };
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        try {
            mContext.registerReceiver(mReceiver, filter);
        } catch (RuntimeException e) {
            mReceiver = null;
        }
    }

    public synchronized void destroy() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (RuntimeException ignored) {
                // already gone
            }
            mReceiver = null;
        }
    }

    /** The older name of {@link #init()}. */
    public void start() {
        init();
    }

    /** The older name of {@link #destroy()}. */
    public void stop() {
        destroy();
    }

    private boolean queryGpsEnabled() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private boolean queryWifiEnabled() {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    public boolean isGpsEnabled() {
        return mReceiver != null ? mGpsEnabled : queryGpsEnabled();
    }

    /** The older name of {@link #isGpsEnabled()}. */
    public boolean isGpsProviderEnabled() {
        return isGpsEnabled();
    }

    public boolean isWifiEnabled() {
        return mReceiver != null ? mWifiEnabled : queryWifiEnabled();
    }

    /** Whether Wi-Fi scans can run: Wi-Fi on, or the system's "always scan" setting on. */
    public boolean isWifiAllowScan() {
        if (isWifiEnabled()) {
            return true;
        }
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isScanAlwaysAvailable();
    }

    public void setLastGpsTime(long time) {
        mLastGpsTime = time;
    }

    public long getLastGpsTime() {
        return mLastGpsTime;
    }
}

package com.torlaren.downup.trans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device services a transfer asks about: the clock and the active network.
 */
public class SystemFacade {
    /** Over a mobile network a download larger than this asks the listener first. */
    public static final long DEFAULT_MAX_BYTES_OVER_MOBILE = 50L * 1024 * 1024;

    private final Context mContext;

    public SystemFacade(Context context) {
        mContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public NetworkInfo getActiveNetworkInfo() {
        if (mContext == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 when none is connected. */
    public int getActiveNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public boolean isNetworkAvailable() {
        return getActiveNetworkType() != -1;
    }

    public boolean isActiveNetworkMobile() {
        return getActiveNetworkType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isNetworkRoaming() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.isRoaming();
    }

    public long getMaxBytesOverMobile() {
        return DEFAULT_MAX_BYTES_OVER_MOBILE;
    }
}

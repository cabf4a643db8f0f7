// Stand-in for the dynamic-module download service (its package came without files), whose module
// server this build doesn't have: it keeps the host, request parameters and listeners it is given,
// and a check with no host finds no module, so nothing is downloaded and the listeners hear nothing.
package com.didi.dynamic.manager;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

public final class DownloadManager {
    private static final String TAG = "DynamicDownload";
    private static volatile String sModuleUrlHost;
    private static volatile DownloadManager sInstance;

    private final Context context;
    private final SparseArray<DownloadListener> listeners = new SparseArray<>();
    private boolean shaPhone;
    private String appKey;
    private String phone;
    private int locationSource;
    private double longitude;
    private double latitude;
    private String extra;

    /** Told of a module of its type once it is downloaded. */
    public interface DownloadListener {
        void onDownloaded(int moduleType, String modulePath);
    }

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setModuleUrlHost(String host) {
        sModuleUrlHost = host;
    }

    public static DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager(context);
                }
            }
        }
        return sInstance;
    }

    /** Whether the phone number goes to the server hashed. */
    public synchronized void shaPhone(boolean sha) {
        shaPhone = sha;
    }

    public synchronized void setExtraParameter(String appKey, String phone, int locationSource,
                                               double longitude, double latitude, String extra) {
        this.appKey = appKey;
        this.phone = phone;
        this.locationSource = locationSource;
        this.longitude = longitude;
        this.latitude = latitude;
        this.extra = extra;
    }

    public synchronized void addDownloadListener(int moduleType, DownloadListener listener) {
        listeners.put(moduleType, listener);
    }

    public void checkModuleAndDownload() {
        String host = sModuleUrlHost;
        if (host == null || host.isEmpty()) {
            Log.i(TAG, "no module server for " + context.getPackageName() + ": nothing to download");
            return;
        }
        Log.i(TAG, "module server " + host + " is not reachable from this build: nothing to download");
    }
}

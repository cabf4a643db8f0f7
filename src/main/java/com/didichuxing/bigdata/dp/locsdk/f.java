package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

/**
 * {@link DIDILocationManager} as callers built against the obfuscated SDK name it: one per
 * process, each call handed on to the manager.
 */
public final class f {

    private static volatile f sInstance;

    private final DIDILocationManager manager;
    /** The module name that {@link #b()} puts on the options it gives. */
    private volatile String moduleName = "";

    private f(DIDILocationManager manager) {
        this.manager = manager;
    }

    /** The manager of the process; null for a null context, as {@link DIDILocationManager#getInstance}. */
    public static f a(Context context) {
        if (sInstance == null) {
            DIDILocationManager manager = DIDILocationManager.getInstance(context);
            if (manager == null) {
                return null;
            }
            synchronized (f.class) {
                if (sInstance == null) {
                    sInstance = new f(manager);
                }
            }
        }
        return sInstance;
    }

    /** The last known location. */
    public DIDILocation a() {
        return manager.getLastKnownLocation();
    }

    /** Sets the module name of the requests. */
    public void a(String moduleName) {
        this.moduleName = moduleName == null ? "" : moduleName;
    }

    /** Sets the name of the remote toggle that the SDK reads. */
    public void b(String toggleName) {
        manager.setApolloToggleName(toggleName);
    }

    /** The default request options, with the module name set. */
    public DIDILocationUpdateOption b() {
        DIDILocationUpdateOption option = manager.getDefaultLocationUpdateOption();
        option.setModuleName(moduleName);
        return option;
    }

    public int a(DIDILocationListener listener, DIDILocationUpdateOption option) {
        return manager.requestLocationUpdates(listener, option);
    }

    /** One location for the business (or key) named. */
    public int a(DIDILocationListener listener, String business) {
        return manager.requestLocationUpdateOnce(listener, business);
    }

    /** Ends the updates of the listener. */
    public int a(DIDILocationListener listener) {
        return manager.removeLocationUpdates(listener);
    }

    /** The state of the GPS provider, as {@link DIDILocationManager#getGpsStatus()}. */
    public int c() {
        return manager.getGpsStatus();
    }

    /** The state of the Wi-Fi scan, as {@link DIDILocationManager#getWifiStatus()}. */
    public int d() {
        return manager.getWifiStatus();
    }

    /** The state of the cell towers, as {@link DIDILocationManager#getCellStatus()}. */
    public int e() {
        return manager.getCellStatus();
    }
}

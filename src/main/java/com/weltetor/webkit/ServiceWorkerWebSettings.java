/*
 * Abstract form of the service worker load settings. WebView's system controller implements it by
 * forwarding each getter and setter to android.webkit.ServiceWorkerWebSettings.
 */
package com.weltetor.webkit;

/**
 * The settings of the service workers' loads.
 */
public abstract class ServiceWorkerWebSettings {

    public abstract void setCacheMode(int mode);

    public abstract int getCacheMode();

    public abstract void setAllowContentAccess(boolean allow);

    public abstract boolean getAllowContentAccess();

    public abstract void setAllowFileAccess(boolean allow);

    public abstract boolean getAllowFileAccess();

    public abstract void setBlockNetworkLoads(boolean flag);

    public abstract boolean getBlockNetworkLoads();
}

package com.didi.hummerx.manager;

import com.didi.hummerx.http.HttpConfig;
import com.didi.ph.foundation.http.manager.KopHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * What HummerX's network components run on: the KOP client and download folder of each page
 * namespace (set by HummerX.initKop) and the plain HTTP settings (HummerX.initHttp).
 */
public class FoundationManager {

    /**
     * The namespace that HummerX.initKop uses when none is given; a page whose own namespace has
     * no KOP client falls back to it.
     */
    public static final String DEFAULT_NAMESPACE = "_HUMMER_SDK_NAMESPACE_DEFAULT_";

    private static final Map<String, KopHttpManager> kopHttpManagers = new HashMap<>();
    private static final Map<String, String> downloadDirs = new HashMap<>();
    private static HttpConfig httpConfig;

    public static synchronized void addKopHttpManager(String namespace, KopHttpManager manager) {
        kopHttpManagers.put(namespace, manager);
    }

    /**
     * The KOP client of namespace, else the default namespace's; null when HummerX.initKop never
     * ran.
     */
    public static synchronized KopHttpManager getKopHttpManager(String namespace) {
        KopHttpManager manager = kopHttpManagers.get(namespace);
        return manager != null ? manager : kopHttpManagers.get(DEFAULT_NAMESPACE);
    }

    public static synchronized void addDownloadDir(String namespace, String dir) {
        downloadDirs.put(namespace, dir);
    }

    /**
     * The download folder of namespace, else the default namespace's; null when none was given.
     */
    public static synchronized String getDownloadDir(String namespace) {
        String dir = downloadDirs.get(namespace);
        return dir != null ? dir : downloadDirs.get(DEFAULT_NAMESPACE);
    }

    public static synchronized void setHttpConfig(HttpConfig config) {
        httpConfig = config;
    }

    /**
     * The HTTP settings; null until HummerX.initHttp ran.
     */
    public static synchronized HttpConfig getHttpConfig() {
        return httpConfig;
    }
}

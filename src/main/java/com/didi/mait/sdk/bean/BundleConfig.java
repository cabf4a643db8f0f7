package com.didi.mait.sdk.bean;

import java.util.List;

/**
 * The bundle configuration of an app as the config service gives it (config.json): its version and
 * the modules that make it up.
 */
public class BundleConfig {

    public String appId;
    public String appVersion;
    public String version;
    public String channel;
    /**
     * 1 when the app must install this version before it starts.
     */
    public int isMandatory;
    /**
     * 1 when an installed older version is replaced at once.
     */
    public int forceUpdate;
    public List<Module> modules;

    public boolean isForceUpdate() {
        return forceUpdate == 1;
    }

    /**
     * One module of the bundle: a zip that is downloaded by its key and checked against its MD5.
     */
    public static class Module {
        public long id;
        public String moduleName;
        public String version;
        public String md5;
        public String key;
        /**
         * 1 when the module is downloaded only on first use.
         */
        public int lazy_download;
    }
}

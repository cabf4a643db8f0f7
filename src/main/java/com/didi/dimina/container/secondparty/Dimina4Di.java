package com.didi.dimina.container.secondparty;

import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.secondparty.bundle.strategy.ReleaseBundleMangerStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Start of the container for hosts that run it as a second party: their {@link Config} carries the
 * host's WeChat id and the map from WeChat mini-program ids to this container's app ids; the
 * container itself is {@link Dimina}.
 */
public class Dimina4Di {

    private Dimina4Di() {
    }

    public static void init(Config config) {
        Dimina.init(config);
    }

    public static boolean isInit() {
        return Dimina.isInit();
    }

    public static Dimina.Config getConfig() {
        return Dimina.getConfig();
    }

    /**
     * Installs the bundle of the mini program that {@code config} launches ahead of its first
     * launch, from its launch config's strategy; see {@link #requireInstallWithStrategy}.
     */
    public static void requireInstall(DMConfig4Di config) {
        requireInstallWithStrategy(config, null);
    }

    /**
     * Installs the bundle of the mini program that {@code config} launches ahead of its first
     * launch, off the calling thread, from {@code strategy} or, when it is null, from the launch
     * config's strategy. Nothing is installed without an app id or a strategy.
     */
    public static void requireInstallWithStrategy(DMConfig4Di config, ReleaseBundleMangerStrategy strategy) {
        ReleaseBundleMangerStrategy use = strategy != null ? strategy : config.getLaunchConfig().getBundleManagerStrategy();
        String appId = config.getLaunchConfig().getAppId();
        if (use == null || appId == null || appId.isEmpty()) {
            return;
        }
        DiminaBundleManager manager = new DiminaBundleManager(config.getContext());
        manager.getBundleConfig().setAppId(appId).setBundleSource(use.getBundleSource());
        DiminaHelper.preDownload(manager);
    }

    public static class Config extends Dimina.Config {

        private String wxAppID;

        private Map<String, String> wxIDtoAppIDMap = new HashMap<>();

        public Config setIsDebug(boolean debug) {
            setDebug(debug);
            return this;
        }

        public String getWxAppID() {
            return wxAppID;
        }

        public Config setWxAppID(String wxAppID) {
            this.wxAppID = wxAppID;
            return this;
        }

        public Map<String, String> getWXIDtoAppIDMap() {
            return wxIDtoAppIDMap;
        }

        public Config setWXIDtoAppIDMap(Map<String, String> map) {
            this.wxIDtoAppIDMap = map != null ? map : new HashMap<String, String>();
            return this;
        }
    }
}

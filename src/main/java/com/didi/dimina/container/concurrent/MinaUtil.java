package com.didi.dimina.container.concurrent;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;

/**
 * Facts about a running mini program.
 */
public class MinaUtil {

    private MinaUtil() {
    }

    /**
     * The app id the mini program was launched with, or null when it has no config.
     */
    public static String getJsAppId(DMMina mina) {
        DMConfig config = mina == null ? null : mina.getConfig();
        return config == null ? null : config.getLaunchConfig().getAppId();
    }
}

package com.didi.util;

import com.didi.zxing.barcodescanner.DecodeConfig;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * The decoder's tuning ({@link DecodeConfig}): the first one registered with the service loader,
 * looked up once. Null when there is none, and the decoders then use their defaults.
 */
public final class DecodeConfigUtil {

    private static volatile DecodeConfig sConfig;

    private DecodeConfigUtil() {
    }

    public static DecodeConfig getConfig() {
        DecodeConfig config = sConfig;
        if (config == null) {
            config = ServiceLoader.load(DecodeConfig.class).get();
            sConfig = config;
        }
        return config;
    }
}

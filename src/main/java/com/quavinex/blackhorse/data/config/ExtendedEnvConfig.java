package com.quavinex.blackhorse.data.config;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * The e-bike product's ("ebike") production environment; it describes the same install as the
 * bike product's.
 */
@ServiceInfo(name = "ebike")
public class ExtendedEnvConfig extends BikeEnvConfig {
}

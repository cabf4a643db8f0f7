package com.quavinex.blackhorse.data.config;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * KOP settings of the e-bike product ("ebike"), the same device id as the bike product's.
 */
@ServiceInfo(name = "ebike")
public class ExtendedKopConfig extends BikeKopConfig {
}

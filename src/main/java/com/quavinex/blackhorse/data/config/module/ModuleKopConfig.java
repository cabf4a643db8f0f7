package com.quavinex.blackhorse.data.config.module;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.data.config.BikeKopConfig;

/**
 * KOP settings of the CMS module's product ("lego_cms"), the same device id as the bike
 * product's.
 */
@ServiceInfo(name = "lego_cms")
public class ModuleKopConfig extends BikeKopConfig {
}

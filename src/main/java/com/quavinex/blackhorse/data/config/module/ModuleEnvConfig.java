package com.quavinex.blackhorse.data.config.module;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.data.config.BikeEnvConfig;

/**
 * The bike product's simulation environment ("OSim"), which a debuggable build can switch to;
 * its requests carry the node (cluster) that the env switch stores.
 */
@ServiceInfo(name = "ofo")
public class ModuleEnvConfig extends BikeEnvConfig {

    @Override
    protected String environment() {
        return "OSim";
    }
}

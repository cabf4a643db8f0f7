/*
 * Service queried by flag string, returning its EnvConfig or whether it is enabled.
 */
package com.didi.bike.services.env;

import com.didi.bike.ammox.biz.env.EnvConfig;
import com.didi.bike.services.ServiceInitializer;

public interface EnvironmentService extends ServiceInitializer {
    EnvConfig getEnv(String flag);
    boolean isEnabled(String flag);
}

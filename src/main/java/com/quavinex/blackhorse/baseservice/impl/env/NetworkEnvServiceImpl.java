/*
 * Adapts the shell's NetworkEnvService interface to the ammox one. Each call looks the ammox
 * service up through AmmoxServiceManager and forwards to it, so this class keeps no state. isDebug
 * instead reads the EnvConfig from EnvStore. getHostProvider wraps the ammox host provider so that
 * callers receive the shell's HostProvider type.
 */
package com.quavinex.blackhorse.baseservice.impl.env;

import android.content.Context;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.env.EnvConfig;
import com.didi.bike.ammox.biz.env.EnvStore;
import com.didi.bike.services.env.HostProvider;
import com.didi.bike.services.env.NetworkEnvService;

/**
 * The environment choice as the shell's services ask for it (through ServiceManager): handed on to
 * the ammox network environment service, which keeps the choice per key, and its host providers.
 */
public class NetworkEnvServiceImpl implements NetworkEnvService {

    /**
     * The service is looked up on every call, so it is whatever instance AmmoxServiceManager holds
     * at that moment.
     */
    private com.didi.bike.ammox.biz.env.NetworkEnvService env() {
        return AmmoxServiceManager.getInstance().getService(com.didi.bike.ammox.biz.env.NetworkEnvService.class);
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void setCurrentEnv(String configKey, String env) {
        // The ammox method takes the environment first and the key second, the reverse of this
        // interface. Swapping them would store the key as the environment name.
        env().setCurrentEnv(env, configKey);
    }

    @Override
    public String getEnvName(String configKey) {
        return env().getEnvName(configKey);
    }

    @Override
    public boolean isDebug(String configKey) {
        EnvConfig config = AmmoxServiceManager.getInstance().getService(EnvStore.class).findConfig(configKey);
        // An unknown key has no config and counts as not debug.
        return config != null && config.isDebug();
    }

    @Override
    public boolean isTest(String configKey) {
        return env().isTest(configKey);
    }

    @Override
    public HostProvider getHostProvider(String configKey) {
        final com.didi.bike.ammox.biz.env.HostProvider host = getAmmoxHostProvider(configKey);
        // When there is no ammox provider for the key, no wrapper is made and the caller gets
        // null.
        if (host == null) {
            return null;
        }
        // Each getter reads through to the ammox provider when called, so the wrapper returns
        // whatever that provider returns at that time.
        return new HostProvider() {
            @Override public String getPath() { return host.getPath(); }
            @Override public String getScheme() { return host.getScheme(); }
            @Override public String getHost() { return host.getHost(); }
            @Override public int getPort() { return host.getPort(); }
            @Override public String getAppKey() { return host.getAppKey(); }
            @Override public String getAppSecret() { return host.getAppSecret(); }
            @Override public String getName() { return host.getName(); }
            @Override public boolean isTest() { return host.isTest(); }
        };
    }

    @Override
    public com.didi.bike.ammox.biz.env.HostProvider getAmmoxHostProvider(String configKey) {
        return env().getHostProvider(configKey);
    }
}

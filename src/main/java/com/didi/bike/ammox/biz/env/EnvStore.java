package com.didi.bike.ammox.biz.env;

import com.didi.bike.ammox.AmmoxService;

/**
 * Each method takes a key that names a group of configs.
 */
public interface EnvStore extends AmmoxService {

    String getHostConfig(String key);

    String getNodeValue(String key);

    EnvConfig findConfig(String baseUrl);

    boolean isEnabled(String baseUrl);

    /**
     * The config of the product's selected host; the name under which pages ask for it.
     */
    default EnvConfig getEnvConfig(String product) {
        return findConfig(product);
    }

    default EnvConfig getEnv(String product) {
        return findConfig(product);
    }

    /**
     * The name of the product's selected host, "Online" unless a debug build picked another.
     */
    default String getEnvName(String product) {
        return getHostConfig(product);
    }

    default String getMode(String product) {
        return getHostConfig(product);
    }

    /**
     * The node that the product's simulation host is pointed at, "" when none is set.
     */
    default String getEnvValue(String product) {
        return getNodeValue(product);
    }

    default String getModeValue(String product) {
        return getNodeValue(product);
    }

    default String getValue(String product) {
        return getNodeValue(product);
    }

    default String getOdin(String product) {
        return getNodeValue(product);
    }
}

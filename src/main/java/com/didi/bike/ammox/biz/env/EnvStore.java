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
}

/*
 * Builds the parameter map from the token passed in, so results can differ per token.
 */
package com.didi.ph.foundation.provider;

import java.util.Map;

/**
 * Get通用参数的获取
 */
public interface ParamProvider {

    Map<String, String> getParams(String token);
}

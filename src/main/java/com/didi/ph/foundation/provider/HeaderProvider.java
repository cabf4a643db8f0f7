/*
 * Returns header names each mapped to a single string value.
 */
package com.didi.ph.foundation.provider;

import java.util.Map;

/**
 * headers获取器
 */
public interface HeaderProvider {

    Map<String, String> getHeaders();
}

package com.didi.ph.foundation.http.injector;

import java.util.Map;

/**
 * 注入Header
 */
public interface HeaderInjector {

    /**
     * 获取Header
     */
    Map<String, String> getHeaders();

}

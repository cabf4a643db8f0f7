package com.didi.ph.foundation.http.injector;

import java.util.Map;

/**
 * 注入统一请求参数。
 */
public interface ParamInjector {


    /**
     * 获取基础参数
     */
    Map<String, Object> getBaseParams();


    /**
     * 获取参与签名的基础参数，仅用于参与签名
     */
    Map<String, String> getBaseParams(String api);

}

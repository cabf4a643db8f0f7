package com.didi.ph.foundation.http.injector;

/**
 * 注入是否在后台
 * 判断如果在后台，则不请求
 */
public interface BackgroundInjector {

    /**
     * 判断App是否在后台
     */
    boolean isAppBackground();

}

package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;

/**
 * Scheme接收数据处理器
 */
public interface IBeforeProcessor {

    /**
     * 拦截scheme处理
     *
     * @param intent 原生intent
     * @return true:拦截, false:不拦截
     */
    boolean interceptor(Activity activity, Intent intent);
}

package com.didi.bike.ammox.tech.router;

import android.content.Context;

/**
 * 代表路由请求是可被调用的（Action）
 *
 * @param <V> 返回数据的类型
 */
public interface RouteCallable<V> {

    /**
     * （同步）执行调用
     *
     * @param context 携带上下文。
     *                例如从Activity中调用路由，请传递此Activity的上下文。
     *                此参数可作为调用路由函数的参数。
     * @return 返回的数据。
     * @throws Exception 执行路由时抛出的异常。
     */
    V call(Context context) throws Exception;

    /**
     * 执行调用，并登记回调
     *
     * @param context  携带上下文。
     *                 例如从Activity中调用路由，请传递此Activity的上下文。
     *                 此参数可作为调用路由函数的参数。
     * @param callback 回调。某些路由可接受回调对象，在触发特定行为时回调通知。
     * @return 返回的数据。
     */
    V call(Context context, RouteCallback callback);
}

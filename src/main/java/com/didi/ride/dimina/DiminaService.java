/*
 * Declares the mini-program service used by ride code: one-time setup, page launching,
 * availability checks, teardown, app id lookup, map view provision and web engine creation. It
 * extends AmmoxService and MapServiceProvider, so an implementation also answers map queries from
 * the container. In the implementation shown, openPage refuses to open anything while isAvailable
 * is false.
 */
package com.didi.ride.dimina;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.AmmoxService;
import com.didi.common.map.MapView;
import com.didi.dimina.container.callback.ResultCallback;
import com.didi.dimina.container.service.MapServiceProvider;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 小程序(即Dimina)相关统一服务
 */
public interface DiminaService extends AmmoxService, MapServiceProvider {

    /**
     * 初始化dimina
     */
    void initDimina(Application application);

    /**
     * 打开相应的小程序页面
     * @param context 需求当前context
     * @param path 打开的页面路由地址
     * @param config 相关配置参数
     * @param params 页面跳转挂载参数
     */
    boolean openPage(Context context, String path, @Deprecated Bundle config, HashMap<String, Serializable> params);

    /**
     * Starts the container screen from a launch bundle that is already built; openPage reaches
     * this after it builds that bundle.
     */
    void openActivity(Context context, Bundle openParams);

    /**
     * 判断当前dimina是否可用
     * @return true 可使用，false 关闭或没初始化
     */
    boolean isAvailable();

    /**
     * 销毁dimina
     */
    void destroy();

    /**
     * 获取小程序 appId
     */
    String getAppId();

    /**
     * Hands the MapView to the callback instead of returning it.
     */
    void requestMapView(Context context, ResultCallback<MapView> callback);

    /**
     * 获取WebEngine
     */
    com.didi.dimina.container.webengine.WebEngine createWebEngine(Activity activity);
}

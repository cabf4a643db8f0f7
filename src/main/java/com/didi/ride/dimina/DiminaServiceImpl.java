/*
 * Implements the mini-program service. init2 reads the remote toggle, initDimina configures the
 * Dimina runtime and its bundle manager, openPage turns a path into a launch bundle and starts
 * DMActivity, and destroy releases the map. One MapView and its Map are kept as shared fields:
 * requestMapView creates them lazily, setupMap fills in the Map asynchronously, and destroy clears
 * both so the next request builds fresh ones. init2 must run before initDimina or openPage,
 * because diminaEnabled stays false until then and both do nothing useful.
 */
package com.didi.ride.dimina;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.UiSettings;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.dimina.container.AppContextHolder;
import com.didi.dimina.container.callback.ResultCallback;
import com.didi.dimina.container.secondparty.DiminaHelper;
import com.didi.dimina.container.secondparty.DiminaSupport;
import com.didi.dimina.container.util.DiminaLogger;
import com.didi.ride.dimina.config.DiminaDidiConfig;
import com.didi.ride.dimina.config.PreDownloadConfig;
import com.didi.ride.util.RideUtil;
import com.didi.sdk.util.ToastHelper;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * Dimina服务实现
 */
@ServiceInfo(priority = 2)
public class DiminaServiceImpl implements DiminaService {
    /**
     * Copied from the remote toggle in init2 and false until then; it gates both initDimina and
     * isAvailable.
     */
    protected boolean diminaEnabled;
    /**
     * Set only by the getMapAsync callback in setupMap, so it can still be null after
     * requestMapView has handed out a view.
     */
    private Map map;
    /**
     * Created lazily by requestMapView and reused until destroy sets it back to null.
     */
    private MapView mapView;

    /**
     * Returns the current Map field, which is null before setupMap has run or after destroy.
     */
    @Override
    public Object getMapObject() {
        return getMap();
    }

    @Override
    public View getMapViewObject() {
        return getMapView();
    }

    @Override
    public boolean isSupported() {
        // Reports support unconditionally; whether Dimina can actually be used is decided by
        // isAvailable.
        return true;
    }

    @Override
    public void init2(Context context) {
        // The toggle is read once here, so later toggle changes are not seen until init2 is called
        // again.
        diminaEnabled = DiminaDidiConfig.isDiminaDidiEnabled();
        Log.d("DMServiceImpl", "dimina/bike/app.zip");
        Log.d("DMServiceImpl", "dimina/bike/config.json");
    }

    @Override
    public boolean isAvailable() {
        // All three must hold: the toggle read in init2, a completed DiminaHelper.init, and
        // DiminaSupport's own check.
        return diminaEnabled && DiminaHelper.isInitialized() && DiminaSupport.isSupported();
    }

    /**
     * 初始化Dimina
     */
    @Override
    public void initDimina(Application application) {
        // With the toggle off nothing is initialized, so isAvailable stays false and openPage
        // always returns false.
        if (!diminaEnabled) return;
        boolean isDebug = RideUtil.isDebug();
        // The live config is patched only in a test environment where the runtime is already up;
        // in every other case a new config is built and init runs.
        if (RideUtil.isTestEnv() && DiminaHelper.isInitialized()) {
            // 已初始化时直接修改当前内存中的配置
            AppContextHolder.DiminaConfig diminaConfig = DiminaHelper.getConfig();
            if (diminaConfig instanceof DiminaHelper.Config) {
                ((DiminaHelper.Config) diminaConfig)
                        .getAppIdMap()
                        .put("WX_PARTNER_APP_ID", "WX_PARTNER_ORIGINAL_ID");
            } else if (RideUtil.isDebug()) {
                // In debug builds an unexpected config type fails loudly; in other builds the
                // patch is silently skipped.
                throw new RuntimeException("There is an error in type conversion of [Dimina.Config]. Please pay attention in time");
            }
        } else {
            // MMKV is initialized only when it has no root directory yet, so an earlier
            // initialization is not repeated.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(application);
            }
            DiminaHelper.Config config = new DiminaHelper.Config();

            config.setApplication(application);
            config.setDebug(isDebug);
            String appId;
            // The runtime app id follows isTestEnv, while the bundle manager below gets getAppId,
            // which depends on useTestAppId instead.
            if (RideUtil.isTestEnv()) {
                appId = "WX_TEST_APP_ID";
            } else {
                appId = "WX_APP_ID";
            }
            config.setAppId(appId);

            HashMap<String, String> openAppIdMap = new HashMap<>();
            // A fresh map holding the same single entry that the test-env branch adds to the
            // existing config.
            openAppIdMap.put("WX_PARTNER_APP_ID", "WX_PARTNER_ORIGINAL_ID");
            config.setAppIdMap(openAppIdMap);
            DiminaHelper.init(config);
        }
        // 初始化
        com.didi.dimina.container.secondparty.DiminaBundleManager map = new com.didi.dimina.container.secondparty.DiminaBundleManager(application);
        map.getBundleConfig().setAppId(getAppId());
        // Bundles are read from the app's assets under dimina/bike.
        map.getBundleConfig().setBundleSource(new com.didi.dimina.container.secondparty.bundle.source.AssetBundleSource("dimina/bike"));
        // Pre-download is skipped unless its own toggle is on; test environments use the debug
        // variant with a null second argument.
        if (PreDownloadConfig.isPreDownloadEnabled()) {
            if (RideUtil.isTestEnv()) {
                DiminaHelper.preDownloadDebug(map, null);
            } else {
                DiminaHelper.preDownload(map);
            }
        }
        if (isDebug) {
            // Debug模式，开启StarBox
            com.didi.dimina.starbox.StarBox.init(application);
        }
    }

    /**
     * 打开小程序页面
     *
     * @param context 打开页面的Context
     * @param path    跳转的小程序页面路径
     * @param config  小程序启动参数配置
     * @param params  页面跳转挂载参数
     * @return boolean 返回是否打开成功, 失败一般情况 1. 参数不对, 2. 没初始化
     */
    @Override
    public boolean openPage(Context context, String path, Bundle config, HashMap<String, Serializable> params) {
        // Returns false without touching the context when the path is empty or the service is
        // unavailable, for example before init2 or initDimina has run.
        if (TextUtils.isEmpty(path) || !isAvailable()) return false;
        // DMLauncher combines path, config and params into launch extras; a null result counts as
        // failure and nothing is started.
        Bundle bundle = DMLauncher.createInitData(context, path, config, params);
        if (bundle == null) {
            return false;
        }
        openActivity(context, bundle);
        return true;
    }

    @Override
    public void openActivity(Context context, Bundle bundle) {
        // The bundle becomes the extras of an explicit intent for DMActivity.
        Intent intent = new Intent(context, DMActivity.class);
        intent.putExtras(bundle);
        // Any non-Activity context, such as an Application or a Service, gets
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            // 非Activity的Context启动Activity必须加 FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Debug builds also show a toast asking for an Activity context; the launch still goes
            // ahead.
            if (RideUtil.isDebug()) {
                ToastHelper.showInfo(context, "请传入Activity类型的Context对象");
            }
        }
        context.startActivity(intent);
    }

    /**
     * 申请MapView
     */
    @Override
    public void requestMapView(Context context, ResultCallback<MapView> callback) {
        // A new MapView is built whenever either field is missing, including when an earlier view
        // exists but its Map callback has not arrived yet.
        if (map == null || mapView == null) {
            mapView = new MapView(context);
            // 设置地图
            mapView.init(MapVendor.DIDI);
            // 加载地图回调
            mapView.getMapAsync(this::setupMap);
        }
        // The callback runs synchronously with the view, possibly before setupMap has stored the
        // Map, so getMap may still return null at that point.
        callback.callback(mapView);
    }

    private void setupMap(Map map) {
        // Stored first, so getMap and getMapObject return this Map even when UiSettings is
        // unavailable.
        this.map = map;
        UiSettings uiSettings = map.getUiSettings();
        // With no UiSettings the map keeps its default controls.
        if (uiSettings != null) {
            uiSettings.setCompassEnabled(false);
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setAllGesturesEnabled(true);
        }
    }

    /**
     * 销毁 Dimina
     */
    @Override
    public void destroy() {
        // Only the map objects are released: the Map is cleared and destroyed first, then the
        // view, and each field is nulled so requestMapView rebuilds them. diminaEnabled and the
        // DiminaHelper runtime are left untouched, so isAvailable does not change.
        if (map != null) {
            map.clear();
            map.onDestroy();
            map = null;
        }
        if (mapView != null) {
            ViewParent parent = mapView.getParent();
            // The view is detached from its parent before onDestroy, so the destroyed view is not
            // left in the hierarchy.
            if (parent instanceof ViewGroup) {
                // 将MapView从父View中移除
                ((ViewGroup) parent).removeView(mapView);
            }
            mapView.onDestroy();
            mapView = null;
            DiminaLogger.logInfo("DMServiceImpl", "onDestroy");
        }
    }

    /**
     * 获取小程序 appId
     */
    @Override
    public String getAppId() {
        String appId;
        // Returns one of two fixed ids; initDimina passes this value to the bundle manager.
        if (RideUtil.useTestAppId()) {
            appId = "DIMINA_TEST_APP_ID";
        } else {
            appId = "DIMINA_APP_ID";
        }
        return appId;
    }

    @Override
    public com.didi.dimina.container.webengine.WebEngine createWebEngine(Activity activity) {
        // A new engine is built on every call, bound to the given activity.
        return new com.didi.dimina.webview.engine.DiminaWebEngine(activity);
    }

    public Map getMap() {
        return map;
    }

    public MapView getMapView() {
        return mapView;
    }

    @Override
    public View createView(JSONObject object) {
        // No custom views are produced; every input yields null.
        return null;
    }
}

/*
 * Sets up the mini-program container and serves it to the rest of the app. attachContext reads a
 * feature flag into mMinAppEnable, and init depends on that flag, so attachContext must run first.
 * init then either extends an already initialized Dimina4Di configuration or initializes MMKV and
 * Dimina4Di from scratch. After that it builds the launch configuration and may pre-install the
 * bundle. Launch requests pass through shouldUseMinApp and DMLauncher before DMActivity starts. A
 * single map and map view are cached in fields: createMapView creates them and onDestroy releases
 * them.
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

import androidx.fragment.app.FragmentActivity;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.UiSettings;
import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.mina.IDMCommonAction;
import com.didi.dimina.container.secondparty.DMConfig4Di;
import com.didi.dimina.container.secondparty.Dimina4Di;
import com.didi.dimina.container.secondparty.bundle.strategy.ReleaseBundleMangerStrategy;
import com.didi.dimina.container.util.LogUtil;
import com.didi.dimina.container.webengine.WebViewEngine;
import com.didi.dimina.starbox.StarBox;
import com.didi.dimina.webview.dmwebview.DMWebView;
import com.didi.ride.dimina.apollo.PreDownloadApolloFeature;
import com.didi.ride.dimina.apollo.RideDiminaApolloFeature;
import com.didi.ride.util.AppUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

@ServiceProvider(value = IDMService.class, priority = 2)
public class DMServiceImpl implements IDMService {
    public static final String DIDI_WX_ID = "YOUR_DIDI_WX_APP_ID";
    public static final String QJ_WX_ID = "YOUR_QJ_WX_APP_ID";
    /**
     * Set only in attachContext. When false, init does nothing and shouldUseMinApp returns false.
     */
    protected boolean mMinAppEnable;

    public static final String WHITE_LIST_WX_ID = "YOUR_WHITE_LIST_WX_ID";

    public static final String WHITE_LIST_WX_APP_ID = "YOUR_WHITE_LIST_WX_APP_ID";

    public static final String WHITE_LIST_WX_ID_DIDI = "YOUR_WHITE_LIST_WX_ID_DIDI";

    public static final String WHITE_LIST_WX_APP_DIDI = "YOUR_WHITE_LIST_WX_APP_DIDI";
    /**
     * Asset folder handed to ReleaseBundleMangerStrategy in init. The derived app.zip and
     * config.json paths are only logged here.
     */
    public static final String ASSETS_DIRECTION = "dimina/bike";
    public static final String ASSETS_DIRECTION_APP_ZIP = ASSETS_DIRECTION + "/app.zip";
    public static final String ASSETS_DIRECTION_CONFIG_JSON = ASSETS_DIRECTION + "/config.json";

    /**
     * 滴滴小程序的 appId
     */
    private static final String DIDI_APP_ID = "YOUR_DIDI_DIMINA_APP_ID";

    /**
     * 青桔小程序的 appId
     */
    private static final String QJ_APP_ID = "YOUR_QJ_DIMINA_APP_ID";

    @Override
    public void attachContext(Context context) {
        mMinAppEnable = RideDiminaApolloFeature.isEnable();
        Log.d("DMServiceImpl", ASSETS_DIRECTION_APP_ZIP);
        Log.d("DMServiceImpl", ASSETS_DIRECTION_CONFIG_JSON);
    }

    @Override
    public void onDetach() {
    }

    @Override
    public boolean shouldUseMinApp() {
        // All three checks must hold: the feature flag, a completed Dimina4Di initialization and a
        // Chinese language environment.
        return mMinAppEnable
                && Dimina4Di.isInit()
                && AmmoxBizService.getLanguageEnvService().isChinese();
    }

    @Override
    public void init(Application ctx) {
        if (!mMinAppEnable) {
            return;
        }
        boolean isDebug = AppUtil.isDebug();
        // 已经初始化过, 则直接使用
        if (AppUtil.isDidiTabApp() && Dimina4Di.isInit()) {
            // 补充白名单映射
            Dimina.Config dminaConfig = Dimina4Di.getConfig();
            // On the expected config subtype, the whitelist pair is added to its existing map, not
            // put in a new one. In debug builds a different type throws; in release builds the
            // mapping is skipped.
            if (dminaConfig instanceof Dimina4Di.Config) {
                ((Dimina4Di.Config) dminaConfig).getWXIDtoAppIDMap()
                        .put(WHITE_LIST_WX_ID, WHITE_LIST_WX_APP_ID);
            } else {
                if (AppUtil.isDebug()) {
                    throw new RuntimeException("There is an error in type conversion of [Dimina.Config]. Please pay attention in time");
                }
            }
        } else {
            // 未初始化时先初始化mmkv
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                // An empty root directory is taken to mean MMKV has not been initialized yet, so
                // initialize runs only in that case.
                MMKV.initialize(ctx);
            }
            Dimina4Di.Config config = new Dimina4Di.Config();
            config.setApp(ctx);
            config.setIsDebug(isDebug);
            // The tab-app check chooses which of the two WX IDs the container receives.
            config.setWxAppID(AppUtil.isDidiTabApp() ? DIDI_WX_ID : QJ_WX_ID);
            HashMap<String, String> wxIDtoAppIDMap = new HashMap<>();
            // A fresh initialization starts with only the whitelist pair in its map.
            wxIDtoAppIDMap.put(WHITE_LIST_WX_ID, WHITE_LIST_WX_APP_ID);
            config.setWXIDtoAppIDMap(wxIDtoAppIDMap);
            Dimina4Di.init(config);
        }

        // 2.业务配置参数
        DMConfig4Di dmConfig = new DMConfig4Di(ctx);
        // The app ID comes from getDiminaAppId, and bundles are resolved from the assets folder.
        dmConfig.getLaunchConfig().setAppId(getDiminaAppId());
        dmConfig.getLaunchConfig().setBundleManagerStrategy(
                new ReleaseBundleMangerStrategy(ASSETS_DIRECTION));
        // 3.预下载
        if (PreDownloadApolloFeature.isEnable()) {
            // In the tab app, the strategy-based install is used with a null second argument;
            // elsewhere the plain install runs.
            if (AppUtil.isDidiTabApp()) {
                Dimina4Di.requireInstallWithStrategy(dmConfig, null);
            } else {
                // 原有的预下载策略
                Dimina4Di.requireInstall(dmConfig);
            }
        }
        if (isDebug) {
            // 小程序的DEBUG工具
            StarBox.init(ctx);
        }
    }

    @Override
    public boolean launchMinAppIfNeed(Context ctx, String url, Bundle data,
                                      HashMap<String, Serializable> customParams) {
        // A false result tells the caller that nothing was launched: an empty URL, a disabled
        // container or a null init bundle all lead to it.
        if (TextUtils.isEmpty(url) || !shouldUseMinApp()) {
            return false;
        }
        Bundle params = DMLauncher.createInitData(ctx, url, data, customParams);
        if (params == null) {
            return false;
        }
        launchMinApp(ctx, params);
        return true;
    }

    @Override
    public void launchMinApp(Context ctx, Bundle params) {
        Intent intent = new Intent(ctx, DMActivity.class);
        // The prepared bundle travels to DMActivity as intent extras.
        intent.putExtras(params);
        // A non-Activity context (an Application, a Service) has no task, so NEW_TASK is required
        // for startActivity to succeed; debug builds also warn that an Activity should be passed.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 必须增加此行才可以
            if (AppUtil.isDebug()) {
                ToastHelper.showLongInfo(ctx, "请传入Activity类型的Context对象");
            }
        }
        ctx.startActivity(intent);
    }

    @Override
    public void showNativePage(FragmentActivity ctx, String url, Bundle data) {
        DMLauncher.showNativePage(ctx, url, data);
    }

    private Map mMap;
    private MapView mMapView;

    @Override
    public void createMapView(Context ctx, IDMCommonAction<MapView> callback) {
        // A new view is built only when the map or the view is missing. mMap is filled
        // asynchronously, so the callback can receive the view before getMap returns a non-null
        // map.
        if (mMap == null || mMapView == null) {
            mMapView = new MapView(ctx);
            mMapView.init(MapVendor.DIDI);
            mMapView.getMapAsync(map -> {
                mMap = map;
                UiSettings uiSettings = map.getUiSettings();
                if (uiSettings != null) {
                    // Tilt, rotation and zoom buttons are turned off, while gesture zoom stays on.
                    uiSettings.setTiltEnabled(false);
                    uiSettings.setZoomControlsEnabled(false);
                    uiSettings.setRotateGesturesEnabled(false);
                    uiSettings.setZoomEnabled(true);
                }
            });
        }
        callback.callback(mMapView);
    }

    @Override
    public void onDestroy() {
        if (mMap != null) {
            // The map is cleared and destroyed before its view. Both fields are nulled so that the
            // next createMapView builds a fresh pair.
            mMap.clear();
            mMap.onDestroy();
            mMap = null;
        }
        if (mMapView != null) {
            ViewParent parent = mMapView.getParent();
            // The view is detached from any parent before it is destroyed.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mMapView);
            }
            mMapView.onDestroy();
            mMapView = null;
            LogUtil.d("DMServiceImpl", "onDestroy");
        }
    }

    @Override
    public String getDiminaAppId() {
        // The independent app uses one app ID, and every other build uses the other.
        if (AppUtil.isIndependentApp()) {
            return QJ_APP_ID;
        }
        return DIDI_APP_ID;
    }

    @Override
    public WebViewEngine createWebViewEngine(Activity ctx){
        return new DMWebView(ctx);
    }

    @Override
    public boolean useSingleMapInstance() {
        // True, in keeping with the single map and view cached in this class.
        return true;
    }

    @Override
    public View getCustomMarkerInfoView(JSONObject callOut) {
        // Returns null, so no custom callout view is provided.
        return null;
    }

    @Override
    public Map getMap(){
        return mMap;
    }

    @Override
    public MapView getMapView(){
        return mMapView;
    }
}

/*
 * Forwards named map calls, each carrying JSON params and a callback c, to the MapSubJSBridge of
 * the page that getMap resolves. Every handler looks the bridge up through getMap and drops the
 * call, without invoking the callback, when it is null. getCenterLocation and getScale forward at
 * once; the others wrap the work in a Runnable handed to ai.a or ai.b. Because getMap runs inside
 * that Runnable, the page is resolved when it runs, not when the call arrives. onDestroy tears the
 * bridges down through MapSubJSBridge.destroyAll.
 */
package com.bralavan.dimina.bridge.plugin.map;

import android.util.Log;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.b.a.a;
import com.didi.dimina.container.bridge.a.c;
import com.didi.dimina.container.bridge.a.e;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.util.ai;
import com.didi.dimina.container.util.s;

import org.json.JSONObject;

@com.didi.dimina.container.bridge.a.d(a = 0)
public class MapJSBridgeModule extends a {
    public static final String TAG = "MapJSBridgeModule";

    /**
     * Passed to ai.a by includePoints and addArc; removeArc, addMarkers and removeMarkers use the
     * form without it.
     */
    private static final int DEFAULT_DELAY = 200;

    public MapJSBridgeModule(DMMina mina) {
        super(mina);
    }

    @e(a = "getCenterLocation")
    public void getCenterLocation(JSONObject params, c callback) {
        MapSubJSBridge dmMap = getMap();
        if (dmMap != null) {
            dmMap.getCenterLocation(callback);
        }
    }

    /**
     * 设置中心点偏移位置。
     */
    @e(a = "setCenterOffset")
    public void setCenterOffset(final JSONObject params, final c callback) {
        // Wrapped in ai.b, the same as moveToLocation and translateMarker.
        ai.b(new Runnable() {
            @Override
            public void run() {
                MapSubJSBridge dmMap = getMap();
                if (dmMap != null) {
                    dmMap.setCenterOffset(params, callback);
                }
            }
        });
    }

    @e(a = "moveToLocation")
    public void moveToLocation(final JSONObject params, final c callback) {
        ai.b(new Runnable() {
            @Override
            public void run() {
                MapSubJSBridge dmMap = getMap();
                if (dmMap != null) {
                    dmMap.moveToLocation(params, callback);
                }
            }
        });
    }

    /**
     * 平移 marker
     */
    @e(a = "translateMarker")
    public void translateMarker(final JSONObject params, final c callback) {
        ai.b(new Runnable() {
            @Override
            public void run() {
                MapSubJSBridge dmMap = getMap();
                if (dmMap != null) {
                    // The marker move is done by moveMarker; params pass through unchanged.
                    dmMap.moveMarker(params, callback);
                }
            }
        });
    }

    /**
     * 缩放视野到包含所有给定的坐标点
     */
    @e(a = "includePoints")
    public void includePoints(final JSONObject params, final c callback) {
        s.d(TAG, "最佳视野, includePoints, =" + params);
        // Two-stage dispatch: ai.a runs the outer Runnable with DEFAULT_DELAY (200), and that
        // Runnable hands the fitPoints call on to ai.b.
        ai.a(new Runnable() {
            @Override
            public void run() {
                ai.b(new Runnable() {
                    @Override
                    public void run() {
                        MapSubJSBridge dmMap = getMap();
                        if (dmMap != null) {
                            dmMap.fitPoints(params, callback);
                        }
                    }
                });
            }
        }, DEFAULT_DELAY);
    }

    /**
     * 获取地图的缩放级别
     */
    @e(a = "getScale")
    public void getScale(final JSONObject params, final c callback) {
        // Called directly like getCenterLocation; params go through to the bridge.
        MapSubJSBridge dmMap = getMap();
        if (dmMap != null) {
            dmMap.getScale(params, callback);
        }
    }


    /**
     * 添加弧形
     */
    @e(a = "addArc")
    public void addArc(final JSONObject params, final c callback) {
        s.d(TAG, "画弧, addArc(), =" + params);
        // Same DEFAULT_DELAY as includePoints but a single stage; the bridge is looked up inside
        // the Runnable.
        ai.a(new Runnable() {
            @Override
            public void run() {
                MapSubJSBridge dmMap = getMap();
                s.a("addArc", "参数是, paras=" + params);
                if (dmMap != null) {
                    dmMap.addArc(params, callback);
                }
            }
        }, DEFAULT_DELAY);
    }

    /**
     * 移除弧形
     */
    @e(a = "removeArc")
    public void removeArc(final JSONObject params, final c callback) {
        s.a("removeArc", "参数是, paras=" + params);
        // ai.a without DEFAULT_DELAY here, unlike addArc.
        ai.a(new Runnable() {
            @Override
            public void run() {
                MapSubJSBridge dmMap = getMap();
                if (dmMap != null) {
                    dmMap.removeArc(params, callback);
                }
            }
        });
    }


    /**
     * 添加覆盖物
     */
    @e(a = "addMarkers")
    public void addMarkers(final JSONObject params, final c callback) {
        ai.a(new Runnable() {
            @Override
            public void run() {
                MapSubJSBridge dmMap = getMap();
                s.a("addMarkers", "参数是, paras=" + params);
                if (dmMap != null) {
                    dmMap.addMarkers(params, callback);
                }
            }
        });
    }

    /**
     * 移除覆盖物
     */
    @e(a = "removeMarkers")
    public void removeMarkers(final JSONObject params, final c callback) {
        ai.a(new Runnable() {
            @Override
            public void run() {
                MapSubJSBridge dmMap = getMap();
                s.a("removeMarkers", "参数是, paras=" + params);
                if (dmMap != null) {
                    // Forwards to removeMarkers2, not removeMarkers.
                    dmMap.removeMarkers2(params, callback);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Super teardown runs first, then MapSubJSBridge.destroyAll, which takes no page and so is
        // not tied to the current one.
        super.onDestroy();
        MapSubJSBridge.destroyAll();
    }

    /**
     * Returns null when the page or its web view is missing; a NullPointerException anywhere in
     * the lookup chain is logged and also yields null, so callers only need a null check.
     */
    MapSubJSBridge getMap() {
        try {
            DMPage dmPage = mDimina.b().g().a();
            if (dmPage == null) {
                s.c("DMServiceJSModuleLazyParameter::getMap -> dmPage is null");
                return null;

            }

            if (dmPage.getWebViewContainer().getWebView() == null) {
                s.c("DMServiceJSModuleLazyParameter::getMap -> dmWebView is null");
                return null;
            }
            // Same getOrCreate call that MapComponent makes with its b_3.
            return MapSubJSBridge.getOrCreate(dmPage);
        } catch (NullPointerException e) {
            s.c("DMServiceJSModuleLazyParameter::getMap -> dmWebView is null: " + Log.getStackTraceString(e));
            e.printStackTrace();
        }

        return null;
    }
}

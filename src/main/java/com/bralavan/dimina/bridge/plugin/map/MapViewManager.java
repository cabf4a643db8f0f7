/*
 * Owns one map view and its map object for a page, taken either from objects the page's mina
 * already holds or created fresh. obtainView picks the source, the lifecycle methods forward to
 * the view while it exists, and destroy clears the map, detaches the view and drops both. A
 * freshly created view gets its map asynchronously; requireMap callers that arrive before then are
 * queued and answered in onMapReady.
 */
package com.bralavan.dimina.bridge.plugin.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.g;
import com.didi.common.map.UiSettings;
import com.didi.dimina.container.concurrent.n;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.secondparty.util.a;
import com.didi.dimina.container.util.s;

import java.util.ArrayList;
import java.util.List;

public class MapViewManager {
    private MapView mMapView;
    public static String logTag="DMap";

    public View obtainView(Context context, DMPage dmPage) {
        // When hasMap sees both objects held, they are reused and map is set at once; otherwise
        // map stays null until onMapReady.
        if (hasMap(dmPage)) {
            mMapView = (MapView) dmPage.getDMMina().c().f().b().b();
            map = (Map) dmPage.getDMMina().c().f().b().a();
        } else {
            createMapView(context);
        }
        return mMapView;
    }

    private Map map;
    /**
     * Callbacks waiting for the map; requireMap adds to it only while the view exists and the map
     * is not ready.
     */
    private final List<n<Map>> mCallbackList = new ArrayList<>();

    public Map getMap() {
        return map;
    }

    public void start() {
        // Each lifecycle forwarder becomes a no-op once destroy has nulled the view.
        if (mMapView != null) {
            mMapView.onStart();
            s.b("DMap", "onStart");
        }
    }

    public void resume() {
        if (mMapView != null) {
            mMapView.onResume();
            s.b("DMap", "onResume");
        }
    }

    public void pause() {
        if (mMapView != null) {
            mMapView.onPause();
            s.b("DMap", "onPause");
        }
    }

    public void stop() {
        if (mMapView != null) {
            mMapView.onStop();
            s.b("DMap", "onStop");
        }
    }

    public void destroy() {
        if (map != null) {
            // map.j() runs only when the switch is on; clear() and nulling the field run either
            // way.
            if (a.a("dimina_map_allow_call_clear")) {
                s.d(logTag, "DMap, 调用地图 map.clear()");
                map.j();
            }
            map.clear();
            map = null;
        }
        if (mMapView != null) {
            ViewParent parent = mMapView.getParent();
            // The view is removed from its parent before onDestroy, so no parent keeps a destroyed
            // child.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mMapView);
            }
            mMapView.onDestroy();
            mMapView = null;
            s.b("DMap", "onDestroy");
        }
    }


    public void requireMap(n<Map> callback) {
        // Three cases: a ready map is delivered at once, a missing view delivers null, and
        // otherwise the callback waits for onMapReady.
        if (map != null) {
            s.b("DMap", "requireMap");
            callback.callback(map);
        } else if (mMapView == null) {
            s.b("DMap", "requireMap mMapView==null");
            callback.callback(null);
        } else {
            mCallbackList.add(callback);
        }
    }

    private void createMapView(Context context) {
        // Built on the application context, so the view keeps no reference to the calling
        // Activity.
        mMapView = new MapView(context.getApplicationContext());
        mMapView.init(MapVendor.DIDI);
        mMapView.getMapAsync(new g() {
            @Override
            public void onMapReady(Map readyMap) {
                map = readyMap;
                // Tilt, rotation and zoom buttons are turned off while zoom stays enabled; pending
                // callbacks are served only after these settings.
                UiSettings uiSettings =map.getUiSettings();
                if (uiSettings != null) {
                    uiSettings.setTiltEnabled(false);
                    uiSettings.setZoomControlsEnabled(false);
                    uiSettings.setRotateGesturesEnabled(false);
                    uiSettings.setZoomEnabled(true);
                }
                for (n<Map> callback : mCallbackList) {
                    callback.callback(map);
                }
            }
        });
    }

    public static boolean isMapLoaded(DMPage dmPage) {
        try {
            // Any exception in the lookup chain, including a null page, counts as not loaded.
            return dmPage.getDMMina().c().f().b().c();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean hasMap(DMPage dmPage) {
        try {
            // True only when both the map object and the view are non-null; a failure in the chain
            // returns false.
            return dmPage.getDMMina().c().f().b().a()!=null&&dmPage.getDMMina().c().f().b().b()!=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

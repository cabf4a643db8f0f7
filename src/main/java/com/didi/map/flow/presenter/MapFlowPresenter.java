/*
 * Ties a map view to a fresh component manager and item cache. On release() it disposes the
 * lifecycle callback, if any, and clears every component.
 */
package com.didi.map.flow.presenter;

import com.didi.common.map.MapView;
import com.didi.map.flow.callback.Cleanable;
import com.didi.map.flow.callback.config.cache.FlowItemCache;
import com.didi.map.flow.component.ComponentManager;
import com.sdk.poibase.PoiLog;

public class MapFlowPresenter implements Releasable {

    private MapView mapView;              // 地图SDK
    private ComponentManager components;  // 所有的模块
    private FlowItemCache state;             // 中控管理器
    private Cleanable callback;           // 框架生命周期回调

    public MapFlowPresenter(MapView mapView) {
        this.mapView = mapView;

        PoiLog.setDebug(false);
        PoiLog.info("MapFlowPresenter", "aar: %s", "1.3.008");

        components = new ComponentManager();
        state = new FlowItemCache();
    }

    @Override
    public void release() {
        PoiLog.info("MapFlowPresenter", "clear");
        // The callback is nulled after dispose(), so a second release() does not dispose it again;
        // clearAll() on an empty manager does nothing.
        if (callback != null) {
            callback.dispose();
            callback = null;
        }
        components.clearAll();
    }
}

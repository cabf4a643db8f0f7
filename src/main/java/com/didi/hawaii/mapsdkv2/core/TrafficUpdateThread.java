/*
 * Runs a background thread that asks MapDataUpdateHandler to refresh traffic data for a
 * GLBaseMapView and returns the handler's answer from onRun. It holds both objects only weakly,
 * and once either is gone it throws Exit instead of updating. refreshImmediately wakes the thread
 * early by notifying on this object's monitor, and can be throttled by TRAFFIC_UPDATE_INTERVAL.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.common.PauseableThread;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;

import java.lang.ref.WeakReference;

class TrafficUpdateThread extends PauseableThread {

    private static final long TRAFFIC_UPDATE_INTERVAL =
            ApolloHawaii.getTrafficUpdateInterval();

    private final WeakReference<GLBaseMapView> baseMapRefs;
    private final WeakReference<MapDataUpdateHandler> mapDataUpdateStrategyRef;
    private long lastUpdateTime = -1;

    TrafficUpdateThread(GLBaseMapView baseMap,
                               MapDataUpdateHandler mapDataUpdateStrategy) {
        super("traffic");
        mapDataUpdateStrategyRef = new WeakReference<>(mapDataUpdateStrategy);
        baseMapRefs = new WeakReference<>(baseMap);
    }

    /**
     * With intervalTime false the wake-up always happens; with true it happens only if at least
     * TRAFFIC_UPDATE_INTERVAL has passed since the last wake-up, and lastUpdateTime is updated
     * only when a wake-up happens.
     */
    void refreshImmediately(boolean intervalTime) {
        final long tmp = HWSystem.currentTime();
        boolean contain = tmp - lastUpdateTime >= TRAFFIC_UPDATE_INTERVAL;
        // 需要执行
        if (contain || !intervalTime) {
            synchronized (this) {
                notify();
            }
            lastUpdateTime = tmp;
        }

    }

    @Override
    protected int onRun() throws InterruptedException {
        final MapDataUpdateHandler mapDataUpdateStrategy = mapDataUpdateStrategyRef.get();
        final GLBaseMapView baseMapView = baseMapRefs.get();
        if (mapDataUpdateStrategy == null || baseMapView == null) {
            throw new Exit();
        }

        final BaseMapData mapData = baseMapView.getBaseMapData();
        // The fallback of 600 is returned whenever the map has no BaseMapData, so the handler is
        // not called at all in that case.
        int result = 10 * 60;
        if (mapData != null) {
            result = mapDataUpdateStrategy.onUpdateTrafficData(baseMapView,
                    mapData);
            if (result <= 0) {
                // -----负数或零表明无下一次更新，使用最大等待时间。
                result = Integer.MAX_VALUE;
            }
        }
        return result;
    }
}

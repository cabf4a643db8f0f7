/*
 * Drives pick-up point selection on a map. Map gestures and camera callbacks set shared flags such
 * as dragging, fingerUp and mapStable, and once the finger is up and the map has settled,
 * onMapStopMove either snaps the pin to a nearby selectable POI from the singleton
 * PoiConfirmLocationStore or starts an AbsorbTask tagged with a fresh request id. Lookup results
 * come back through onReceive, which resets the pin state, tracks city changes and notifies each
 * registered PoiConfirmListener on the UI thread. start must run before the map, store and network
 * receivers are active; stop unregisters them, clears markers and bumps the request id so older
 * results no longer match getRequestId.
 */
package com.didi.map.poiconfirm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.ScreenOffset;
import com.didi.map.poiconfirm.bubble.BaseBubble;
import com.didi.map.poiconfirm.bubble.BubbleFactory;
import com.didi.map.poiconfirm.fence.FenceManager;
import com.didi.map.poiconfirm.marker.PinMarker;
import com.didi.map.poiconfirm.model.LocationInfo;
import com.didi.map.poiconfirm.model.LocationSnapshot;
import com.didi.map.poiconfirm.model.PoiConfirmCallback;
import com.didi.map.poiconfirm.model.PoiSelection;
import com.didi.map.poiconfirm.model.PoiSourceInfo;
import com.didi.map.poiconfirm.overlay.PoiClickHandler;
import com.didi.map.poiconfirm.overlay.PoiMarkerManager;
import com.didi.map.poiconfirm.overlay.PoiPinOverlay;
import com.didi.map.poiconfirm.overlay.item.PoiOverlayItem;
import com.didi.map.poiconfirm.util.DensityUtil;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.sdk.event.Event;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.map.session.MapSession;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.collection.CollectionUtils;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 选点服务
 */
public class PoiConfirmManager {
    /**
     * Tag used only by the adsorption log line in applyPoi.
     */
    public static final String LOG_TAG = "a";

    /**
     * Created lazily by addMarker and set back to null by removeMarker, so every use checks it for
     * null first.
     */
    private PinMarker poiConfirmMarker;
    private final PoiConfirmConfig config;

    private PoiMarkerManager poiMarkerManager;

    private Context context;
    private List<PoiConfirmListener> listeners = new ArrayList<PoiConfirmListener>();

    /**
     * Set on the first onScroll of a gesture; onMapStable reads it as the fromMove flag for
     * onMapStopMove and then clears it.
     */
    private boolean dragging = false;

    /**
     * Passed to every AbsorbTask call; onReceive sets it back to true after each lookup event.
     */
    private boolean autoLocate = true;
    /**
     * Gates listener callbacks; notifyStartAddressChanged and notifyReverseFailed swallow one
     * callback while it is false and then set it back to true.
     */
    private boolean notifyEnabled = true;
    /**
     * True after the map reports it is stable and false again on any camera change or scroll;
     * together with fingerUp it gates onMapStopMove.
     */
    private boolean mapStable = false;
    /**
     * False between onDown and onUp, so a map that settles while the finger is still down does not
     * trigger a stop.
     */
    private boolean fingerUp = true;
    /**
     * Starts at -1 so the first stable zoom after start always counts as a change in
     * onZoomChanged.
     */
    private float lastZoom = -1;
    private MapEventListener mapListener = new MapEventListener();
    private NetworkReceiver networkReceiver = new NetworkReceiver();
    private LatLng pinLocation;
    /**
     * Only the first updatePinLocation that needs a map move starts an AbsorbTask directly with
     * the given location.
     */
    private boolean firstRequest = true;
    // 自增的请求id，地图有新的移动时递增
    private AtomicInteger requestId = new AtomicInteger(-1);

    private static boolean stableOverride;

    /**
     * Replaced only by setCallback, which ignores null, so once set it never goes back to null.
     */
    private LocationSnapshot callback;

    private PoiPinOverlay stopHelper;

    private FenceManager fenceManager;

    /**
     * POI that applyPoi is snapping to; cleared when the camera already sits on it, so no move is
     * made.
     */
    private RpcPoi adsorbedPoi = null;
    private boolean started = false;
    /**
     * True while a selection is in progress (start, drag, loading, pin update); each lookup result
     * in onReceive clears it, and onMapStopMove republishes the current selection only while it is
     * set.
     */
    private boolean hasDeparture = false;
    /**
     * Last known connectivity, so NetworkReceiver reacts only to a change from disconnected to
     * connected.
     */
    private boolean networkConnected = false;
    private boolean userMoved = false;
    private boolean pendingRefresh = false;
    /**
     * Static, so it is shared by every instance: it stays false until some instance gets its first
     * onCameraChange, and onMapStable callbacks are ignored until then.
     */
    private static boolean mapStableEnabled;
    private ScreenOffset mapPadding;
    /**
     * Static and volatile: the first snap in the process only sets it, and every later snap
     * installs the delayed marker click callback.
     */
    private static volatile boolean adsorbRetried = false;

    /**
     * Builds the marker manager, fence manager and pin overlay from the same config; no listener
     * or receiver is registered until start.
     */
    public PoiConfirmManager(PoiConfirmConfig config) {
        this.config = config;
        this.context = config.context;
        poiMarkerManager = new PoiMarkerManager(config);
        fenceManager = new FenceManager(config);
        stopHelper = new PoiPinOverlay(config);
    }

    LocationSnapshot getCallback() {
        return callback;
    }

    /**
     * 开始出发点选择
     */
    public void start() {
        PoiBaseLog.i("poiconfirm", "pin start");
        // Repeated start calls are ignored, so the receivers and listeners are registered once per
        // start/stop pair.
        if (started) {
            PoiBaseLog.w("poiconfirm", "pin has started, ignored!");
            PoiBaseLog.w("poiconfirm", "pin has started, ignored!");
            return;
        }
        PoiBaseLog.i("poiconfirm", "start: " + getIdText() + ", dep obj: " +
                toString());
        // Re-enables notifications and forces the next stable zoom to be treated as new.
        this.notifyEnabled = true;
        lastZoom = -1;

        // registerListeners unregisters first, so calling it again never adds the map listener
        // twice.
        registerListeners();
        // Registers this instance with the store so onReceive gets the address lookup events.
        PoiConfirmLocationStore.getInstance().registerReceiver(this);

        // 注册网络事件变化
        networkConnected = isNetworkConnected(config.context);
        // Connectivity is sampled before the receiver is registered, so the first broadcast can be
        // compared with a real previous state.
        registerNetworkReceiver();

        this.hasDeparture = true;
        started = true;
    }

    /**
     * 设置出发点的位置
     *
     * @param newLocation 新的出发点坐标
     */
    public void updatePinLocation(LatLng newLocation, String source, ScreenOffset mapPadding, boolean autoLocate,
                                  boolean notifyEnabled, boolean smoothMove, Float zoomLevel) {
        // A null location returns at once and leaves every field unchanged.
        if (newLocation == null) {
            return;
        }
        // Starts lazily, so callers may update the pin without calling start first.
        if (!isStarted()) {
            this.start();
        }
        // These fields are written before the config check, so they change even when that check
        // returns early.
        this.mapPadding = mapPadding;
        this.userMoved = false;
        this.autoLocate = autoLocate;
        this.notifyEnabled = notifyEnabled;
        pinLocation = newLocation;

        if (config == null) {
            PoiBaseLog.w("poiconfirm", "mPinSelectorConfig is null.");
            return;
        }
        // A move is needed when the camera is elsewhere or the current selection no longer matches
        // the camera.
        if (needsMapMove(newLocation, zoomLevel)) {
            if (pinLocation != null) {
                this.hasDeparture = true;
                PoiBaseLog.i("poiconfirm", "changeConfirmPoiLocation performNewMapStopTask " + getIdText());
                LocationInfo locationInfo = new LocationInfo(newLocation, source);
                // Later calls only bump the id, so any in-flight result is discarded and the
                // lookup is left to onMapStopMove once the camera move below settles.
                if (firstRequest) {
                    firstRequest = false;
                    // 首次时采用performNewMapStopTask
                    AbsorbTask.execute(locationInfo, this, false, requestId.incrementAndGet(),
                            this.autoLocate, this.notifyEnabled);
                } else {
                    requestId.incrementAndGet();
                }
                // Uses a new LatLng built from pinLocation's coordinates rather than the stored
                // object.
                moveCamera(new LatLng(pinLocation.latitude, pinLocation.longitude),
                        mapPadding, smoothMove, zoomLevel);
            }
        } else {
            // frontend move
            if (this.notifyEnabled) {
                // Camera already on the requested point: the current selection is republished at
                // the camera target with fromPage "frontend" and no new lookup.
                PoiSelection curPoi = PoiConfirmLocationStore.getInstance().getCurrentPoi();
                if (curPoi != null) {
                    PoiConfirmLocationStore.getInstance().setFromPage("frontend");
                    PoiConfirmLocationStore.getInstance().updateSelectedPoi(curPoi.getPoi(), curPoi.isRecommended(),
                            config.map.getCameraPosition().target, config.mapId, true,
                            curPoi.getAddress());
                    PoiBaseLog.i("poiconfirm", "changeConfirmPoiLocation the same point move to " + curPoi.getPoi());
                }
            }
        }
    }

    /**
     * Returns true when the camera target differs from newLocation. When the target matches, it is
     * still true unless the current selection has a POI, its address equals the session text, the
     * stored location equals the camera and the source is not a recommendation.
     */
    private boolean needsMapMove(LatLng newLocation, Float zoomLevel) {
        LatLng camera = getCameraTarget();
        boolean needsMove = !DensityUtil.isSamePosition(camera, newLocation);
        if (!needsMove) {
            PoiSelection curPoi = PoiConfirmLocationStore.getInstance().getCurrentPoi();
            needsMove = !(curPoi != null && curPoi.getPoi() != null &&
                    PoiConfirmLocationStore.getInstance().getLocation() != null &&
                    MapSession.getInstance().getText().equals(curPoi.getAddress()) &&
                    DensityUtil.isSamePosition(camera,
                            PoiConfirmLocationStore.getInstance()
                                    .getLocation())
                    && !PoiConfirmLocationStore.getInstance().isRecommendSource());

            // The zoom checks only log. Example: same target, matching selection, zoom 15
            // requested while the map is at 16 gives false, so no camera move is made.
            if (!needsMove) {
                if (zoomLevel == null) {
                    PoiBaseLog.i("poiconfirm", "using last zoom level.");
                    return needsMove;
                }

                if (zoomLevel.equals((float) config.map.getCameraPosition().zoom)) {
                    PoiBaseLog.i("poiconfirm", "zoom level the same.");
                    return needsMove;
                }
            }
        }
        return needsMove;
    }

    /**
     * Synchronized, and returns early when not started, so the teardown below runs once per start.
     */
    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;

        PoiBaseLog.i("poiconfirm", "stop");
        // Bumping the id makes results tagged with an earlier id differ from getRequestId.
        requestId.getAndIncrement(); // invalidate
        // The running animation is stopped before the listeners are removed, so no more camera
        // callbacks arrive.
        config.map.stopAnimation();
        pinLocation = null;
        unregisterListeners();
        unregisterNetworkReceiver();
        PoiConfirmLocationStore.getInstance().unregisterReceiver(this);
        removeMarker();
        poiMarkerManager.clearItems();
        stopHelper.clearMarkers();
        fenceManager.hideGuide();
        fenceManager.destroy();

        // Restores the defaults for the next start; dragging and mapStable keep their values.
        this.autoLocate = true;
        this.notifyEnabled = true;
        fingerUp = true;
    }

    public PoiConfirmConfig getConfig() {
        return config;
    }

    /**
     * Returns the POI marker manager that the snapping logic searches.
     */
    PoiMarkerManager getAdsorber() {
        return poiMarkerManager;
    }

    FenceManager getFenceManager() {
        return fenceManager;
    }

    public PoiPinOverlay getStopHelper() {
        return stopHelper;
    }

    /**
     * Returns null when there is no marker, no marker overlay or no bubble layout; otherwise it
     * wraps the existing bubble layout in the requested bubble type.
     */
    public <T extends BaseBubble> T findBubble(Class<T> cls) {
        if (poiConfirmMarker != null && poiConfirmMarker.getMarkerOverlay() != null && poiConfirmMarker
                .getMarkerOverlay().getBubbleLayout() != null) {
            return BubbleFactory.create(cls, poiConfirmMarker.getMarkerOverlay().getBubbleLayout());
        }
        return null;
    }

    public void refreshMarker() {
        if (poiConfirmMarker != null && poiConfirmMarker.getMarkerOverlay() != null) {
            // Refreshes the existing marker overlay in place; it does nothing while the marker is
            // absent.
            poiConfirmMarker.getMarkerOverlay().refresh(true);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public PinMarker getConfirmMarker() {
        return poiConfirmMarker;
    }

    /**
     * Handles only the modify-aboard-address event: what 1 carries the resolved PoiSelection in
     * obj and what 2 carries the LatLng whose lookup failed. Any other what value only runs the
     * common reset.
     */
    @EventReceiver
    public void onReceive(Event event) {
        if (TextUtils.equals(event.getType(), "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
            // addMarker may leave the marker null when the map width is still 0, and the show call
            // below is then skipped.
            addMarker();
            PoiSelection poi = PoiConfirmLocationStore.getInstance().getLastPoi();
            if (poi != null) {
                RpcPoiBaseInfo poiInfo = poi.getPoi().base_info;
                LatLng departure = new LatLng(poiInfo.lat, poiInfo.lng);
                DensityUtil.isSamePosition(PoiConfirmLocationStore.getInstance().getLocation(), departure);
            }

            // 重置选点逻辑
            userMoved = false;
            // Clears the drag and refresh markers before the result is handled, so the next
            // gesture starts from a clean state.
            pendingRefresh = false;
            if (poiConfirmMarker != null) {
                poiConfirmMarker.show();
            }
            // Each lookup result restores automatic location for the next request.
            this.autoLocate = true;

            switch (event.what) {
                case 1:
                    PoiSelection address = (PoiSelection) event.obj;

                    // Listeners get the source and fromPage that were in effect when the lookup
                    // ran, read before both are reset below.
                    if (notifyEnabled) {
                        PoiSourceInfo extra = new PoiSourceInfo();
                        extra.source = PoiConfirmLocationStore.getInstance().getSource();
                        extra.fromPage = PoiConfirmLocationStore.getInstance().getFromPage();
                        notifyStartAddressChanged(extra, address);
                    }
                    // fromPage and source are cleared after the notification, so a stale
                    // "drag_map" source cannot leak into the next stop.
                    PoiConfirmLocationStore.getInstance().setFromPage("none");
                    PoiConfirmLocationStore.getInstance().setSource("");
                    // The city check runs after the address callback, so listeners see the new
                    // address before any city change.
                    handleCityChange(address);
                    PoiBaseLog.i("departure", "onReceive departure address success "
                            + getIdText());

                    fenceManager.hideGuide();

                    // 解除hasDeparture
                    this.hasDeparture = false;
                    notifyEnabled = true;

                    break;
                case 2:
                    // 反查失败
                    LatLng latest = (LatLng) event.obj;
                    PoiBaseLog.i("departure", "onReceive departure address fail "
                            + getIdText() + " lat: " + latest.latitude + " lng: " + latest.longitude);
                    if (notifyEnabled) {
                        notifyReverseFailed(latest);
                    }
                    PoiConfirmLocationStore.getInstance().setSource("");
                    fenceManager.hideGuide();
                    this.hasDeparture = false;
                    notifyEnabled = true;
                    break;
            }
        }
    }

    /**
     * The first resolved selection always notifies, because no city is stored yet. After that it
     * notifies only when both city ids are positive and differ and both names are non-empty.
     * Example: stored id 1 with a name and new id 2 with a name notifies; a new id of 0 does not.
     */
    private void handleCityChange(PoiSelection address) {
        if (address == null || address.getPoi() == null) {
            return;
        }

        PoiConfirmCallback lastCity = PoiConfirmLocationStore.getInstance().getCallback();

        if (lastCity == null) {
            notifyCityChanged(address);
        } else {
            String lastCityName = lastCity.getCityName();
            String curCityName = address.getPoi().base_info.city_name;
            int curCityId = address.getPoi().base_info.city_id;
            int lastCityId = lastCity.getCityId();

            if (curCityId != lastCityId && curCityId > 0 && lastCityId > 0) {
                if (!TextUtils.isEmpty(lastCityName) && !TextUtils.isEmpty(curCityName)) {
                    notifyCityChanged(address);
                }
            }
        }
    }


    /**
     * Duplicates are ignored; the list is read on the UI thread by the notify methods.
     */
    public void addListener(PoiConfirmListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PoiConfirmListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Sets hasDeparture and notifyEnabled right away; only the listener loop is posted to the UI
     * thread.
     */
    void notifyDragStart() {
        hasDeparture = true;
        notifyEnabled = true;
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PoiBaseLog.i("departure",
                        "对外回调：触发点开始拖动");
                for (PoiConfirmListener listener : listeners) {
                    listener.onDragStart();
                }
            }
        });
    }

    /**
     * Marks a selection in progress even when notifications are off. Unlike the address and
     * failure callbacks, it does not re-enable notifyEnabled when it returns early.
     */
    void notifyLoading(final LatLng position, final String addr) {
        hasDeparture = true;
        if (!notifyEnabled) {
            return;
        }

        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PoiBaseLog.i("departure",
                        "对外回调：出发点开始Loading" + String.valueOf(position));
                for (PoiConfirmListener listener : listeners) {
                    listener.onLoading(PoiConfirmLocationStore.getInstance().getSource(), position, addr);
                }
            }
        });
    }

    /**
     * The new city is stored before the callback is posted, so the next handleCityChange compares
     * against it.
     */
    void notifyCityChanged(final PoiSelection departure) {
        if (departure.getPoi() != null) {
            PoiConfirmLocationStore.getInstance().setCallback(new PoiConfirmCallback
                    (departure.getPoi().base_info.city_name, departure.getPoi().base_info.city_id));
        }
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PoiBaseLog.i("poiconfirm",
                        "对外回调：出发点城市发生变化");
                for (PoiConfirmListener listener : listeners) {
                    listener.onCityChanged(departure);
                }
            }
        });
    }

    /**
     * 移除marker
     */
    public void removeMarker() {
        // The marker is removed through the config and the field is cleared, so a later addMarker
        // creates a new one.
        if (poiConfirmMarker != null) {
            PoiBaseLog.i("poiconfirm", "removePoiConfirmMarker()");
            poiConfirmMarker.removeMarker(config);
            poiConfirmMarker = null;
        }
    }

    /**
     * 添加PoiConfirm Marker
     */
    private void addMarker() {
        PoiConfirmConfig config = this.config;
        // No marker is created while the map width is 0; the marker is placed at the current
        // camera target.
        if (poiConfirmMarker == null && !(config.map.getWidth() == 0)) {
            PoiBaseLog.i("poiconfirm", "addPoiConfirmMarker()--getCameraPosition().target="
                    + this.config.map.getCameraPosition().target);
            poiConfirmMarker = PinMarker.addMarker(config, this.config.map.getCameraPosition().target);
        }
    }

    void notifyStartAddressChanged(final PoiSourceInfo source, final PoiSelection departure) {
        // While notifications are off, this one callback is dropped and notifications are turned
        // back on for the next one.
        if (!notifyEnabled) {
            notifyEnabled = true;
            return;
        }

        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PoiBaseLog.i("poiconfirm",
                        "对外回调：出发点地址发生变化:" + (departure == null ? "no_address" : departure.getSource()));
                for (PoiConfirmListener listener : listeners) {
                    listener.onStartAddressChanged(source, departure);
                }
            }
        });
    }

    void notifyReverseFailed(final LatLng position) {
        // Same one-shot suppression as notifyStartAddressChanged.
        if (!notifyEnabled) {
            notifyEnabled = true;
            return;
        }

        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PoiBaseLog.i("poiconfirm",
                        "对外回调：出发点反查失败");
                for (PoiConfirmListener listener : listeners) {
                    listener.onReverseFailed(position);
                }
            }
        });
    }

    /**
     * 与请求/响应id的比较有关。
     */
    private void invalidateRequest() {
        // The id is bumped before the drag-start callback, so a result tagged with the old id is
        // discarded.
        requestId.getAndIncrement();
        notifyDragStart();
    }

    /**
     * 地图停止移动后处理选点
     */
    private void onMapStopMove(boolean fromMove) {
        if (config.map.getCameraPosition() == null) {
            return;
        }
        PoiBaseLog.i("poiconfirm", "onMapStopMove");
        // All decisions below use the settled camera target.
        LatLng target = config.map.getCameraPosition().target;

        // If the item under the target is already selected, visible items are redrawn to reflect
        // it.
        PoiOverlayItem item = poiMarkerManager.findItemAt(target);
        if (item != null && item.isSelected()) {
            poiMarkerManager.refreshVisibleItems();
        }

        stopHelper.updateTitleOffset();

        // needsRequest is set only when the selection does not match the session text or the store
        // is not available and no in-range POI was chosen. Otherwise the code either hides the
        // guide, snaps to a POI and returns, or falls through to republish the selection.
        boolean needsRequest = false;
        PoiSelection selection = PoiConfirmLocationStore.getInstance().getCurrentPoi();
        if (selection != null && selection.getPoi() != null &&
                PoiConfirmLocationStore.getInstance().getLocation() != null &&
                MapSession.getInstance().getText()
                        .equals(selection.getAddress())) {
            // Camera still on the stored location: no server update, only the guide is hidden.
            if (DensityUtil.isSamePosition(target, PoiConfirmLocationStore.getInstance().getLocation
                    ())) {
                // 不需要服务端update
                fenceManager.hideGuide();
            } else if (PoiConfirmLocationStore.getInstance().isAvailable()) {
                RpcPoi recommendPoi = getAdsorber().findNearestPoi(target,
                        PoiConfirmLocationStore
                                .getInstance().getPoiList());

                if (recommendPoi != null) {
                    LatLng recommendLoc = new LatLng(recommendPoi.base_info.lat,
                            recommendPoi.base_info.lng);

                    // 拖动地图时选中最近的可选点
                    if ("drag_map".equals(PoiConfirmLocationStore.getInstance().getSource())) {
                        // The snap target is the nearest selectable item, which can differ from
                        // recommendPoi; the stored location is still recommendLoc.
                        RpcPoi topPoi = poiMarkerManager.findNearestSelectable(
                                target);
                        showPoi(topPoi, null, true, null, true);
                        PoiConfirmLocationStore.getInstance().updateSelectedPoi(topPoi, true, recommendLoc,
                                config.mapId, true,
                                MapSession.getInstance()
                                        .getText());
                        return;
                    }
                }
            } else {
                // 聚焦Seller
                RpcPoi topPoi = null;
                // Only a drag of the map looks for an in-range POI; other sources go straight to a
                // lookup.
                if ("drag_map".equals(PoiConfirmLocationStore.getInstance().getSource())) {
                    topPoi = getAdsorber()
                            .findNearestInRange(target, PoiConfirmLocationStore
                                    .getInstance().getPoiList());
                }

                // 如果在范围之内，聚焦Seller，无需后台反查
                if (topPoi != null && config != null) {
                    PoiConfirmLocationStore.getInstance().setFromPage("frontend");
                    LatLng topLoc = new LatLng(topPoi.base_info.lat, topPoi.base_info.lng);
                    PoiConfirmLocationStore.getInstance()
                            .updateSelectedPoi(topPoi, true, topLoc, config.mapId, true, MapSession.getInstance()
                                    .getText());
                    PoiBaseLog.i("poiconfirm", "onMapStopMove map_stable_absorb_5 move to " + topPoi.toString());
                    // With dragging allowed, the overlay item at topLoc is marked selected, the
                    // camera animates there, and after 200 ms the marker gets a click callback.
                    // Otherwise showPoi redraws the markers and snaps without recomputing the
                    // zoom.
                    if (config.allowDrag) {
                        refreshSelection(topLoc);
                        moveCamera(topLoc, null, true, null);
                        delayMarkerNotify(topLoc, 200l);
                    } else {
                        showPoi(topPoi, null, true, null, false);
                    }
                    return;
                }
                needsRequest = true;
            }
        } else {
            needsRequest = true;
        }
        // Reached without a request when the camera sits on the stored location, or when the store
        // is available but no snap happened; the current selection is then republished at the new
        // target.
        if (!needsRequest && hasDeparture) {
            PoiConfirmLocationStore.getInstance().setFromPage("frontend");
            PoiConfirmLocationStore.getInstance().updateSelectedPoi(selection.getPoi(), selection.isRecommended(),
                    target, config.mapId, true, selection.getAddress());
            RpcPoi curPoi = selection.getPoi();
            PoiBaseLog.i("poiconfirm", "onMapStopMove _map_stable_default move to "
                    + (curPoi == null ? "no_start" : curPoi.toString()));
        }
        if (needsRequest) {
            PoiBaseLog.i("poiconfirm", "onMapStopMove performNewMapStopTask " + getIdText());
            // A stop lookup passes no explicit location and uses a fresh id, so any earlier result
            // is discarded.
            AbsorbTask.execute(null, this, fromMove, requestId.incrementAndGet(), autoLocate,
                    notifyEnabled);
        }
    }

    int getRequestId() {
        return requestId.get();
    }

    /**
     * Only items whose marker lies at target are marked selected, and every other item with a
     * marker is deselected; items without a marker are left as they are.
     */
    private void refreshSelection(LatLng target) {
        List<PoiOverlayItem> items = poiMarkerManager.getItems();
        if (!CollectionUtils.isEmpty(items)) {
            for (PoiOverlayItem item2 : items) {
                MapMarker marker = item2.getMarker();
                if (marker != null) {
                    if (DensityUtil.isSamePosition(marker.getPosition(), target)) {
                        item2.setSelected(true);
                    } else {
                        item2.setSelected(false);
                    }
                }
            }
        }
    }

    private void onStopIfReady(boolean fromMove) {
        // Both onUp and onMapStable call this, so the stop runs on whichever of the two happens
        // last.
        if (fingerUp && mapStable) {
            onMapStopMove(fromMove);
        }
    }

    private void updateLocation() {
        adsorbToNearest();
    }


    /**
     * 地图缩放后吸附到最近的可选点
     */
    private void adsorbToNearest() {
        // A null result from the fence manager still redraws the markers in applyPoi but leaves
        // the camera where it is.
        LatLng curCenter = getCameraTarget();
        RpcPoi topPoi = fenceManager.findNearestPoi(curCenter, PoiConfirmLocationStore.getInstance().getPoiList());

        showPoi(topPoi, null, true, null, false);
    }

    /**
     * 显示POI
     * 限定为地图主线程，其他线程要先分发到地图主线程
     *
     * @param selected 需要选择的点
     */
    void showPoi(final RpcPoi selected, final ScreenOffset padding, final boolean smoothMove, final Float limitedZoom,
                 final boolean forward) {
        // Runs inline on the main thread; from any other thread the work is posted, so applyPoi
        // always runs on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyPoi(selected, padding, smoothMove, limitedZoom, forward);
        } else {
            HandlerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyPoi(selected, padding, smoothMove, limitedZoom, forward);
                }
            });
        }
    }

    private void applyPoi(final RpcPoi selected, final ScreenOffset padding, final boolean smoothMove, final
    Float limitedZoom, final boolean forward) {
        // 已经停止了或者不可用
        if (config == null || !started || !poiMarkerManager.isEnabled()) {
            return;
        }

        // 更新可选点
        List<RpcPoi> pois = PoiConfirmLocationStore.getInstance().getPoiList();

        // Markers are rebuilt from the store's POI list with a new click handler bound to the
        // current marker, which may be null.
        poiMarkerManager.updateMarkers(pois, new PoiClickHandler(config,
                getConfirmMarker(),
                poiMarkerManager, stopHelper), selected);

        // 选中坐标移动
        if (selected != null) {
            adsorbedPoi = selected;

            LatLng cameraPosition = getCameraTarget();
            // When the camera is already on the POI, the snap is cancelled and only the marker
            // refresh above takes effect.
            if (adsorbedPoi != null && DensityUtil.isSamePosition(cameraPosition, new LatLng(adsorbedPoi.base_info.lat,
                    adsorbedPoi.base_info.lng))) {
                adsorbedPoi = null;
            }
            if (adsorbedPoi != null) {
                PoiBaseLog.i(LOG_TAG, "adsorption PoiInfo existed.");
                LatLng adsorbedCenter = new LatLng(adsorbedPoi.base_info.lat,
                        adsorbedPoi.base_info.lng);

                Float adjustZoom = limitedZoom;
                // forward recomputes a zoom that fits the surrounding markers; otherwise
                // limitedZoom is used, and null keeps the current zoom.
                if (forward) {
                    adjustZoom = DensityUtil.calculateZoom(adsorbedCenter, poiMarkerManager,
                            stopHelper, config.map, null);
                }

                moveCamera(adsorbedCenter, padding, smoothMove, adjustZoom);


                // The first snap in the process only sets the flag; later snaps install the marker
                // click callback after 500 ms.
                if (adsorbRetried) {
                    delayMarkerNotify(adsorbedCenter, 500l);
                } else {
                    adsorbRetried = true;
                }
            }
        }
    }

    private void onZoomChanged() {
        // Zoom changes count only once the map is stable. Example: after start lastZoom is -1, so
        // the first stable zoom of 16 snaps, and a later stable 16 does nothing.
        if (!mapStable) {
            return;
        }
        if (config.map.getCameraPosition() != null && lastZoom != (float) config.map.getCameraPosition().zoom) {
            // 防止重复调用
            lastZoom = (float) config.map.getCameraPosition().zoom;
            updateLocation();
        }
    }

    /**
     * 构建地址选择需要的参数
     *
     * @return 地址选择需要的参数
     */
    public LocationInfo buildLocationParams() {
        // Center is null when there is no map or camera position, but the vendor is still read
        // from config below.
        LatLng centerLatLng = this.config != null && this.config.map != null &&
                this.config.map.getCameraPosition() != null ? this.config.map
                .getCameraPosition().target :
                null;
        String mapVendor = config.mapVendor.toString();
        // The "gmap" and "imap" vendors get "wgs84" coordinates; every other vendor gets "gcj02".
        String coordType = "gmap".equals(mapVendor) || "imap".equals(mapVendor) ?
                "wgs84" : "gcj02";

        return new LocationInfo(centerLatLng, coordType);
    }

    /**
     * The single mapListener object is registered for both gesture and camera callbacks, after
     * removing any earlier registration.
     */
    private void registerListeners() {
        unregisterListeners();

        config.map.addOnMapGestureListener((Map.OnMapGestureListener) mapListener);
        config.map.addOnCameraChangeListener((Map.OnCameraChangeListener) mapListener);
    }

    /**
     * Any exception from removing listeners is swallowed, so stop also works when start never
     * registered them.
     */
    private void unregisterListeners() {
        try {
            config.map.removeOnMapGestureListener((Map.OnMapGestureListener) mapListener);
            config.map.removeOnCameraChangeListener((Map.OnCameraChangeListener) mapListener);
        } catch (Exception e) {
            // ignored
        }
    }

    private void registerNetworkReceiver() {
        try {
            // Unregistering first prevents a double registration; an unregistered receiver makes
            // Android throw, and that is swallowed.
            unregisterNetworkReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            config.context.registerReceiver(networkReceiver, mFilter);
        } catch (Exception e) {
            // ignored
        }
    }

    private void unregisterNetworkReceiver() {
        try {
            config.context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            // ignored
        }
    }

    String getIdText() {
        return config == null ? "null" : config.mapId + "";
    }

    int getId() {
        return config == null ? 0 : config.mapId;
    }

    /**
     * Works only while started and only on a change from offline to online: when no POI is
     * selected and the map is stable, it reruns the stop logic and sets pendingRefresh.
     * networkConnected is updated on every connectivity broadcast while started.
     */
    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE") && started) {
                boolean connected = isNetworkConnected(context);

                if (connected && !networkConnected) {
                    // 网络重连后
                    // 如果出发点置空
                    PoiSelection poi = PoiConfirmLocationStore.getInstance().getCurrentPoi();
                    if (poi == null && mapStable) {
                        onStopIfReady(false);
                        pendingRefresh = true;
                    }
                }

                networkConnected = connected;
            }
        }
    }

    private void onMapStable() {
        // dragging is captured before it is cleared, so onMapStopMove knows whether this stop
        // ended a drag.
        boolean fromMove = dragging;
        mapStable = true;
        onStopIfReady(fromMove);
        dragging = false;
        // Runs after the stop handling, so a zoom-triggered snap can override the stop result.
        onZoomChanged();
    }

    private void onCameraMoved(CameraPosition cameraPosition) {
        // Without fence mode the guide runs from the camera target to the nearest selectable
        // marker; it is hidden when the two match, and nothing changes when no marker is
        // selectable.
        LatLng target = cameraPosition.target;
        final RpcPoi nearestSelectable = poiMarkerManager
                .findNearestSelectable(target);
        if (nearestSelectable != null) {
            LatLng topLoc = new LatLng(nearestSelectable.base_info.lat,
                    nearestSelectable.base_info.lng);
            if (DensityUtil.isSamePosition(cameraPosition.target, topLoc)) {
                fenceManager.hideGuide();
            } else {
                fenceManager.showGuide(topLoc, cameraPosition.target);
            }
        }
    }

    private void onCameraMovedWithFence(CameraPosition cameraPosition) {

        LatLng target = cameraPosition.target;
        // The nearest POI is looked up before the support and enabled checks, which may then
        // discard it.
        final RpcPoi nearestSelectable = fenceManager.findNearestPoi(target,
                PoiConfirmLocationStore.getInstance().getPoiList());

        if (!FenceManager.isSupported() || !poiMarkerManager.isEnabled()) {
            return;
        }

        if (nearestSelectable != null) {
            LatLng topLoc = new LatLng(nearestSelectable.base_info.lat,
                    nearestSelectable.base_info.lng);

            boolean fenceEnabled = false;
            FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getFenceInfo();
            if (fenceInfo != null && fenceManager != null && fenceManager.isInFence(fenceInfo, cameraPosition.target)) {
                fenceEnabled = true;
            }
            // The guide needs an exact coordinate mismatch, a started session and a camera inside
            // the stored fence; otherwise it is hidden.
            if (!cameraPosition.target.equals(topLoc) && started && fenceEnabled) {
                fenceManager.showGuide(topLoc, cameraPosition.target);
            } else {
                fenceManager.hideGuide();
            }
        }
    }

    private boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();

        // Connected means an active network that is both available and connected; a null network
        // counts as offline.
        return !(netInfo == null || !netInfo.isAvailable() || !netInfo.isConnected());
    }

    class MapEventListener implements Map.OnMapGestureListener, Map.OnCameraChangeListener {
        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            PoiBaseLog.d("poiselector", "onDown");
            // Keeps onMapStopMove from running while the finger stays down.
            fingerUp = false;
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            // Only the first scroll of a drag invalidates the pending request, creates the marker,
            // notifies drag start and sets the source to "drag_map".
            if (!dragging) {
                invalidateRequest();
                addMarker();
                dragging = true;
                setSource("drag_map");
            }
            if (!userMoved) {
                userMoved = true;
            }
            setStableOverride(true);
            if (mapStable) {
                // 增加invalidate
                requestId.getAndIncrement();
                mapStable = false;
            }
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            PoiBaseLog.d("poiselector", "onUp " + getIdText());
            fingerUp = true;
            // The stop runs only when the camera differs from the stored location, so a tap
            // without a move does nothing.
            if (!DensityUtil.isSamePosition(
                    PoiConfirmLocationStore.getInstance().getLocation(),
                    getCameraTarget())) {
                onStopIfReady(false);
                onZoomChanged();
            }
            return false;
        }

        @Override
        public void onMapStable() {
            PoiBaseLog.d("poiselector", "onMapStable " + getIdText() + " dep obj:" + PoiConfirmManager.this.toString()
                    + "--!enableMapStable=" + !mapStableEnabled);
            // Stable callbacks are ignored until some instance has seen a camera change.
            if (!mapStableEnabled) {
                return;
            }
            PoiConfirmManager.this.onMapStable();
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // Any camera change turns on stable handling for every instance, since the flag is
            // static.
            if (!mapStableEnabled) {
                mapStableEnabled = true;
            }

            if (mapStable) {
                mapStable = false;
                PoiBaseLog.d("poiselector", "onCameraChange " + getIdText());
            }

            // Fence mode uses the fence-aware guide; otherwise the guide follows the nearest
            // selectable marker.
            if (fenceManager.isFenceMode()) {
                PoiConfirmManager.this.onCameraMovedWithFence(cameraPosition);
            } else {
                PoiConfirmManager.this.onCameraMoved(cameraPosition);
            }
        }
    }

    /**
     * A null location does nothing. Padding, when given, is set on the map and stays in effect for
     * later moves. A running animation is stopped first; a null zoom keeps the current zoom, and a
     * smooth move animates over 150 ms.
     */
    public void moveCamera(LatLng location, ScreenOffset padding, boolean smoothMove, Float zoom) {
        if (location == null) {
            return;
        }
        if (padding != null) {
            PoiBaseLog.i("poiselector", "set map padding left:" + padding.left
                    + ", top: " + padding.top + ", right: " + padding.right + ", bottom: " + padding.bottom);
            config.map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        config.map.stopAnimation();
        CameraUpdate update;
        if (zoom != null) {
            update = CameraUpdateFactory.newLatLngZoom(location, zoom);
        } else {
            update = CameraUpdateFactory.newLatLng(location);
        }
        if (smoothMove) {
            update.getParams().smooth = true;
            config.map.animateCamera(update, 150, null);
        } else {
            config.map.moveCamera(update);
        }
    }

    /**
     * After the delay, a click callback is attached to whatever marker exists then. A click
     * selects the overlay item only when the camera is still at position.
     */
    void delayMarkerNotify(final LatLng position, long delay) {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (poiConfirmMarker != null) {
                    poiConfirmMarker.setClickCallback(new PoiConfirmMarkerView.ClickCallback() {
                        @Override
                        public void onClick() {
                            if (position != null && getCameraTarget() != null &&
                                    getAdsorber() != null &&
                                    DensityUtil.isSamePosition(position, getCameraTarget())) {
                                getAdsorber().selectAt(position);
                            }
                        }
                    });
                }
            }
        }, delay);
    }

    LatLng getCameraTarget() {
        // Null when there is no config, map or camera position, so callers must handle null.
        return config != null && config.map != null && config.map.getCameraPosition() != null ? config.map
                .getCameraPosition().target :
                null;
    }

    public void setCallback(LocationSnapshot callback) {
        if (callback == null) {
            return;
        }
        this.callback = callback;
    }

    /**
     * Static, so the value is shared by every instance.
     */
    public static void setStableOverride(boolean newOverride) {
        stableOverride = newOverride;
    }

    /**
     * The source is kept in the shared store, not in this instance.
     */
    public void setSource(String source) {
        PoiConfirmLocationStore.getInstance().setSource(source);
    }

    public void setFenceEnabled(boolean enabled) {
        // Only forwards to the fence manager, so it has no effect on the guide until the next
        // camera change.
        if (fenceManager != null) {
            fenceManager.setFenceEnabled(enabled);
        }
    }

    /**
     * 出发点选择服务对外的回调
     */
    public interface PoiConfirmListener {
        /**
         * 起点开始拖动
         */
        void onDragStart();

        /**
         * 用于对外回调起点城市变化
         *
         * @param address 出发点选中的位置
         */
        void onCityChanged(PoiSelection address);

        /**
         * 出发点地址发生变化
         *
         * @param message 来源信息
         * @param address 出发点选中的位置
         */
        void onStartAddressChanged(PoiSourceInfo message, PoiSelection address);

        /**
         * Called with the coordinate whose address lookup failed.
         */
        void onReverseFailed(LatLng info);

        /**
         * 出发点开始加载地址
         */
        void onLoading(String source, LatLng address, String results);
    }
}

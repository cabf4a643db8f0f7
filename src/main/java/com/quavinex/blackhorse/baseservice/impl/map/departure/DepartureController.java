/*
 * Drives the pick-up point on a map by listening to map gestures, camera changes and connectivity
 * broadcasts, deciding when the map has come to rest, and then either starting a
 * DepartureReverseTask for the map centre or only recording the new centre. Drags, the first
 * movement after rest and stop() each bump taskSeq. A reverse task applies its result only while
 * its id still equals taskSeq, so lookups for an outdated centre are dropped. Address events
 * handled in onReceive are relayed to DepartureListener objects on the main thread. start and stop
 * register and remove all listeners and the marker, and the started flag makes repeated calls do
 * nothing.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.util.MainThreadPoster;
import com.quavinex.blackhorse.baseservice.map.departure.DepartureListener;
import com.quavinex.blackhorse.baseservice.map.departure.PoiWrapper;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DepartureController {
    /**
     * addListener keeps this free of duplicates, and the notifiers iterate it on the main thread
     * inside posted runnables.
     */
    private List<DepartureListener> listeners = new ArrayList<>();

    /**
     * Set on the first onScroll of a gesture and cleared in markMapStable, where its previous
     * value becomes the fromUser flag of the stop check.
     */
    private boolean dragStarted = false;
    /**
     * True once the map is marked stable; onScroll and the a callback clear it and bump taskSeq,
     * so only the first movement after rest adds that extra invalidation.
     */
    private boolean mapStable = false;
    /**
     * False between onDown and onUp; stop checks run only while it is true.
     */
    private boolean touchUp = true;
    /**
     * Reset to -1 on every start; updateZoom overwrites it with the map's g().b whenever they
     * differ while the map is stable and no finger is down.
     */
    private float lastZoom = -1;

    /**
     * 地图已经加载完成过的标志位
     */
    private static boolean mapReady;


    /**
     * 是否正在拖动地图
     */
    private static boolean dragging;

    /**
     * A single object serves as both gesture and camera listener, so registering and unregistering
     * add and remove the same instance.
     */
    private MapEventListener mapListener = new MapEventListener();

    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    /**
     * 每次拖动或地图移动时+1，用于判断逆地址任务是否为最新的任务
     */
    private AtomicInteger taskSeq = new AtomicInteger(-1);

    /**
     * Null until addDepartureMarker2 succeeds and again after clearMarker runs on stop.
     */
    private DepartureMarkerManager departureMarker;

    private DepartureParam param;

    private boolean started = false;

    private boolean unusedFlag = false;

    private UserLocation userLocation;
    /**
     * 第一次的用户位置
     */
    private UserLocation firstUserLocation;

    private long lastTimestamp = -1;

    private LatLng lastCenter;

    private Context context;

    /**
     * Last known connectivity, taken at start and updated by ConnectivityReceiver, so a change
     * from disconnected to connected can be detected.
     */
    private boolean networkConnected = false;

    /**
     * When true, every map stop starts a reverse request even if the store already holds an
     * address.
     */
    private final boolean realTimeReverse;

    public DepartureController(DepartureParam param) {
        this.param = param;
        this.context = param.context;
        this.realTimeReverse = param.realTimeReverse;
        Logger.info("DepartureController", "DepartureController create");
    }

    UserLocation getUserLocation() {
        return userLocation;
    }

    /**
     * 判断出发点模块是否当前使用中，避免外部重复调用
     */
    public void start(boolean forceStart) {
        // Passes forceStart as startController's fromSubmit flag, with no target point.
        startController((LatLng) null, forceStart);
    }

    /**
     * Replaces whatever the bubble container holds with the given view; does nothing if the
     * marker, its bubble view or its container is absent.
     */
    public void showBubble(View bubble) {
        if (departureMarker != null && departureMarker.getBubbleView() != null && departureMarker.getBubbleView().getBubbleLayout() != null) {
            departureMarker.getBubbleView().getBubbleLayout().removeAllViews();
            departureMarker.getBubbleView().getBubbleLayout().addView(bubble);
        }
    }

    public void clearBubble() {
        if (departureMarker != null && departureMarker.getBubbleView() != null && departureMarker.getBubbleView().getBubbleLayout() != null) {
            departureMarker.getBubbleView().clearBubble();
        }
    }

    /**
     * Runs once per start/stop cycle. It first clears stale store state on a plain start. It then
     * registers the map and store receivers and records connectivity before registering that
     * receiver. Finally it places the marker according to the available state.
     */
    private void startController(LatLng toLatLng, boolean fromSubmit) {
        Logger.info("DepartureController", "start isControllerStart = " + started);
        if (started) {
            return;
        }
        Logger.info("DepartureController", "DepartureController onStart " + getBizIdText() + " dep obj:" + toString());
        started = true;
        // A plain start resets the store, while a start with fromSubmit keeps the stored address
        // for the branch below.
        if (toLatLng == null && !fromSubmit) {
            DepartureLocationStore.getInstance().reset();
        }

        lastZoom = -1;

        registerMapListeners();
        DepartureLocationStore.getInstance().registerReceiver(this);

        // Taken before the receiver is registered so the receiver's first broadcast is compared
        // with the state at start.
        networkConnected = isNetworkAvailable(getParam().getContext());
        registerConnectivityReceiver();

        PoiWrapper address = DepartureLocationStore.getInstance().getDepartureAddress();
        if (toLatLng != null) {
            // A marker is created only when map width (getWidth()) is nonzero; the same guard is repeated in
            // addDepartureMarker2.
            if (departureMarker == null && this.param.getMap().getWidth() != 0) {
                addDepartureMarker2();
            }
            DepartureLocationStore.getInstance().reset();
            Logger.info("DepartureController", "DepartureController 存在“初始化时需要移动的经纬度”:" + toLatLng.latitude + "," + toLatLng.longitude);
            final DepartureParam param = this.param;
            if (param != null && param.getMap() != null && param.getMap().g() != null
                    && LatLngUtils.isSameLocation(param.getMap().g().a, toLatLng)) {
                markMapReady();
            } else {
                animateCameraTo(toLatLng);
            }
        } else if (fromSubmit && address != null && address.getAddress() != null) {
            // With an address kept from submit, the marker is placed at the current map position
            // without moving the camera or starting a reverse request.
            if (departureMarker == null && this.param.getMap().getWidth() != 0) {
                addDepartureMarker2();
            }
        } else {
            // Otherwise the marker is centred on the user; if no location is known yet,
            // setUserLocation does this once a location arrives while started.
            Logger.info("DepartureController", "DepartureController onStart state5 " + getBizIdText());
            if (getUserLocation() != null) {
                Logger.info("DepartureController", "DepartureController onStart state5-1 " + getBizIdText());
                initMarkerAtUserLocation();
            }
        }
    }

    /**
     * Static, so it sets one dragging flag shared by every controller; it also clears the store's
     * from-history mark.
     */
    public static void setDragging(boolean newState) {
        dragging = newState;
        DepartureLocationStore.getInstance().setFromHistory(false);
    }

    /**
     * Removes the map listeners, the connectivity receiver and the store receiver before clearing
     * the marker.
     */
    public synchronized void stop() {
        Logger.info("DepartureController", "stop isControllerStart = " + started);
        if (!started) {
            return;
        }
        Logger.info("DepartureController", "DepartureController onStop " + getBizIdText() + " dep obj:" + toString());
        started = false;
        lastCenter = null;

        unregisterMapListeners();

        unregisterConnectivityReceiver();
        DepartureLocationStore.getInstance().unregisterReceiver(this);

        clearMarker();

        // Bumping taskSeq makes any in-flight reverse task fail its isLatestTask check, so no
        // result is stored after stop.
        taskSeq.getAndIncrement();
        // Reset so that after the next start, stop checks do not wait for an onUp.
        touchUp = true;
    }

    public DepartureParam getParam() {
        return param;
    }

    public DepartureMarkerManager getDepartureMarker() {
        return departureMarker;
    }


    /**
     * 收到修改上车地址的事件后，通知外部地址变化或反查失败
     */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        // Only this event type is handled; what 1 is treated as a resolved address and what 2 as a
        // failed lookup, and other values are ignored.
        if (TextUtils.equals(event.getType(), "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
            switch (event.what) {
                case 1: {
                    PoiWrapper address = (PoiWrapper) event.obj;
                    // Listeners receive the new address before the city comparison runs, and that
                    // comparison treats the store's selected address as the previous one.
                    notifyAddressChanged(address);
                    handleCityCheck(address);
                    Logger.info("DepartureController", "DepartureController onReceive departure address success " + getBizIdText());
                }
                break;
                case 2: {
                    PoiWrapper address = (PoiWrapper) event.obj;
                    Logger.info("DepartureController", "DepartureController onReceive departure address fail " + getBizIdText());
                    notifyReverseFailed(address);
                }
                break;
            }
        }
    }

    /**
     * A null poi or address notifies nothing. Otherwise changed is true when there is no previous
     * snapshot, or when both city ids are positive and differ and both names are non-empty.
     * Example: old id 1, new id 2, both names set gives true; old id 0 gives false.
     */
    private void handleCityCheck(PoiWrapper poi) {
        if (poi != null && poi.getAddress() != null) {
            AddressSnapshot oldAddress = DepartureLocationStore.getInstance().getSelectedAddress();

            if (oldAddress == null) {
                notifyCityChanged(poi, true);
                return;
            }

            String oldAddressName = oldAddress.getAddress();
            String newAddressName = poi.getAddress().cityName;
            int newAddressId = poi.getAddress().cityId;
            int oldAddressId = oldAddress.getCityId();

            if ((newAddressId != oldAddressId && newAddressId > 0 && oldAddressId > 0)
                    && !TextUtils.isEmpty(oldAddressName)
                    && !TextUtils.isEmpty(newAddressName)) {
                notifyCityChanged(poi, true);
            } else {
                notifyCityChanged(poi, false);
            }
        }
    }

    /**
     * A listener that is already present is ignored, so each listener receives every callback
     * once.
     */
    public void addListener(DepartureListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DepartureListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Posted to the main thread; onOpen runs for each listener registered at the time the runnable
     * executes.
     */
    void notifyDragStart() {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("DepartureController", "DepartureController 对外回调：触发点开始拖动");
                for (DepartureListener listener : listeners) {
                    listener.onOpen();
                }
            }
        });
    }

    /**
     * Called when a reverse request is issued; posts onClose for every listener on the main
     * thread.
     */
    void notifyLoadingStart() {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("DepartureController", "DepartureController 对外回调：出发点开始Loading");
                for (DepartureListener listener : listeners) {
                    listener.onClose();
                }
            }
        });
    }

    /**
     * A true changed value maps to onAddressAdded and false to onAddressRemoved; when changed is
     * true, poi must carry an address because its city name is logged.
     */
    void notifyCityChanged(final PoiWrapper poi, final boolean changed) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                if (changed) {
                    Logger.info("DepartureController", "DepartureController 对外回调：出发点城市发生变化:" + poi.getAddress().cityName);
                    for (DepartureListener listener : listeners) {
                        listener.onAddressAdded(poi);
                    }
                } else {
                    for (DepartureListener listener : listeners) {
                        listener.onAddressRemoved(poi);
                    }
                }
            }
        });
    }

    /**
     * The static DepartureMarkerManager.removeMarker(param) is called only while this controller holds a
     * marker.
     */
    private void clearMarker() {
        if (departureMarker != null) {
            DepartureMarkerManager.removeMarker(param);
            departureMarker = null;
        }
    }

    /**
     * Creates the marker at the map's g().a. It is skipped when a marker exists, the map has zero
     * width, or g() returns null, and departureMarker then stays as it was.
     */
    private void addDepartureMarker2() {
        Logger.debug("DepartureController", "addDepartureMarker()");
        if (departureMarker != null || param.getMap().getWidth() == 0) {
            return;
        }
        Logger.debug("DepartureController", "addDepartureMarker() -- 1");
        com.didi.common.map.model.f cameraPosition = param.getMap().g();
        if (cameraPosition == null) {
            Logger.info("DepartureController", "addDepartureMarker : camera position null");
            return;
        }
        Logger.info("DepartureController", "addDepartureMarker : camera position is " + cameraPosition.a);

        departureMarker = DepartureMarkerManager.addDepartureMarker(param, cameraPosition.a);
    }


    /**
     * Unlike the other notifiers, this posts one runnable per listener, so the set of listeners is
     * fixed when the method is called rather than when the runnables run.
     */
    void notifyAddressChanged(final PoiWrapper address) {
        for (final DepartureListener listener : listeners) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info("DepartureController", "DepartureController 对外回调：出发点地址发生变化:" + address.getTag());
                    listener.onAddressSelected(address);
                }
            });
        }
    }

    /**
     * Reverse failures reach listeners through onAddressChanged, posted on the main thread.
     */
    void notifyReverseFailed(final PoiWrapper address) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("DepartureController", "DepartureController 对外回调：出发点反查失败");
                for (DepartureListener listener : listeners) {
                    listener.onAddressChanged(address);
                }
            }
        });
    }

    /**
     * The first scroll of a gesture invalidates pending tasks and tells listeners a drag began.
     */
    private void startDrag() {
        Logger.info("DepartureController", "开始拖动");
        setDragging(true);
        taskSeq.getAndIncrement();
        notifyDragStart();
    }


    /**
     * 地图停止移动后，已有地址且非实时反查时只更新中心点，否则发起新的逆地址任务
     */
    private void onMapStopMove(boolean fromUser) {
        Logger.info("DepartureController", "onMapStopMove");
        final LatLng center = getCenterLatLng();
        PoiWrapper address = DepartureLocationStore.getInstance().getDepartureAddress();
        boolean perform;
        // Example: with a stored address and realTimeReverse false, a map move only arranges for
        // the store's location to become the new centre once the marker reports completion, and no
        // reverse request is made.
        if (address == null || address.getAddress() == null || realTimeReverse) {
            perform = true;
        } else {
            perform = false;
            // Nothing is arranged when the centre equals the stored location or there is no
            // marker.
            if (!LatLngUtils.isSameLocation(center, DepartureLocationStore.getInstance().getLocation())) {
                if (this.departureMarker != null) {
                    this.departureMarker.setMarkerCallback(new DepartureMarkerView.MarkerCallback() {
                        @Override
                        public void onComplete() {
                            DepartureLocationStore.getInstance().updateLocation(center, true);
                        }
                    });
                }
            }
        }

        if (perform) {
            Logger.info("DepartureController", "DepartureController performNewMapStopTask");
            performNewMapStopTask(fromUser);
        }
    }

    /**
     * 新的地图停顿任务
     */
    private void performNewMapStopTask(boolean fromUser) {
        Logger.info("DepartureController", "DepartureController performNewMapStopTask " + getBizIdText());
        // incrementAndGet both invalidates older tasks and gives this task its id; since taskSeq
        // starts at -1, the first task gets 0. Example: seq 4 gives task 5; a later scroll raises
        // seq to 6 or 7, and task 5's result is dropped.
        DepartureReverseTask.start(this, fromUser, taskSeq.incrementAndGet());
    }

    /**
     * Read by DepartureReverseTask to decide whether its id is still the latest.
     */
    int currentTaskId() {
        return taskSeq.get();
    }

    /**
     * Runs only when the finger is up and the map is stable, so it is reached from markMapStable
     * or from onUp; a tap on a resting map therefore also triggers it.
     */
    private void checkMapStopMove(boolean fromUser) {
        if (touchUp && mapStable) {
            Logger.info("DepartureController", "DepartureController checkMapStopMove");
            onMapStopMove(fromUser);
        }
    }

    /**
     * Uses the same conditions as the stop check and copies g().b only when it differs from
     * lastZoom.
     */
    private void updateZoom() {
        if (touchUp && mapStable && param.getMap() != null
                && param.getMap().g() != null && lastZoom != param.getMap().g().b) {
            lastZoom = (float) param.getMap().g().b;
        }
    }

    /**
     * Sets the shared ready flag and treats the map as stable, which can start a reverse task
     * through checkMapStopMove.
     */
    public void markMapReady() {
        if (!mapReady) {
            mapReady = true;
        }
        markMapStable();
    }

    /**
     * 把中心点跟人重叠起来
     */
    private void initMarkerAtUserLocation() {
        // Acts only while there is no marker, so later location updates do not move the camera
        // again.
        if (departureMarker != null || param.getMap().getWidth() == 0) {
            return;
        }
        Logger.info("DepartureController", "initDepartureMarkerToUserLocation() -- 1");
        if (getUserLocation() == null) {
            return;
        }
        Logger.debug("DepartureController", "initDepartureMarkerToUserLocation() -- 2");
        addDepartureMarker2();
        moveToCurrentLocation();
    }

    /**
     * Animates only when g() and its a are non-null; the LatLng constructor takes latitude first.
     */
    private void moveToCurrentLocation() {
        UserLocation location = getUserLocation();
        final DepartureParam param = this.param;
        if (param == null || location == null) {
            return;
        }
        if (param.getMap() != null && param.getMap().g() != null
                && param.getMap().g().a != null) {
            LatLng latLng = new LatLng(location.latitude, location.longitude);
            Logger.info("DepartureController", "DepartureController moveDepartureToCurrentLocation moveCamera " + getBizIdText());
            animateCameraTo(latLng);
        }
    }

    /**
     * Removing first keeps a single registration of mapListener even if this is called twice.
     */
    private void registerMapListeners() {
        unregisterMapListeners();
        param.getMap().addOnMapGestureListener(mapListener);
        param.getMap().addOnCameraChangeListener(mapListener);
    }

    /**
     * Exceptions from removal are swallowed so stop() continues with the remaining cleanup.
     */
    private void unregisterMapListeners() {
        try {
            param.getMap().removeOnMapGestureListener(mapListener);
            param.getMap().removeOnCameraChangeListener(mapListener);
        } catch (Exception e) {
        }
    }

    /**
     * Unregistering first avoids a double registration; Context.unregisterReceiver throws for a
     * receiver that is not registered, and that exception is swallowed.
     */
    private void registerConnectivityReceiver() {
        try {
            unregisterConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            param.getContext().registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void unregisterConnectivityReceiver() {
        try {
            param.getContext().unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Used only in log lines; gives the text null when there is no param.
     */
    String getBizIdText() {
        return param == null ? "null" : (param.bizId + "");
    }

    int getBizId() {
        return param == null ? 0 : param.bizId;
    }

    /**
     * Acts only while started. When connectivity changes from disconnected to connected, with no
     * stored departure address and a stable map, markMapReady reruns the stop handling and so
     * retries the reverse request.
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (!started) {
                    return;
                }
                boolean connected = isNetworkAvailable(context);
                if (connected && !networkConnected && DepartureLocationStore.getInstance().getDepartureAddress() == null && mapStable) {
                    markMapReady();
                }

                networkConnected = connected;
            }
        }

    }

    /**
     * dragStarted is read before it is cleared so the stop check knows whether this rest follows a
     * drag. fromUser is true only if the finger was already up when the map came to rest;
     * otherwise dragStarted is cleared here and onUp later passes false.
     */
    private void markMapStable() {
        boolean b = dragStarted;
        dragStarted = false;
        mapStable = true;
        checkMapStopMove(b);
        updateZoom();
    }

    /**
     * The network counts as available only when there is an active network that is both available
     * and connected.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable() && info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * A null target is ignored.
     */
    void animateCameraTo(final LatLng latLng) {
        if (latLng == null) {
            return;
        }
        // The map stopAnimation() call comes before animating to the new target.
        param.getMap().stopAnimation();
        Logger.info("DepartureController", "animateCamera " + latLng);
        param.getMap().animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * Returns the map's g().a, or null when the param, the map or g() is missing; reverse tasks
     * take their centre from it.
     */
    LatLng getCenterLatLng() {
        if (param == null || param.getMap() == null
                || param.getMap().g() == null) {
            return null;
        }
        return param.getMap().g().a;
    }

    /**
     * Every gesture callback returns false, and only onScroll, onDown and onUp change state.
     */
    class MapEventListener implements Map.OnMapGestureListener, Map.n {

        @Override
        public boolean onScroll(float v, float v1) {
            Logger.info("DepartureController", "DepartureController2 onScroll " + getBizIdText());

            // A drag that starts from a resting map bumps taskSeq twice, once in startDrag and
            // once below.
            if (!dragStarted) {
                startDrag();
                dragStarted = true;
            }

            if (mapStable) {
                taskSeq.getAndIncrement();
                mapStable = false;
            }

            return false;
        }

        @Override
        public boolean onDown(float v, float v1) {
            Logger.info("DepartureController", "DepartureController2 onDown");
            touchUp = false;
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }

        @Override
        public boolean onUp(float v, float v1) {
            Logger.info("DepartureController", "DepartureController2 onUp " + getBizIdText());
            touchUp = true;
            checkMapStopMove(false);
            updateZoom();
            return false;
        }

        @Override
        public boolean onDoubleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onSingleTap(float v, float v1) {
            return false;
        }

        /**
         * Ignored until some controller has set the shared mapReady flag.
         */
        @Override
        public void onMapStable() {
            Logger.info("DepartureController", "onMapStable :" + DepartureController.this.toString());
            if (!mapReady) {
                Logger.info("DepartureController", "onMapStable ignore");
                return;
            }
            markMapStable();
        }

        /**
         * Sets the shared ready flag and, on the first call after rest, bumps taskSeq and clears
         * mapStable as onScroll does.
         */
        @Override
        public void a(com.didi.common.map.model.f f) {
            if (!mapReady) {
                mapReady = true;
            }
            if (mapStable) {
                taskSeq.getAndIncrement();
                mapStable = false;
            }
        }
    }

    /**
     * A null location is ignored, and the first one is kept separately. While started, a location
     * that arrives before any marker exists places the marker and moves the camera to it.
     */
    public void setUserLocation(UserLocation userLocation) {
        if (userLocation == null) {
            return;
        }
        this.userLocation = userLocation;
        if (this.firstUserLocation == null) {
            this.firstUserLocation = userLocation;
        }
        if (!started) {
            return;
        }
        initMarkerAtUserLocation();
    }

}

/*
 * Drives a map-center pin that resolves a departure point. Gesture and camera listeners track when
 * the user drags and when the map settles. Once the finger is up and the map is stable,
 * onMapStopMove does one of three things: it snaps the camera to a nearby recommended POI, snaps
 * to a POI inside a fence, or starts a DestinationPinTask. Each task start takes a fresh id from
 * taskCounter, and the counter is also bumped on drags and on stop, so older ids stop matching the
 * current one. Address results arrive as events in onReceive, which forwards them to the
 * registered SelectorCallback listeners on the UI thread, with notifyEnabled acting as a one-shot
 * mute. startPin registers the listeners, and stopPin unregisters them and clears the marker,
 * recommended markers, route line and fence.
 */
package com.didi.map.destinationselector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.ScreenOffset;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.map.destinationselector.a.BubbleAnimator;
import com.didi.map.destinationselector.a.BubbleAnimatorFactory;
import com.didi.map.destinationselector.overlay.FenceOverlay;
import com.didi.map.destinationselector.pin.PinMarker;
import com.didi.map.destinationselector.model.DestinationPinInfo;
import com.didi.map.destinationselector.model.LabelCount;
import com.didi.map.destinationselector.model.LabeledPoint;
import com.didi.map.destinationselector.model.LocationInfo;
import com.didi.map.destinationselector.model.StringPair;
import com.didi.map.destinationselector.recommend.RecommendClickListener;
import com.didi.map.destinationselector.recommend.RecommendPinManager;
import com.didi.map.destinationselector.recommend.marker.PoiMarker;
import com.didi.map.destinationselector.util.LatLngUtils;
import com.didi.map.destinationselector.widget.DestinationPinMarkerView;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.LogFactory;
import com.didi.sdk.map.session.MapSession;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.collection.CollectionUtils;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DestinationPinSelector {

    public static final String LOG_TAG = "a";

    /**
     * Supplies the map, context, cityId, map vendor and the highlightRecommendMarker switch;
     * almost every method dereferences it, so a selector cannot work without it.
     */
    private final PinSelectorConfig config;
    private LocationInfo lastResult;

    /**
     * Created lazily by addDestinationMarker2 and set back to null by removeDestinationMarker2, so
     * every use checks it for null first.
     */
    private PinMarker pinMarker;

    /**
     * Every method here is invoked from a Runnable posted with HandlerUtils.runOnUiThread, never
     * inline on the caller's thread.
     */
    public interface SelectorCallback {
        void onDragStart();

        void onReverseGeocodeFailed(LatLng latLng);

        void onLoading(String source, LatLng latLng, String reqId);

        void onCityChanged(DestinationPinInfo pinInfo);

        void onAddressChanged(StringPair stringPair, DestinationPinInfo pinInfo);
    }

    /**
     * Copied from changeDeparture's notifyAddress argument and passed into every task start; it is
     * set back to true by stopPin and by each departure-address event.
     */
    private boolean absorbEnabled = true;
    /**
     * One-shot mute for listener notifications. While it is false, notifyAddressChanged and
     * notifyReverseGeocodeFailed skip their callbacks and set it back to true, and notifyLoading
     * skips without resetting it. Drag start, stop and each departure-address event re-enable it.
     */
    private boolean notifyEnabled = true;
    /**
     * Kept free of duplicates by addListener; it is iterated on the UI thread by the notify
     * methods.
     */
    private List<SelectorCallback> callbacks = new ArrayList<>();

    /**
     * True from the first onScroll of a drag until onMapStable. onMapStable passes it as
     * shouldMoveCamera, so the stop handler knows the settle ended a drag.
     */
    private boolean scrolling = false;
    /**
     * Set only by onMapStable and cleared by onScroll and onCameraChange. Together with touchUp,
     * it gates checkMapStopMove.
     */
    private boolean mapStable = false;
    /**
     * Cleared by onDown and set by onUp and stopPin. A map stop is handled only when the finger is
     * up.
     */
    private boolean touchUp = true;
    /**
     * Static, so it is shared by all selectors. onMapStable events are dropped until some camera
     * change has set it, and stopPin does not clear it.
     */
    private static boolean cameraChanged = false;
    /**
     * The value -1 matches no real zoom level. After startPin, the first checkZoomChanged on a
     * stable map therefore records the zoom and refreshes adsorption; for example -1 vs 15
     * triggers it.
     */
    private float lastZoom = -1.0f;
    private MapListener mapListener = new MapListener();
    private ConnectivityReceiver networkReceiver = new ConnectivityReceiver();
    /**
     * Starts at -1, so the first incrementAndGet hands out id 0. Scrolls, stops and each new task
     * start bump it. An id given to a task matches getTaskId only until the next bump.
     */
    private AtomicInteger taskCounter = new AtomicInteger(-1);

    private static boolean mapDragging;

    private RecommendPinManager recommendPinManager;
    private FenceOverlay fenceOverlay;

    private ScreenOffset padding;
    /**
     * POI the camera is being moved to by doMoveToPoi; it is cleared when the camera already sits
     * on it.
     */
    private RpcPoi adsorbPoi = null;
    /**
     * Target passed to the last changeDeparture; stopPin clears it.
     */
    private LatLng departureLatLng;

    /**
     * Static and volatile, so it is shared across selectors and threads. The first doMoveToPoi
     * that actually moves the camera only sets it, and later moves also schedule the 500 ms click
     * listener.
     */
    private static volatile boolean adsorbDelayed = false;

    private boolean started = false;
    /**
     * True while a departure result is awaited. It is set by start, drag, loading and
     * changeDeparture, and cleared when either departure-address event arrives. onMapStopMove
     * publishes a provisional departure only while it is set.
     */
    private boolean pendingDeparture = false;
    /**
     * Last observed connectivity. ConnectivityReceiver compares against it to detect a transition
     * from offline to online.
     */
    private boolean networkAvailable = false;

    private Context context;

    private boolean mapMoved = false;
    private boolean networkReconnected = false;

    /**
     * Lets the first handled map stop create the pin marker even if no drag happened before it.
     */
    private boolean firstMapStop = true;

    private static boolean taskStartPending;

    /**
     * The recommendation manager and the fence overlay are built from the same config as this
     * selector.
     */
    public DestinationPinSelector(PinSelectorConfig pinSelectorConfig) {
        this.config = pinSelectorConfig;
        this.context = pinSelectorConfig.context;
        this.recommendPinManager = new RecommendPinManager(pinSelectorConfig);
        this.fenceOverlay = new FenceOverlay(pinSelectorConfig);
    }

    LocationInfo getLastResult() {
        return lastResult;
    }

    /**
     * Repeated calls while started are ignored. Connectivity is sampled before the receiver is
     * registered, so the first broadcast compares against the real current state. Setting
     * pendingDeparture makes the first map stop publish a provisional departure.
     */
    public void startPin() {
        PoiBaseLog.info("Destinationpinselector", "pin start");
        if (started) {
            PoiBaseLog.warn("Destinationpinselector", "pin has started, ignored!");
            return;
        }
        PoiBaseLog.info("Destinationpinselector", "start: " + getDescription() + ", dep obj: " + this.toString());

        this.notifyEnabled = true;
        this.lastZoom = -1.0f;

        registerMapListeners();
        DestinationPinLocationStore.getInstance().registerReceiver(this);
        networkAvailable = isNetworkAvailable(config.context);
        registerNetworkReceiver();

        pendingDeparture = true;
        started = true;
    }

    /**
     * Moves the pin to departureLatLng and starts the pin if needed. notifyAddress feeds
     * absorbEnabled and notifyCity feeds notifyEnabled. A null target returns before any state
     * changes. A null zoom keeps the current zoom.
     */
    public void changeDeparture(LatLng departureLatLng, String source, ScreenOffset padding,
                                boolean notifyAddress,
                                boolean notifyCity, boolean animateMove,
                                Float zoom) {
        if (departureLatLng == null) {
            return;
        }

        if (!isStarted()) {
            startPin();
        }

        this.padding = padding;
        this.networkReconnected = false;
        this.absorbEnabled = notifyAddress;
        this.notifyEnabled = notifyCity;
        this.departureLatLng = departureLatLng;

        if (config == null) {
            PoiBaseLog.warn("Destinationpinselector", "mPinSelectorConfig is null.");
            return;
        }

        // An unchanged location with matching stored info skips both the task and the camera move,
        // and only re-publishes the stored departure below.
        boolean hasChanged = isLocationChanged(departureLatLng, zoom);

        if (hasChanged) {
            if (this.departureLatLng != null) {
                pendingDeparture = true;
                PoiBaseLog.info("Destinationpinselector", "changeDepartureLocation performNewMapStopTask " + getDescription());

                LabeledPoint request = new LabeledPoint(departureLatLng, source);
                // A task starts right away only when the camera already sits on the target, or
                // when the static taskStartPending flag is set, which this branch then consumes.
                // Otherwise, bumping the counter makes running task ids stale, and the camera move
                // below leaves task creation to the map-stop path.
                if (taskStartPending || LatLngUtils.isSame(getCurrentLatLng(), departureLatLng)) {
                    taskStartPending = false;
                    DestinationPinTask.start(request, this, false, taskCounter.incrementAndGet(), absorbEnabled, notifyEnabled);
                } else {
                    taskCounter.incrementAndGet();
                }

                moveCamera(new LatLng(this.departureLatLng.latitude, this.departureLatLng.longitude), padding, animateMove, zoom);
            }
        } else {
            // The point is unchanged, so no task runs. The stored departure is re-published at the
            // camera target with absorb type "frontend", and listeners see it again.
            if (notifyEnabled) {
                DestinationPinInfo lastInfo = DestinationPinLocationStore.getInstance().getDeparturePinInfo();
                if (lastInfo != null) {
                    DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
                    DestinationPinLocationStore.getInstance().updateDeparture(lastInfo.getPoi(), lastInfo.isManual(), config.map.getCameraPosition().target, config.cityId, true, lastInfo.getTitle());
                    PoiBaseLog.info("Destinationpinselector", "changeDepartureLocation the same point move to " + lastInfo.getPoi());
                }
            }
        }
    }

    /**
     * Reports a change when the camera center differs from newLocation. It also does so when the
     * stored departure is missing, its title differs from the session text, its position differs
     * from the center, or the store asks for a refresh. Last, it does so when an explicit zoom
     * differs from the camera zoom. For example, with the same point, fresh stored info and zoom
     * 16 while the camera is at 15, it returns true; with zoom null it returns false.
     */
    private boolean isLocationChanged(LatLng newLocation, Float zoom) {

        boolean isChanged = false;

        LatLng centerLatLng = getCurrentLatLng();
        isChanged = !LatLngUtils.isSame(centerLatLng, newLocation);
        if (!isChanged) {
            DestinationPinInfo lastInfo = DestinationPinLocationStore.getInstance().getDeparturePinInfo();
            isChanged = lastInfo == null || lastInfo.getPoi() == null
                    || DestinationPinLocationStore.getInstance().getDepartureLatLng() == null
                    || !MapSession.getInstance().getText().equals(lastInfo.getTitle())
                    || !LatLngUtils.isSame(centerLatLng, DestinationPinLocationStore.getInstance().getDepartureLatLng())
                    || DestinationPinLocationStore.getInstance().isNeedRefresh();
        }

        if (!isChanged) {
            if (zoom == null) {
                PoiBaseLog.info("Destinationpinselector", "using last zoom level.");
            } else if (zoom.equals((float) config.map.getCameraPosition().zoom)) {
                PoiBaseLog.info("Destinationpinselector", "zoom level the same.");
            } else {
                isChanged = true;
            }
        }

        return isChanged;
    }

    /**
     * Synchronized and idempotent. The counter is bumped before teardown, so tasks still in flight
     * already hold stale ids when the listeners go away. The flags return to their defaults for
     * the next startPin, while firstMapStop is left as is.
     */
    public synchronized void stopPin() {
        if (!started) {
            return;
        }

        started = false;

        PoiBaseLog.info("Destinationpinselector", "stop");

        // invalidates the ids of tasks still running
        taskCounter.getAndIncrement();

        config.map.stopAnimation();

        departureLatLng = null;

        unregisterMapListeners();
        unregisterNetworkReceiver();

        DestinationPinLocationStore.getInstance().unregisterReceiver(this);

        removeDestinationMarker2();
        recommendPinManager.clearMarkers();
        fenceOverlay.clearRouteLine();
        fenceOverlay.clearFence();

        absorbEnabled = true;
        notifyEnabled = true;
        touchUp = true;
    }

    PinSelectorConfig getConfig() {
        return config;
    }

    RecommendPinManager getAdsorbManager() {
        return recommendPinManager;
    }

    FenceOverlay getFenceManager() {
        return fenceOverlay;
    }

    /**
     * Returns null when there is no marker or bubble layout; otherwise the factory wraps the
     * marker's bubble layout in the requested animator type.
     */
    public <T extends BubbleAnimator> T findBubble(Class<T> aClass) {
        T t = null;

        if (pinMarker != null && pinMarker.getMarker() != null && pinMarker.getMarker().getBubbleLayout() != null) {
            t = BubbleAnimatorFactory.create(aClass, pinMarker.getMarker().getBubbleLayout());
        }

        return t;
    }

    /**
     * Does nothing when no pin marker exists yet.
     */
    public void refreshBubble() {
        if (pinMarker != null && pinMarker.getMarker() != null) {
            pinMarker.getMarker().updateBubble(true);
        }
    }

    /**
     * 是否运作中
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * 获取出发点markerView
     */
    public PinMarker getDestinationMarker() {
        return pinMarker;
    }

    /**
     * Handles two event types. An address-modify event is a departure result: what 1 carries a
     * DestinationPinInfo on success and what 2 carries the failed LatLng. Both cases make sure the
     * marker exists and is shown, clear the source and the route line, and end pendingDeparture. A
     * geo-fence event with what 3 re-sends the old and new fence arrays as a local broadcast.
     */
    @EventReceiver
    public void onReceive(DefaultEvent msg) {
        String type = msg.getType();
        if (TextUtils.equals(type, "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
            addDestinationMarker2();
            DestinationPinInfo lastPin = DestinationPinLocationStore.getInstance().getLastPinInfo();
            if (lastPin != null) {
                RpcPoiBaseInfo baseInfo = lastPin.getPoi().base_info;
                LatLng originLatLng = DestinationPinLocationStore.getInstance().getDepartureLatLng();
                LatLngUtils.isSame(originLatLng, new LatLng(baseInfo.lat, baseInfo.lng));
            }
            mapMoved = false;
            networkReconnected = false;
            if (pinMarker != null) {
                pinMarker.show();
            }
            absorbEnabled = true;
            switch (msg.what) {
                case 2:
                    // On failure, msg.obj is expected to be the LatLng that could not be resolved.
                    LatLng latLng = (LatLng) msg.obj;
                    PoiBaseLog.info("Destination", "onReceive departure address fail " + getDescription() + " lat: " + latLng.latitude + " lng: " + latLng.longitude);
                    if (notifyEnabled) {
                        notifyReverseGeocodeFailed(latLng);
                    }

                    DestinationPinLocationStore.getInstance().setDepartureSource("");
                    fenceOverlay.clearRouteLine();
                    pendingDeparture = false;
                    // Re-enables notifications after a possibly muted result, so the next result
                    // is reported.
                    notifyEnabled = true;
                    break;
                case 1:
                    DestinationPinInfo dInfo = (DestinationPinInfo) msg.obj;
                    if (notifyEnabled) {
                        // The key carries the departure source (for example "drag_map") and the
                        // value carries the absorb type (for example "frontend" or "station") that
                        // produced this result.
                        StringPair stringPair = new StringPair();
                        stringPair.key = DestinationPinLocationStore.getInstance().getDepartureSource();
                        stringPair.value = DestinationPinLocationStore.getInstance().getAbsorbType();

                        notifyAddressChanged(stringPair, dInfo);
                    }
                    // The absorb type and source are reset after delivery, so the next result does
                    // not inherit them.
                    DestinationPinLocationStore.getInstance().setAbsorbType("none");
                    DestinationPinLocationStore.getInstance().setDepartureSource("");
                    checkCityChange(dInfo);

                    PoiBaseLog.info("Destination", "onReceive departure address success " + getDescription());
                    fenceOverlay.clearRouteLine();
                    pendingDeparture = false;
                    notifyEnabled = true;
                    break;
                default:
                    break;
            }
        }else if (TextUtils.equals(type, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED")) {
            switch (msg.what) {
                case 3:
                    // A null context leaves nothing to broadcast through, so the event is dropped.
                    if(context == null) return;
                    // The fence arrays are forwarded unchanged under the same extra keys.
                    if(msg.obj instanceof Bundle){
                        Bundle bundle = (Bundle) msg.obj;
                        int[] old = bundle.getIntArray("OLD_GEO_FENCE_DATA_KEY");
                        int[] news = bundle.getIntArray("NEW_GEO_FENCE_DATA_KEY");
                        Intent intent = new Intent();
                        intent.setAction("com.didi.map.pinselector.ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED");
                        intent.putExtra("OLD_GEO_FENCE_DATA_KEY", old);
                        intent.putExtra("NEW_GEO_FENCE_DATA_KEY", news);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Notifies listeners on the first result, when no city is stored yet. After that, it notifies
     * only when both city ids are positive and different and both names are non-empty. For
     * example, a stored city id 1 and a new city id 2 notify, while a new city id 0 or an empty
     * name does not.
     */
    private void checkCityChange(DestinationPinInfo newTaskInfo) {
        if (newTaskInfo == null || newTaskInfo.getPoi() == null) {
            return;
        }
        LabelCount lastCity = DestinationPinLocationStore.getInstance().getLastCity();
        if (lastCity == null) {
            notifyCityChanged(newTaskInfo);
        } else {
            String lastCityName = lastCity.getLabel();
            String newCityName = newTaskInfo.getPoi().base_info.city_name;
            int newCityId = newTaskInfo.getPoi().base_info.city_id;
            int lastCityId = lastCity.getCount();
            if (newCityId != lastCityId && newCityId > 0 && lastCityId > 0 && !TextUtils.isEmpty(lastCityName) && !TextUtils.isEmpty(newCityName)) {
                notifyCityChanged(newTaskInfo);
            }
        }
    }

    /**
     * Uses equals via contains, so a listener added twice is stored once.
     */
    public void addListener(SelectorCallback listener) {
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void removeListener(SelectorCallback listener) {
        if (callbacks.contains(listener)) {
            callbacks.remove(listener);
        }
    }

    /**
     * Sets the waiting state before posting, so the flags change immediately even though listeners
     * run later on the UI thread.
     */
    void notifyDragStart() {
        pendingDeparture = true;
        notifyEnabled = true;
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PoiBaseLog.info("Destination", "对外回调：触发点开始拖动");
                for (SelectorCallback listener : callbacks) {
                    listener.onDragStart();
                }
            }
        });
    }

    /**
     * pendingDeparture is set even when notifications are muted. The departure source is read when
     * the Runnable runs, not when this method is called.
     */
    void notifyLoading(final LatLng latLng, final String reqId) {
        pendingDeparture = true;

        if (!notifyEnabled) {
            return;
        }

        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PoiBaseLog.info("Destination", "对外回调：出发点开始Loading" + latLng);
                for (SelectorCallback listener : callbacks) {
                    listener.onLoading(DestinationPinLocationStore.getInstance().getDepartureSource(), latLng, reqId);
                }
            }
        });
    }

    /**
     * Records the new city as the last city before dispatching, so the next checkCityChange
     * compares against it. info must be non-null.
     */
    void notifyCityChanged(final DestinationPinInfo info) {
        if (info.getPoi() != null) {
            DestinationPinLocationStore.getInstance().setLastCity(new LabelCount(info.getPoi().base_info.city_name, info.getPoi().base_info.city_id));
        }

        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PoiBaseLog.info("Destinationpinselector", "对外回调：出发点城市发生变化");
                for (SelectorCallback listener : callbacks) {
                    listener.onCityChanged(info);
                }
            }
        });
    }

    /**
     * Removes the marker from the map through config and drops the reference, so a later
     * addDestinationMarker2 creates a new one.
     */
    public void removeDestinationMarker2() {
        if (pinMarker != null) {
            PoiBaseLog.info("Destinationpinselector", "removeDestinationMarker()");

            pinMarker.removeMarker2(config);

            pinMarker = null;
        }
    }

    /**
     * Creates the marker at the camera target only once the map has a non-zero width. Before
     * layout, the call is a no-op and a later call retries.
     */
    private void addDestinationMarker2() {
        if (pinMarker == null && config.map.getWidth() != 0) {
            PoiBaseLog.info("Destinationpinselector", "addDestinationMarker()");
            LogFactory.getLogger(LOG_TAG).info("addDestinationMarker " + config.map.getCameraPosition().target, new Object[0]);
            pinMarker = PinMarker.addMarker2(config, config.map.getCameraPosition().target);
        }
    }

    /**
     * A muted call consumes the mute instead of notifying, so exactly one address change is
     * swallowed.
     */
    void notifyAddressChanged(final StringPair pair, final DestinationPinInfo info) {
        if (!notifyEnabled) {
            notifyEnabled = true;
            return;
        }

        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PoiBaseLog.info("Destinationpinselector", "对外回调：出发点地址发生变化:" + (info == null ? "no_address" : info.getName()));
                for (SelectorCallback listener : callbacks) {
                    listener.onAddressChanged(pair, info);
                }
            }
        });
    }

    /**
     * Follows the same one-shot mute rule as notifyAddressChanged.
     */
    void notifyReverseGeocodeFailed(final LatLng fromLatLng) {
        if (!notifyEnabled) {
            notifyEnabled = true;
            return;
        }

        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PoiBaseLog.info("Destinationpinselector", "对外回调：出发点反查失败");
                for (SelectorCallback listener : callbacks) {
                    listener.onReverseGeocodeFailed(fromLatLng);
                }
            }
        });
    }

    /**
     * Bumping the counter makes any running task id stale as soon as a drag begins.
     */
    private void onScrollStart() {
        taskCounter.getAndIncrement();
        notifyDragStart();
    }

    /**
     * Central handler for a settled map. It returns if there is no camera position. The first call
     * creates the marker, and a showing recommended marker under the center is highlighted. Stored
     * departure info that is missing or stale means a new task. A center equal to the stored
     * departure means a task only if a refresh is requested. Outside fence absorption, a drag may
     * snap to the nearest recommended POI. Inside a fence, the nearest station POI is used. If no
     * snap happened, a task starts with a fresh id.
     */
    private void onMapStopMove(boolean shouldMoveCamera) {
        if (config.map.getCameraPosition() == null) {
            return;
        }

        if (this.firstMapStop) {
            addDestinationMarker2();
            this.firstMapStop = false;
        }

        PoiBaseLog.info("Destinationpinselector", "onMapStopMove");
        boolean shouldStartNewMapStopTask = true;

        LatLng mapCenter = config.map.getCameraPosition().target;

        final PoiMarker markerHit = recommendPinManager.findMarkerAt(mapCenter);
        if (markerHit != null && markerHit.isShowing()) {
            recommendPinManager.showSelected();
        }

        DestinationPinInfo departurePinInfo = DestinationPinLocationStore.getInstance().getDeparturePinInfo();

        if (departurePinInfo == null || departurePinInfo.getPoi() == null
                || DestinationPinLocationStore.getInstance().getDepartureLatLng() == null
                || !MapSession.getInstance().getText().equals(departurePinInfo.getTitle())) {
            // no usable departure info: a new task is started
        } else {
            // The pin is back on the stored departure, so a new lookup runs only if the store
            // flags it as needing a refresh.
            if (LatLngUtils.isSame(mapCenter, DestinationPinLocationStore.getInstance().getDepartureLatLng())) {
                shouldStartNewMapStopTask = DestinationPinLocationStore.getInstance().isNeedRefresh();
            } else if (!FenceOverlay.isAbsorbed()) {
                // 默认自动吸附兜底样式

                RpcPoi completeBestAdsorbPoi = null;

                // Only stops that came from dragging the map look for a nearby recommended POI to
                // snap to.
                if ("drag_map".equals(DestinationPinLocationStore.getInstance().getDepartureSource())) {
                    completeBestAdsorbPoi = recommendPinManager.
                            findNearestPoi(mapCenter, DestinationPinLocationStore.getInstance().getRecommendData());
                }

                // Snapping replaces the lookup. The store gets the POI's own coordinates, not the
                // map center, and the camera then moves onto them.
                if (completeBestAdsorbPoi != null && config != null) {
                    shouldStartNewMapStopTask = false;
                    DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
                    LatLng latLng = new LatLng(completeBestAdsorbPoi.base_info.lat,
                            completeBestAdsorbPoi.base_info.lng);

                    DestinationPinLocationStore.getInstance().updateDeparture(completeBestAdsorbPoi, true, latLng, config.cityId,
                            true, MapSession.getInstance().getText());
                    PoiBaseLog.info("Destinationpinselector", "onMapStopMove " +
                            "map_stable_absorb_5 move to " + completeBestAdsorbPoi.toString());

                    // In highlight mode, only the recommended marker at the POI position is
                    // selected, the camera moves with fence-aware zoom, and the pin click listener
                    // is attached after 200 ms.
                    if (config.highlightRecommendMarker) {
                        List<PoiMarker> markers = recommendPinManager.getMarkers();
                        if (!CollectionUtils.isEmpty(markers)) {
                            for (PoiMarker marker : markers) {
                                MapMarker mapMarker = marker.getMapMarker();
                                if (mapMarker != null) {
                                    if (LatLngUtils.isSame(mapMarker.getPosition(), latLng)) {
                                        marker.setSelected(true);
                                    } else {
                                        marker.setSelected(false);
                                    }
                                }
                            }
                        }
                        moveCameraWithFence(latLng, null, true, null);
                        showMarkerDelayed(latLng, 200);
                    } else {
                        moveCameraToPoi(completeBestAdsorbPoi);
                    }
                }
            } else {
                // Inside fence absorption, a center within the fence suppresses the task even when
                // no POI is found. A center outside the fence leaves the task to start.
                FenceInfo fenceInfo = DestinationPinLocationStore.getInstance().getFenceInfo();
                if (fenceOverlay.isPointInFence(fenceInfo, mapCenter)) {
                    RpcPoi poi = fenceOverlay.
                            findNearestPoi(mapCenter, DestinationPinLocationStore.getInstance().getRecommendData());
                    shouldStartNewMapStopTask = false;
                    if (poi != null) {
                        LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                        if (config != null && config.map != null) {
                            DestinationPinLocationStore.getInstance().setAbsorbType("station");
                            DestinationPinLocationStore.getInstance().updateDeparture(poi, true, latLng, config.cityId, true, MapSession.getInstance().getText());
                            PoiBaseLog.info("Destinationpinselector", "onMapStopMove map_stable_absorb_rec move to " + poi.toString());
                            config.map.stopAnimation();
                            // The check !(zoom > 0) also catches NaN, so any non-positive or NaN
                            // fence zoom falls back to the current camera zoom.
                            float zoom = FenceOverlay.getZoomForFence(config.map, mapCenter, config.map.getPadding());
                            if (!(zoom > 0.0f)) {
                                zoom = (float) config.map.getCameraPosition().zoom;
                            }
                            config.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                        }
                    }
                }
            }

        }

        // Publishes the map center as a provisional departure while the task runs; this is
        // skipped when no departure info is stored.
        if (shouldStartNewMapStopTask && pendingDeparture && departurePinInfo != null) {
            // Publishes the stored POI at the current map center as a provisional departure, with
            // type "frontend", before the new task runs.
            DestinationPinLocationStore.getInstance().setAbsorbType("frontend");
            DestinationPinLocationStore.getInstance().updateDeparture(departurePinInfo.getPoi(), departurePinInfo.isManual(),
                    mapCenter, config.cityId, true, departurePinInfo.getTitle());
            RpcPoi completeDefaultDeparture = departurePinInfo.getPoi();
            PoiBaseLog.info("Destinationpinselector", "onMapStopMove _map_stable_default move to " +
                    (completeDefaultDeparture == null ? "no_start" : completeDefaultDeparture.toString()));
        }

        if (shouldStartNewMapStopTask) {
            PoiBaseLog.info("Destinationpinselector", "onMapStopMove performNewMapStopTask " + getDescription());

            // A null request is passed here, whereas changeDeparture passes the target point with
            // its source.
            DestinationPinTask.start(null, this, shouldMoveCamera, taskCounter.incrementAndGet(), absorbEnabled, notifyEnabled);
        }
    }

    /**
     * Returns the id of the most recent bump; a task id lower than this has been superseded.
     */
    int getTaskId() {
        return taskCounter.get();
    }

    /**
     * Finger-up and map-stable can arrive in either order, and whichever of onUp or onMapStable
     * comes second is the one that triggers the stop handling.
     */
    private void checkMapStopMove(boolean shouldMoveCamera) {
        if (touchUp && mapStable) {
            LogFactory.getLogger("PinSelector").debug("checkMapStopMove");
            onMapStopMove(shouldMoveCamera);
        }
    }

    private void refreshAdsorb() {
        requestAdsorb();
    }

    /**
     * 设置是否进行自动吸附的开关
     */
    public void setAdsorbEnabled(boolean enabled) {
        if (enabled) {
            recommendPinManager.refreshFromStore(new RecommendClickListener(config, getDestinationMarker(), recommendPinManager));
        } else {
            recommendPinManager.disable();
        }
    }

    /**
     * Looks up the recommended POI at the camera target and moves to it. A null result still
     * refreshes the recommended markers through doMoveToPoi.
     */
    private void requestAdsorb() {
        LatLng cameraTarget = getCurrentLatLng();
        RpcPoi poi = DestinationPinTask.findPoiAtLocation(DestinationPinLocationStore.getInstance().getRecommendData(), cameraTarget);

        moveCameraToPoi(poi);
    }

    /**
     * The value -1 means "no fence zoom". A positive zoom from the fence overlay, computed with
     * the selector's padding, is used; otherwise the current zoom is kept. No padding is passed on
     * to the move itself.
     */
    void moveToPoi(RpcPoi poi) {

        float zoom = -1;
        if (poi != null) {
            LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            zoom = FenceOverlay.getZoomForFence(config.map, latLng, padding);
        }

        if (zoom > 0) {
            dispatchMoveToPoi(poi, null, true, zoom);
        } else {
            dispatchMoveToPoi(poi, null, true, null);
        }
    }

    void moveCameraToPoi(RpcPoi poi) {
        dispatchMoveToPoi(poi, null, true, null);
    }

    /**
     * Runs inline when already on the main looper; otherwise it posts to the UI thread, because
     * camera and marker updates happen there.
     */
    void dispatchMoveToPoi(
            final RpcPoi poi, final ScreenOffset padding, final boolean animate, final Float zoom) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doMoveToPoi(poi, padding, animate, zoom);
        } else {
            HandlerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doMoveToPoi(poi, padding, animate, zoom);
                }
            });
        }
    }

    /**
     * Does nothing unless the selector is started and recommendations are enabled. It first
     * redraws the recommended markers with poi as the selection. The camera moves only when poi is
     * not already at the center. The delayed click listener is attached only after the static
     * adsorbDelayed flag has been set by an earlier move.
     */
    private void doMoveToPoi(
            RpcPoi poi, ScreenOffset padding, boolean animate, Float zoom) {
        if (config == null || !started || !recommendPinManager.isEnabled()) {
            return;
        }

        recommendPinManager.refreshPois(DestinationPinLocationStore.getInstance().getRecommendData(),
                new RecommendClickListener(config, getDestinationMarker(), recommendPinManager), poi);

        if (poi != null) {
            this.adsorbPoi = poi;
            LatLng centerLatLng = getCurrentLatLng();
            if (this.adsorbPoi != null && LatLngUtils.isSame(centerLatLng, new LatLng(this.adsorbPoi.base_info.lat,
                    this.adsorbPoi.base_info.lng))) {
                this.adsorbPoi = null;
            }
            if (this.adsorbPoi != null) {
                LogFactory.getLogger("PinSelector").debug("adsorption PoiInfo existed.");
                LatLng adsorbLatLng = new LatLng(this.adsorbPoi.base_info.lat,
                        this.adsorbPoi.base_info.lng);

                moveCameraWithFence(adsorbLatLng, padding, animate, zoom);

                if (adsorbDelayed) {
                    showMarkerDelayed(adsorbLatLng, 500);
                } else {
                    adsorbDelayed = true;
                }
            }
        }
    }

    /**
     * Refreshes the adsorption when the zoom level changed since the last check.
     */
    private void checkZoomChanged() {
        // Runs only on a stable map. Each zoom change since the last check triggers one adsorption
        // refresh.
        if (!mapStable || config.map.getCameraPosition() == null) {
            return;
        }
        if (lastZoom != config.map.getCameraPosition().zoom) {
            lastZoom = (float) config.map.getCameraPosition().zoom;
            refreshAdsorb();
        }
    }

    /**
     * Every gesture method returns false, so the map still applies its own handling of the
     * gesture.
     */
    class MapListener implements Map.OnMapGestureListener, Map.OnCameraChangeListener {

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            PoiBaseLog.debug("Destinationpoiselector", "onDown");
            touchUp = false;
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        /**
         * The first scroll of a drag bumps the counter, notifies drag start, ensures the marker
         * exists and sets the source to "drag_map". Any scroll that arrives while the map is
         * marked stable bumps the counter again.
         */
        @Override
        public boolean onScroll(float x, float y) {

            if (!scrolling) {
                PoiLog.debug("departure", "onScroll " + getDescription());
                onScrollStart();
                addDestinationMarker2();
                scrolling = true;
                DestinationPinSelector.this.setDepartureSource("drag_map");
            }
            if (!mapMoved) {
                mapMoved = true;
            }
            DestinationPinSelector.setMapDragging(true);
            if (mapStable) {
                taskCounter.getAndIncrement(); // invalidates the running task
                mapStable = false;
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        /**
         * When the camera center already matches the stored departure, no stop or zoom check runs
         * on finger-up.
         */
        @Override
        public boolean onUp(float x, float y) {
            PoiBaseLog.debug("Destinationpoiselector", "onUp " + getDescription());
            touchUp = true;
            LatLng processedLatLng = DestinationPinLocationStore.getInstance().getDepartureLatLng();
            boolean latlngMatched = LatLngUtils.isSame(processedLatLng, getCurrentLatLng());
            if (!latlngMatched) {
                checkMapStopMove(false);
                checkZoomChanged();
            }
            return false;
        }

        @Override
        public void onCameraChange(final CameraPosition cameraPosition) {
            if (!cameraChanged) {
                cameraChanged = true;
            }
            if (mapStable) {
                mapStable = false;
                PoiBaseLog.debug("Destinationpoiselector", "onCameraChange " + getDescription());
            }
            if (FenceOverlay.isAbsorbed() && recommendPinManager.isEnabled()) {
                RpcPoi poi = fenceOverlay.findNearestPoi(cameraPosition.target,
                        DestinationPinLocationStore.getInstance().getRecommendData());
                if (poi != null) {
                    LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                    if (!cameraPosition.target.equals(latLng) && started) {
                        fenceOverlay.drawRouteLine(latLng, cameraPosition.target);
                    } else {
                        fenceOverlay.clearRouteLine();
                    }
                }
            }
        }

        @Override
        public void onMapStable() {
            PoiBaseLog.debug("Destinationpoiselector", "onMapStable " + getDescription() + " dep obj:" + DestinationPinSelector.this.toString());
            if (!cameraChanged) {
                // ignored until the camera has changed at least once
                PoiBaseLog.debug("Destinationoiselector", "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            } else {
                DestinationPinSelector.this.onMapStable();
            }
        }
    }

    /**
     * scrolling is read before it is cleared, so onMapStopMove learns whether this settle ended a
     * drag. The zoom check runs afterwards on the now-stable map.
     */
    private void onMapStable() {
        boolean mapMoved = scrolling;
        mapStable = true;
        checkMapStopMove(mapMoved);
        scrolling = false;
        checkZoomChanged();
    }

    /**
     * When the network comes back while started and stable, with no stored departure info, the
     * stop handling is run again and networkReconnected is set.
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (started) {
                    boolean isAvailable = isNetworkAvailable(context);
                    if (isAvailable && !networkAvailable && DestinationPinLocationStore.getInstance().getDeparturePinInfo() == null && mapStable) {
                        checkMapStopMove(false);
                        networkReconnected = true;
                    }
                    networkAvailable = isAvailable;
                }
            }
        }
    }

    /**
     * Returns false when there is no active network, or when the active one is not both available
     * and connected.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = mgr.getActiveNetworkInfo();
        return ni != null && ni.isAvailable() && ni.isConnected();
    }

    /**
     * Removes any earlier registration first, so repeated starts do not add the same listener
     * twice.
     */
    private void registerMapListeners() {
        unregisterMapListeners();
        config.map.addOnMapGestureListener((Map.OnMapGestureListener) mapListener);
        config.map.addOnCameraChangeListener((Map.OnCameraChangeListener) mapListener);
    }

    /**
     * Errors from removal are ignored, so this can run before anything is registered.
     */
    private void unregisterMapListeners() {
        try {
            config.map.removeOnMapGestureListener((Map.OnMapGestureListener) mapListener);
            config.map.removeOnCameraChangeListener((Map.OnCameraChangeListener) mapListener);
        } catch (Exception ignore) {
        }
    }

    /**
     * Unregisters first, because Android throws when a receiver is unregistered without being
     * registered; that exception is swallowed in unregisterNetworkReceiver.
     */
    private void registerNetworkReceiver() {
        try {
            unregisterNetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            config.context.registerReceiver(networkReceiver, filter);
        } catch (Exception ignore) {
        }
    }

    private void unregisterNetworkReceiver() {
        try {
            config.context.unregisterReceiver(networkReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null when config, the map or the camera position is missing.
     */
    LatLng getCurrentLatLng() {
        if (config != null && config.map != null && config.map.getCameraPosition() != null) {
            return config.map.getCameraPosition().target;
        }
        return null;
    }

    /**
     * A vendor string of "gmap" or "imap" labels the center "wgs84", and any other vendor labels
     * it "gcj02". The point may be null when there is no camera position.
     */
    public LabeledPoint getMapCenterPoint() {
        LatLng latLng = config != null && config.map != null && config.map.getCameraPosition() != null
                ? config.map.getCameraPosition().target : null;
        String vendor = config.mapVendor.toString();
        // gmap and imap work in wgs84, the other vendors in gcj02
        String coordinateType = "gmap".equals(vendor) || "imap".equals(vendor) ? "wgs84" : "gcj02";
        return new LabeledPoint(latLng, coordinateType);
    }

    /**
     * Gives the city id as text for log lines, or "null" without a config.
     */
    String getDescription() {
        return config == null ? "null" : "" + config.cityId;
    }

    int getCityId() {
        return config == null ? 0 : config.cityId;
    }

    /**
     * update current map center position
     *
     * @param fullAnimatePadding map move offscreen points
     */
    void moveCamera(LatLng latLng, ScreenOffset fullAnimatePadding, boolean animate, Float zoom) {
        if (latLng == null) {
            return;
        }
        if (fullAnimatePadding != null) {
            PoiBaseLog.info("Destinationpoiselector", "set map padding left:" + fullAnimatePadding.left + ", top: " + fullAnimatePadding.top + ", right: " + fullAnimatePadding.right + ", bottom: " + fullAnimatePadding.bottom);
            config.map.setPadding(fullAnimatePadding.left, fullAnimatePadding.top, fullAnimatePadding.right, fullAnimatePadding.bottom);
        }
        config.map.stopAnimation();
        com.didi.common.map.model.CameraUpdate camera;

        if (zoom != null) {
            camera = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        } else {
            camera = CameraUpdateFactory.newLatLng(latLng);
        }
        if (animate) {
            camera.getParams().animated = true;
            config.map.animateCamera(camera, 150, null);
        } else {
            config.map.moveCamera(camera);
        }
    }

    /**
     * update current map center position
     *
     * @param fullAnimatePadding map move offscreen points
     */
    void moveCameraWithFence(LatLng latLng, ScreenOffset fullAnimatePadding, boolean animate, Float zoom) {
        if (latLng == null) {
            return;
        }
        if (fullAnimatePadding != null) {
            PoiBaseLog.info("Destinationpoiselector", "set map padding left:" + fullAnimatePadding.left + ", top: " + fullAnimatePadding.top + ", right: " + fullAnimatePadding.right + ", bottom: " + fullAnimatePadding.bottom);
            config.map.setPadding(fullAnimatePadding.left, fullAnimatePadding.top, fullAnimatePadding.right, fullAnimatePadding.bottom);
        }
        config.map.stopAnimation();

        // Fence zoom overrides the caller's zoom only when absorption is active and the target
        // lies inside the fence. The padding falls back from the argument to the selector's
        // padding, and then to an empty ScreenOffset.
        if (FenceOverlay.isInFence()) {
            FenceInfo fenceInfo = DestinationPinLocationStore.getInstance().getFenceInfo();
            if (FenceOverlay.isAbsorbed() && fenceOverlay.isPointInFence(fenceInfo, latLng)) {
                ScreenOffset paddingByReq = fullAnimatePadding;
                if (paddingByReq == null) {
                    paddingByReq = padding;
                    if (paddingByReq == null) {
                        paddingByReq = new ScreenOffset();
                    }
                }
                float zoomByFence = FenceOverlay.getZoomForFence(config.map, latLng, paddingByReq);
                if (zoomByFence > 0.0f) {
                    zoom = zoomByFence;
                }
            }
        }

        com.didi.common.map.model.CameraUpdate camera;

        if (zoom != null) {
            camera = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        } else {
            camera = CameraUpdateFactory.newLatLng(latLng);
        }
        if (animate) {
            camera.getParams().animated = true;
            config.map.animateCamera(camera, 150, null);
        } else {
            config.map.moveCamera(camera);
        }
    }

    /**
     * After the delay, it attaches a pin click listener. A click selects the recommended marker at
     * latLng only if the camera is still centered there. If no pin marker exists at that moment,
     * nothing is attached.
     */
    void showMarkerDelayed(final LatLng latLng, long delayMillis) {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pinMarker != null) {
                    pinMarker.setClickListener(new DestinationPinMarkerView.OnPinClickListener() {
                        @Override
                        public void onClick() {
                            if (latLng != null && getCurrentLatLng() != null && getAdsorbManager() != null && LatLngUtils.isSame(latLng, getCurrentLatLng())) {
                                getAdsorbManager().selectMarkerAt(latLng);
                            }
                        }
                    });
                }
            }
        }, delayMillis);
    }

    /**
     * Static, so the flag is shared by all selectors.
     */
    public static void setMapDragging(boolean mapDragging) {
        DestinationPinSelector.mapDragging = mapDragging;
    }

    /**
     * Stored in the shared location store, from which notifyLoading and the address callbacks read
     * it.
     */
    public void setDepartureSource(String source) {
        DestinationPinLocationStore.getInstance().setDepartureSource(source);
    }

}

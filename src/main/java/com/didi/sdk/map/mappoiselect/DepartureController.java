/*
 * Drives the pin fixed at the centre of the map. start adds a gesture listener, registers with the
 * location store, adds the marker and runs a first lookup. stop undoes each of those steps and
 * also clears the bubble, the recommended marks, the fence and the gray markers. A scroll marks
 * the start of a drag once per gesture. When the map settles, onMapStable runs a task with the
 * pending absorb and notify flags, which the camera-moving methods set beforehand. Store events
 * come back through onReceive, which passes them to the listeners and tracks changes of city.
 */
package com.didi.sdk.map.mappoiselect;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubbleFactory;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.gray.GrayMarkerController;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.recommend.DefaultRDMarkClickListener;
import com.didi.sdk.map.mappoiselect.recommend.RecommendDepartureController;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The departure pin of the main page: a pin over the centre of the map. When the map comes to
 * rest after a drag or a move, it starts a {@link DepartureLoadingTask} for the place under the
 * pin (a recommended point, or the reverse geocoding of the centre), and tells its listeners what
 * the departure became. It also keeps the recommended points, the fence and the gray markers
 * that go with the departure.
 */
public class DepartureController {

    /** Hears the departure: dragging, loading, the new address, failures and city changes. */
    public interface OnDepartureAddressChangedListener {
        void onStartDragging();

        void onDepartureLoading(LatLng center, String cotype);

        void onDepartureAddressChanged(DepartureAddress departure);

        void onFetchAddressFailed(LatLng center);

        void onDepartureCityChanged(DepartureAddress departure);
    }

    /**
     * onReceive handles only events of this type and ignores all others.
     */
    private static final String ACTION_MODIFY_ABOARD_ADDRESS = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";
    /** The coordinate type of the map's own positions. */
    private static final String COTYPE_GCJ02 = "gcj02";

    /**
     * This flag is static, so every controller in the process shares it. A scroll sets it, and a
     * move the user chose in changeDepartureLocation clears it.
     */
    private static volatile boolean sHasDragged;

    private final IDepartureParamModel mParam;
    private final FenceController mFenceController;
    private final GrayMarkerController mGrayMarkerController;
    private final RecommendDepartureController mRecommendController;
    /**
     * A copy-on-write list lets listeners add or remove themselves during a callback; each loop
     * goes over a snapshot.
     */
    private final List<OnDepartureAddressChangedListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Starts at 0, so the first task gets id 1.
     */
    private final AtomicInteger mTaskIds = new AtomicInteger();

    private HpDepartureMarker mHpDepartureMarker;
    private DepartureBubble mBubble;
    private Location mCurrentLocation;
    /**
     * Makes start and stop run once per cycle, and lets onMapStable run lookups only while the pin
     * is on the map.
     */
    private boolean mStarted;
    private boolean mShowFence = true;
    private boolean mShowRecommendDeparture = true;
    /**
     * True from the first scroll of a gesture until the map settles, so onStartDragging fires once
     * per gesture and not once per scroll event.
     */
    private boolean mDragging;
    private String mCallerId;
    private String mExtendParams;
    private String mCotype = COTYPE_GCJ02;
    /** The pending move: whether it snaps to a recommended point and whether listeners hear it. */
    private boolean mPendingAbsorb = true;
    private boolean mPendingNotify = true;
    private StationFencePoi mStationFencePoi;
    private StationV2FunctionAreaList mStationFunctionAreaList;
    private StationV2FunctionArea mStationFunctionArea;
    /**
     * Null until the first address with base info arrives; detectCity counts that first address as
     * a change of city.
     */
    private String mLastCityName;
    private int mLastCityId;

    /**
     * Every callback returns false, so the map still handles each gesture itself.
     */
    private final Map.OnMapGestureListener mGestureListener = new Map.OnMapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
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
            if (!mDragging) {
                mDragging = true;
                setHasDragged(true);
                DepartureLocationStore store = DepartureLocationStore.getInstance();
                // Counts gestures, not scroll events, in the store shared by all controllers.
                store.setMapDragTimes(store.getMapDragTimes() + 1);
                store.setOperation(DepartureConstant.DRAGMAP_OPERATION);
                for (OnDepartureAddressChangedListener listener : mListeners) {
                    listener.onStartDragging();
                }
            }
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
            // Reads the drag flag and clears it before the task runs, so the task learns whether
            // this settle followed a drag and the next gesture starts fresh.
            boolean dragged = mDragging;
            mDragging = false;
            // Settles that happen while stopped are ignored, and the pending flags are then kept
            // as they were.
            if (mStarted) {
                performTask(null, dragged, mPendingAbsorb, mPendingNotify);
                // The flags are reset only after performTask has read them.
                mPendingAbsorb = true;
                mPendingNotify = true;
            }
        }
    };

    public DepartureController(IDepartureParamModel param) {
        mParam = param;
        // The three sub-controllers are built from the same parameter model and live as long as
        // this controller.
        mFenceController = new FenceController(param);
        mGrayMarkerController = new GrayMarkerController(param);
        mRecommendController = new RecommendDepartureController(param);
    }

    // ---- process-wide state ----

    public static void setEnabled(boolean enabled) {
        // The enabled switch is process-wide configuration, so it applies to every controller.
        PoiSelectConfig.setEnabled(enabled);
    }

    public static boolean isEnabled() {
        return PoiSelectConfig.isEnabled();
    }

    public static void setHasDragged(boolean hasDragged) {
        sHasDragged = hasDragged;
    }

    public static boolean isHasDragged() {
        return sHasDragged;
    }

    public static void resetMapDragTimes() {
        DepartureLocationStore.getInstance().setMapDragTimes(0);
    }

    // ---- life ----

    /** Puts the pin on the map and starts following the camera; nothing while disabled. */
    public void start() {
        // A second start does nothing. A start with no map does nothing either, and the controller
        // stays unstarted.
        if (mStarted || !isEnabled() || getMap() == null) {
            return;
        }
        mStarted = true;
        getMap().addOnMapGestureListener(mGestureListener);
        // Registered here and unregistered in stop, so the store's events reach this controller
        // only while it is started.
        DepartureLocationStore.getInstance().registerReceiver((Object) this);
        // stop removes the marker and nulls it, so each new start adds a fresh marker.
        if (mHpDepartureMarker == null) {
            mHpDepartureMarker = HpDepartureMarker.addMarker(mParam);
        }
        // Runs the first lookup at the current centre at once: not a drag, with snapping and
        // notification on.
        performTask(null, false, true, true);
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        // Clears a drag that stop cut short, so a later start does not report a stale drag.
        mDragging = false;
        if (getMap() != null) {
            getMap().removeOnMapGestureListener(mGestureListener);
        }
        DepartureLocationStore.getInstance().unregisterReceiver(this);
        removeDepartureMarker();
        removeDepartureBubble();
        mRecommendController.removeRecommendDepartureMarks();
        mFenceController.removeFence();
        mGrayMarkerController.removeParkingLine();
        mGrayMarkerController.removeAllelement();
    }

    public boolean isStarted() {
        return mStarted;
    }

    // ---- the listeners ----

    public void addDepartureAddressChangedListener(OnDepartureAddressChangedListener listener) {
        // Ignores null and duplicates, so each listener hears an event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDepartureAddressChangedListener(OnDepartureAddressChangedListener listener) {
        mListeners.remove(listener);
    }

    public void dispatchOnDepartureLoading(LatLng center, String cotype) {
        for (OnDepartureAddressChangedListener listener : mListeners) {
            listener.onDepartureLoading(center, cotype);
        }
    }

    /** The store settled the departure (or failed to): the listeners hear of it. */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        // Null events and events of any other type return at once.
        if (event == null || !TextUtils.equals(event.getType(), ACTION_MODIFY_ABOARD_ADDRESS)) {
            return;
        }
        // Any other payload, null included, is treated as a failed lookup at the current map
        // centre.
        if (event.obj instanceof DepartureAddress) {
            DepartureAddress departure = (DepartureAddress) event.obj;
            for (OnDepartureAddressChangedListener listener : mListeners) {
                listener.onDepartureAddressChanged(departure);
            }
            // Listeners hear the new address before they hear any change of city it brings.
            detectCity(departure);
        } else {
            LatLng center = getCenter();
            for (OnDepartureAddressChangedListener listener : mListeners) {
                listener.onFetchAddressFailed(center);
            }
        }
    }

    /** The listeners hear a new city when the departure's city differs from the one before. */
    private void detectCity(DepartureAddress departure) {
        // Without base info the city is not tracked, and the last city stays as it was.
        if (departure.getAddress() == null || departure.getAddress().base_info == null) {
            return;
        }
        String cityName = departure.getAddress().base_info.city_name;
        int cityId = departure.getAddress().base_info.city_id;
        // The first address always counts as a change. After that, a change needs both ids
        // positive and different and a non-empty new name. For example, last id 1 and new id 4
        // with a name gives a change; new id 0 does not.
        boolean changed = mLastCityName == null
                || (cityId > 0 && mLastCityId > 0 && cityId != mLastCityId && !TextUtils.isEmpty(cityName));
        // Stores "" rather than null, so the first-address rule fires only once.
        mLastCityName = cityName == null ? "" : cityName;
        // The id is stored even when it is 0, and a last id of 0 keeps the next address from
        // counting as a change.
        mLastCityId = cityId;
        if (changed) {
            for (OnDepartureAddressChangedListener listener : mListeners) {
                listener.onDepartureCityChanged(departure);
            }
        }
    }

    // ---- moving the pin ----

    /** Starts a task for the place under the pin; a newer task makes the older ones stale. */
    private void performTask(DepartureLatLngInfo latLngInfo, boolean isDrag, boolean absorb, boolean needNotify) {
        // The id is taken by incrementing first, so the newest task's id equals
        // getLastLoadingTaskId until another task starts.
        DepartureLoadingTask.performNewTask(latLngInfo, this, isDrag, mTaskIds.incrementAndGet(), absorb, needNotify);
    }

    public int getLastLoadingTaskId() {
        return mTaskIds.get();
    }

    /**
     * Moves the map (and with it the pin) to the place; when the map comes to rest the departure
     * is looked up there, snapping to a recommended point when absorb is set.
     */
    public void changeDepartureLocation(LatLng latLng, String cotype, Padding padding, boolean absorb,
                                        boolean needNotify, boolean isUserSet, float zoomLevel) {
        // Without a place or a map nothing happens, and the pending flags stay untouched.
        if (latLng == null || getMap() == null) {
            return;
        }
        // An empty cotype falls back to gcj02, and the value stays for later lookups, including
        // those that follow drags.
        mCotype = TextUtils.isEmpty(cotype) ? COTYPE_GCJ02 : cotype;
        if (isUserSet) {
            setHasDragged(false);
        }
        // Only moves the camera; the lookup runs when the map settles, with the flags set in
        // moveCamera.
        moveCamera(latLng, padding, zoomLevel, absorb, needNotify);
    }

    /** Puts the departure on the reverse-geocoded stations given, and the map on it. */
    public void changeDepartureLocation(ReverseStationsInfo info, Padding padding, float zoomLevel) {
        if (info == null) {
            return;
        }
        DepartureLocationStore store = DepartureLocationStore.getInstance();
        LatLng center = getCenter();
        // Hands the stations to the store as the departure at the current map centre.
        store.notifyDepartureAddressChanged(info, center, null, info.specialPoiList, getBusinessIdInt(),
                true, store.getOperation());
        DepartureAddress departure = store.getDepartureAddress();
        // The camera moves only if the store now holds an address with base info. Snapping and
        // notification are off, so the settle after this move does not snap again or notify.
        if (departure != null && departure.getAddress() != null && departure.getAddress().base_info != null) {
            LatLng latLng = new LatLng(departure.getAddress().base_info.lat, departure.getAddress().base_info.lng);
            moveCamera(latLng, padding, zoomLevel, false, false);
        }
    }

    /** Looks the departure up at the place at once, without waiting for the map to rest. */
    public void forcePerformTask(boolean needAbsorb, String cotype, LatLng latLng, float zoomLevel, Padding padding) {
        if (latLng == null) {
            return;
        }
        mCotype = TextUtils.isEmpty(cotype) ? COTYPE_GCJ02 : cotype;
        if (getMap() != null) {
            // Sets the pending flags as well, so that if this jump makes the map settle, the task
            // it triggers uses the same snapping choice.
            mPendingAbsorb = needAbsorb;
            mPendingNotify = true;
            applyPadding(padding);
            // Jumps without animation. A zoom of 0 or less keeps the map's zoom; 16 moves and
            // zooms.
            getMap().moveCamera(zoomLevel > 0 ? CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel)
                    : CameraUpdateFactory.newLatLng(latLng));
        }
        // Unlike the settle path, which passes null, this task gets the point itself and runs
        // before any settle.
        performTask(new DepartureLatLngInfo(latLng, mCotype), false, needAbsorb, true);
    }

    private void moveCamera(LatLng latLng, Padding padding, float zoomLevel, boolean absorb, boolean needNotify) {
        // The flags are set before the animation starts, so onMapStable finds them when the camera
        // stops.
        mPendingAbsorb = absorb;
        mPendingNotify = needNotify;
        applyPadding(padding);
        // Animates the move. A zoom of 0 or less keeps the map's zoom; for example, 16 moves and
        // zooms, while 0 only moves.
        getMap().animateCamera(zoomLevel > 0 ? CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel)
                : CameraUpdateFactory.newLatLng(latLng));
    }

    private void applyPadding(Padding padding) {
        if (padding != null && getMap() != null) {
            // The padding stays on the map for later camera moves; a null padding leaves the map's
            // padding as it was.
            getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    /** Shows the recommended points and snaps the pin to the one given (if any). */
    public void updateRecommendDepartureMarksAndAdsorb(RpcPoi adsorbAddress) {
        // With recommended points off, any marks shown are cleared and no snap happens.
        if (!mShowRecommendDeparture) {
            mRecommendController.removeRecommendDepartureMarks();
            return;
        }
        // The marks come from the store's list, and taps on them go to a listener bound to the
        // current pin.
        mRecommendController.addRecommendDepartureMarks(
                DepartureLocationStore.getInstance().getRecommendDepartureAddressList(),
                new DefaultRDMarkClickListener(mParam, mHpDepartureMarker), adsorbAddress);
        // Snaps by animating the camera to the point; when the map settles, onMapStable runs a
        // task with the pending flags, which are true unless set since.
        if (adsorbAddress != null && adsorbAddress.base_info != null && getMap() != null) {
            getMap().animateCamera(CameraUpdateFactory.newLatLng(
                    new LatLng(adsorbAddress.base_info.lat, adsorbAddress.base_info.lng)));
        }
    }

    /** Same as {@link #updateRecommendDepartureMarksAndAdsorb}, keeping the zoom of the map. */
    public void updateRecommendDepartureMarksAndAdsorbByLevel(RpcPoi adsorbAddress) {
        // Passes the call on unchanged; both methods move with newLatLng, which does not change
        // the zoom.
        updateRecommendDepartureMarksAndAdsorb(adsorbAddress);
    }

    public void setShowRecommendDeparture(boolean show) {
        mShowRecommendDeparture = show;
        if (!show) {
            mRecommendController.removeRecommendDepartureMarks();
        }
    }

    // ---- where the pin is ----

    /** The place under the pin: the centre of the map. */
    public DepartureLatLngInfo getDepartureMarkerLatLng() {
        // Uses the camera target as the pin's place, so the coordinate is null when there is no
        // map.
        return new DepartureLatLngInfo(getCenter(), mCotype);
    }

    private LatLng getCenter() {
        if (getMap() == null) {
            return null;
        }
        CameraPosition position = getMap().getCameraPosition();
        return position == null ? null : position.target;
    }

    public void updateCurrentLocation(Location location) {
        mCurrentLocation = location;
    }

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    /** Whether the pin is within threshold metres of the user. */
    public boolean isNearBetweenDepartureAndUserLocation(int threshold) {
        LatLng center = getCenter();
        // Without a map centre or a known user location the answer is false.
        if (center == null || mCurrentLocation == null) {
            return false;
        }
        float[] result = new float[1];
        // distanceBetween writes the distance in metres into result[0]; with threshold 50, a
        // distance of 49.8 gives true.
        android.location.Location.distanceBetween(center.latitude, center.longitude,
                mCurrentLocation.latitude, mCurrentLocation.longtitude, result);
        return result[0] <= threshold;
    }

    // ---- the pin and its bubble ----

    public HpDepartureMarker getHpDepartureMarker() {
        return mHpDepartureMarker;
    }

    public void removeDepartureMarker() {
        if (mHpDepartureMarker != null) {
            // Nulled after removal, so a second call does nothing and start adds a new marker.
            mHpDepartureMarker.remove();
            mHpDepartureMarker = null;
        }
    }

    /** A bubble of the class over the pin, replacing the one before; null without a pin. */
    public <T extends DepartureBubble> T createDepartureBubble(Class<T> clazz) {
        // Removes the old bubble first, even when no new one can be made.
        removeDepartureBubble();
        View parent = getMap() == null ? null : getMap().getMapView();
        // The bubble needs the map view as a ViewGroup parent; with no map, or any other kind of
        // view, the result is null.
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        T bubble = DepartureBubbleFactory.createDepartureBubble(clazz, (ViewGroup) parent);
        mBubble = bubble;
        return bubble;
    }

    public void removeDepartureBubble() {
        removeDepartureBubble(false);
    }

    /** Removes the bubble; isResume keeps it when the page only comes back to the front. */
    public void removeDepartureBubble(boolean isResume) {
        // With isResume true nothing is removed, and mBubble keeps its reference.
        if (mBubble != null && !isResume) {
            mBubble.remove();
            mBubble = null;
        }
    }

    // ---- what goes with the departure ----

    public void setOperation(String operation) {
        // Written to the shared store; the next drag overwrites it with the drag operation.
        DepartureLocationStore.getInstance().setOperation(operation);
    }

    public void setSugRecPoi(RpcPoi poi) {
        DepartureLocationStore.getInstance().setSugRpcPoi(poi);
    }

    public void setIsFirstLaunch(boolean isFirstLaunch) {
        DepartureLocationStore.getInstance().setFirstLaunch(isFirstLaunch);
    }

    public void setCallerIdAndExtendParams(String callerId, String extendParams) {
        mCallerId = callerId;
        mExtendParams = extendParams;
    }

    public String getBusinessCallerId() {
        return mCallerId;
    }

    public String getBusinessExtendParams() {
        return mExtendParams;
    }

    public void setShowFence(boolean show) {
        mShowFence = show;
        // Takes effect at once: showing draws the fence now, and hiding removes it.
        if (show) {
            mFenceController.showFence();
        } else {
            mFenceController.removeFence();
        }
    }

    public boolean isShowFence() {
        return mShowFence;
    }

    public boolean isFenceEnable() {
        return mFenceController.isFenceEnable();
    }

    public void setFenceEnable(boolean enable) {
        mFenceController.setFenceEnable(enable);
    }

    public FenceInfo getCurrentFenceInfo() {
        return DepartureLocationStore.getInstance().getCurrentFenceInfo();
    }

    public void removeCurrentFenceInfo() {
        // Clears the stored fence info and removes the drawn fence.
        DepartureLocationStore.getInstance().setCurrentFenceInfo(null);
        mFenceController.removeFence();
    }

    /** The fence of the station the trip ends at; the map shows the pin at the station. */
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding, float zoomLevel) {
        // Stores the poi for getStationFencePoi and applies the padding to the map.
        mStationFencePoi = stationFencePoi;
        applyPadding(padding);
    }

    public StationFencePoi getStationFencePoi() {
        return mStationFencePoi;
    }

    /** The function areas of the station the pin is in. */
    public void setStationFunctionAreaFence(StationV2FunctionAreaList areaList, StationV2FunctionArea area,
                                            Padding padding, float zoomLevel) {
        mStationFunctionAreaList = areaList;
        mStationFunctionArea = area;
        applyPadding(padding);
    }

    public StationV2FunctionArea getStationFunctionArea() {
        return mStationFunctionArea;
    }

    public StationV2FunctionAreaList getStationFunctionAreaList() {
        return mStationFunctionAreaList;
    }

    public FenceController getFenceController() {
        return mFenceController;
    }

    public GrayMarkerController getGrayMarkerController() {
        return mGrayMarkerController;
    }

    public RecommendDepartureController getRecommendDepartureController() {
        return mRecommendController;
    }

    public IDepartureParamModel getDepartureParam() {
        return mParam;
    }

    public int getBusinessIdInt() {
        // Returns 0 when there is no parameter model.
        return mParam == null ? 0 : mParam.getBizId();
    }

    private Map getMap() {
        // Asks the parameter model on each call, so a map supplied later is seen; returns null
        // when there is no model.
        return mParam == null ? null : mParam.getMap();
    }
}

/*
 * Drives a map pin-confirmation flow: it registers camera and gesture listeners, works out when
 * the finger is up and the camera has settled, and then does one of three things at the map
 * center. It can re-report the stored pin address, snap to a nearby recommended point, or start a
 * PoiConfirmSelectorLoadingTask for a new address. Results come back through onReceive events and
 * are passed on to registered listeners on the UI thread. Most cross-call state lives in the
 * PoiConfirmLocationStore singleton: the last pin address and lat/lng, the operation, the absorb
 * type and the recommendation list. lastLoadingTaskId is bumped on drags, stops and new requests,
 * so an earlier task's id stops matching getLastLoadingTaskId(). start() must run before anything
 * else; changeConfirmPoiLocation calls it when needed, and stop() undoes every registration and
 * removes the markers.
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
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.poiconfirm.bubble.PoiConfirmBubble;
import com.didi.map.poiconfirm.bubble.PoiConfirmBubbleFactory;
import com.didi.map.poiconfirm.fence.FenceController;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.model.PoiConfirmCityModel;
import com.didi.map.poiconfirm.model.PoiConfirmLatLngInfo;
import com.didi.map.poiconfirm.model.ResultReason;
import com.didi.map.poiconfirm.pinmarker.PinMarker;
import com.didi.map.poiconfirm.recommend.DefaultRDMarkClickListener;
import com.didi.map.poiconfirm.recommend.PoiConfirmTargetMarkerController;
import com.didi.map.poiconfirm.recommend.RecommendMarkerController;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 选点相关操作的入口类
 */

public class PoiConfirmSelector {

    /**
     * Log tag used by the adsorption path in updateRecommendPoiConfirmMarksAndAdsorbInternal.
     */
    public static final String TAG = PoiConfirmSelector.class.getSimpleName();
    /**
     * Value of event.what for a successful lookup; onReceive then casts event.obj to
     * PoiConfirmAddress.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;
    /**
     * Value of event.what for a failed lookup; onReceive then casts event.obj to LatLng and
     * reports the failure at that point.
     */
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;
    /**
     * Passed to every loading task. changeConfirmPoiLocation sets it from moveToRefPoint, and
     * stop() and every modify-address event reset it to true.
     */
    private boolean mMove2AdsorbPoint = true;
    /**
     * Gates the outward callbacks. The address-changed and fetch-failed dispatchers drop one
     * callback while it is false and re-arm it to true, so a single false suppresses exactly one
     * such report.
     */
    private boolean mNeedNotify = true;
    /**
     * Listeners are added only if not already present, so each one receives a callback once per
     * dispatch; the list is iterated inside runnables posted to the UI thread.
     */
    private List<OnPoiConfirmAddressChangedListener> departureAddressChangedLisnters =
            new ArrayList<OnPoiConfirmAddressChangedListener>();
    /**
     * Built once in the constructor and kept for the selector's lifetime; stop() removes their
     * markers and lines but keeps the controllers.
     */
    private RecommendMarkerController recommendMarkerController;
    private FenceController fenceController;
    private PoiConfirmTargetMarkerController confirmTargetMarkerController;
    private Context mContext;
    /**
     * Supplies the map, context, bizId, vendor and onlySelShowName used throughout; it is final
     * and set only in the constructor.
     */
    private final PoiConfirmSelectorConfig mPinSelectorConfig;
    /**
     * Created lazily by addPoiConfirmMarker on the first drag or address event, and set back to
     * null by removePoiConfirmMarker, so callers must handle null.
     */
    private PinMarker pinMarker;

    /**
     * Static and therefore shared by all instances; any scroll on any selector sets it, and only
     * setHasDragged clears it.
     */
    private static boolean hasDragged = false; // 主屏是否拖动过地图

    /**
     * Only builds the three controllers; no map listener, receiver or store registration happens
     * until start().
     */
    public PoiConfirmSelector(PoiConfirmSelectorConfig pinSelectorConfig) {
        this.mPinSelectorConfig = pinSelectorConfig;
        this.mContext = pinSelectorConfig.context;

        recommendMarkerController = new RecommendMarkerController(pinSelectorConfig);
        fenceController = new FenceController(pinSelectorConfig);
        confirmTargetMarkerController = new PoiConfirmTargetMarkerController(pinSelectorConfig);
    }

    /**
     * True from the first scroll of a gesture until handleMapStable reads and clears it, so the
     * map-stop handler knows whether the move came from a drag.
     */
    private boolean isDraging = false;
    /**
     * Set by onMapStable and cleared by camera changes and scrolls; map-stop handling and zoom
     * checks run only while it is true.
     */
    private boolean isMapStable = false;
    /**
     * False between onDown and onUp; checkMapStopMove needs both this and isMapStable, so
     * whichever of onUp and onMapStable arrives second triggers the stop handling.
     */
    private boolean isTouchUp = true;

    /**
     * Bumping the id before notifying listeners makes any loading task already in flight stale as
     * soon as a drag begins.
     */
    private void onStartDragging() {
        lastLoadingTaskId.getAndIncrement();

        dispatchOnStartDragging();
    }

    /**
     * Reset to -1 by start() so that the first stable camera whose zoom differs from -1 counts as
     * a zoom change and refreshes the recommendation markers.
     */
    private float lastZoom = -1;
    /**
     * A single instance is kept so the same reference can be removed in unRegisterListener and
     * added again in registerListener.
     */
    private Listener listener = new Listener();
    /**
     * Static: onMapStable is ignored until some instance has seen a camera change, and nothing in
     * this class sets it back to false.
     */
    private static boolean enableMapStable = false;

    private NetworkReceiver networkReceiver = new NetworkReceiver();
    /**
     * Only the first changeConfirmPoiLocation call that moves the camera starts a loading task
     * directly; later calls only invalidate tasks and rely on the map-stable handling after the
     * camera move.
     */
    private boolean isFirstChangePoiConfirmLocation = true;

    /**
     * Starts at -1, so the first incrementAndGet hands id 0 to the first task; getAndIncrement
     * calls only invalidate and start no task.
     */
    private AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);

    /**
     * 当前是否需要存在吸附跳动动画，在吸附或者不吸附的情况都不跳动
     */
    private static volatile boolean mNeedJumpAfterAsorb = false;

    private boolean isControllerStart = false;
    /**
     * True after start, a drag start, a loading dispatch or a camera-moving
     * changeConfirmPoiLocation, and false after each result event; onMapStopMove re-reports the
     * stored address only while it is true.
     */
    private boolean needNotifyAddressByStartDrag = false;
    private boolean networkConnected = false;
    /**
     * Set by the first scroll and cleared by each modify-address event.
     */
    private boolean isDraged4Track = false;
    /**
     * Set when a network reconnect re-runs the map-stop check, and cleared by
     * changeConfirmPoiLocation and by each result event.
     */
    private boolean recoverNetworkRequest = false;
    /**
     * Last padding passed to changeConfirmPoiLocation; it can be null.
     */
    private Padding mPadding;

    /**
     * Latest non-null location from updateCurrentLocation; stays null until the first update,
     * which makes isNearBetweenPoiConfirmAndUserLocation return false.
     */
    private Location mCurrentLocation;
    Location getCurrentLocation(){return  mCurrentLocation;}

    /**
     * 开始人工选点
     */
    public void start() {
        PoiBaseLog.i("poiconfirm", "pin start");
        // A second start() is ignored, so listeners and receivers are never registered twice.
        if (isControllerStart) {
            PoiBaseLog.e("poiconfirm", "pin has started, ignored!");
            PoiBaseLog.e("poiconfirm", "pin has started, ignored!");
            return;
        }
        PoiBaseLog.i("poiconfirm", "start: " + getBusinessId() + ", dep obj: " + this.toString());
        // Clears any suppression left by an earlier changeConfirmPoiLocation and forces the next
        // stable camera to count as a zoom change.
        mNeedNotify = true;
        lastZoom = -1;

        // registerListener removes the listener first, so calling it again cannot add duplicates.
        registerListener();

        // Registers this selector with the store; stop() removes it again.
        PoiConfirmLocationStore.getInstance().registerReceiver(this);

        // Takes the current connectivity state before registering the receiver, so the receiver
        // reacts only to a change from disconnected to connected.
        networkConnected = checkNetworkConnected(mPinSelectorConfig.context);
        registerNetworkReceiver();

        // Marked true so the first map stop after start may re-report the stored address.
        needNotifyAddressByStartDrag = true;
        isControllerStart = true;
    }

    private LatLng mPoiConfirmLocation;

    /**
     * Based on given location, do the corresponding operations for different business scenarios
     * default animate, default not change level
     *
     * @param poiConfirmLocation poimark location
     * @param coType             coordinate type
     * @param moveToRefPoint     whether move position to reference poi
     * @param needNotify         if need notify outer business
     */
    public void changeConfirmPoiLocation(LatLng poiConfirmLocation, String coType, boolean moveToRefPoint,
                                         boolean needNotify) {
        // Convenience overload that passes no padding, animates and keeps the current zoom level.
        changeConfirmPoiLocation(poiConfirmLocation, coType, null, moveToRefPoint, needNotify, true, null);
    }

    /**
     * Based on given location, do the corresponding operations for different business scenarios
     * in this method , we do two things:
     * 1 pin the position of poimark, intelligent advertise the user to adjust
     * 2 move the camera position to a correct place, the purpose is to display user position and
     * poimark position in a screen entirely
     *
     * @param poiConfirmLocation poimark location
     * @param coType             coordinate type
     * @param padding            if current style is half-screen style, need padding
     * @param moveToRefPoint     whether move position to reference poi
     * @param needNotify         if need notify outer business
     * @param animate            whether the camera move is animated
     * @param defaultLevel       if has value, will change camera level to the value
     */
    public void changeConfirmPoiLocation(LatLng poiConfirmLocation, String coType, Padding padding,
                                         boolean moveToRefPoint, boolean needNotify,
                                         boolean animate, Float defaultLevel) {
        // A null location returns before start() would run, so nothing is registered.
        if (poiConfirmLocation == null) {
            return;
        }

        // Starts the selector on demand, so callers do not have to call start() first.
        if (!isStarted()) {
            start();
        }

        mPadding = padding;
        // A new explicit location replaces any pending reconnect recovery.
        recoverNetworkRequest = false;

        mMove2AdsorbPoint = moveToRefPoint;
        mNeedNotify = needNotify;
        mPoiConfirmLocation = poiConfirmLocation;
        if (mPinSelectorConfig == null) {
            PoiBaseLog.e("poiconfirm", "mPinSelectorConfig is null.");
            return;
        }

        //如果检测到会移动地图，则弹窗，否则不弹，因为不移动地图，地图状态也就不会变化，弹窗没意义
        boolean needMove = checkNeedMoveCamera(poiConfirmLocation, defaultLevel);
        // If the camera would not move, no camera change or stable event will follow, so the
        // stored pin address is re-reported right away with absorb type "frontend" at the current
        // camera target.
        if (!needMove) {
            if (mNeedNotify) {
                PoiConfirmAddress pinAddress =
                        PoiConfirmLocationStore.getInstance().getPinAddress();
                // When the store has no pin address, nothing is reported and the call simply ends.
                if (pinAddress != null) {
                    PoiConfirmLocationStore.getInstance().setAbsorbType("frontend");
                    PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(pinAddress.getAddress(),
                            pinAddress.isRecommendPoi(), mPinSelectorConfig.map.getCameraPosition().target,
                            mPinSelectorConfig.bizId, true, pinAddress.getLanguage());

                    PoiBaseLog.i("poiconfirm",
                            "changeConfirmPoiLocation the same point move to " + pinAddress.getAddress());
                }
            }
            return;
        }
        if (mPoiConfirmLocation != null) {
            // Re-enables re-reporting of the stored address for the map stop that follows this
            // camera move.
            needNotifyAddressByStartDrag = true;
            PoiBaseLog.i("poiconfirm", "changeConfirmPoiLocation performNewMapStopTask " + getBusinessId());
            PoiConfirmLatLngInfo latLngInfo = new PoiConfirmLatLngInfo(poiConfirmLocation, coType);
            // The first call starts a task at the given coordinates with isDrag false; later calls
            // only bump the id, so the request comes from onMapStopMove once the animated camera
            // settles.
            if (isFirstChangePoiConfirmLocation) {
                isFirstChangePoiConfirmLocation = false;
                PoiConfirmSelectorLoadingTask.
                        performNewTask(latLngInfo, this, false, lastLoadingTaskId.incrementAndGet(), mMove2AdsorbPoint, mNeedNotify);
            } else {
                lastLoadingTaskId.incrementAndGet();
            }
            // Moves the camera with the caller's padding, animation flag and optional zoom level.
            animateCameraMayChangeLevel(new LatLng(mPoiConfirmLocation.latitude, mPoiConfirmLocation.longitude), padding, animate, defaultLevel);
        }
    }

    /**
     * Returns true when the camera must move. That is the case when the center differs from the
     * target, when the stored address is missing, in another language or at another point, when a
     * sug/rec operation is pending, or when a requested zoom differs. Example: the center equals
     * both the target and the stored point, the language matches, no sug/rec is pending and
     * defaultLevel is null, so the result is false. With defaultLevel 16 and a current zoom of 15
     * the result is true.
     */
    private boolean checkNeedMoveCamera(LatLng poiConfirmLocation, Float defaultLevel) {
        LatLng curCenterLocation = getMapCenterLatlng();

        //如果当前位置和传过来的位置不等则一定要返回时弹窗
        boolean isSamePos = PoiConfirmCommonUtil.isSameLatLng(curCenterLocation, poiConfirmLocation);
        if (!isSamePos) {
            return true;
        }

        boolean needShowPoiWindow = true;
        PoiConfirmAddress pinAddress = PoiConfirmLocationStore.getInstance().getPinAddress();
        // The stored address counts only if it has an RpcPoi, a stored lat/lng and the current UI
        // language; otherwise the camera is moved so a fresh address is shown.
        if (pinAddress != null && pinAddress.getAddress() != null &&
                PoiConfirmLocationStore.getInstance().getPoiConfirmLatLng() != null &&
                LocaleCodeHolder.getInstance().getCurrentLang().
                        equals(pinAddress.getLanguage())) {
            LatLng lastPoiConfirmLatLng = PoiConfirmLocationStore.getInstance().getPoiConfirmLatLng();
            isSamePos = PoiConfirmCommonUtil.isSameLatLng(curCenterLocation, lastPoiConfirmLatLng);
            if (isSamePos) {
                needShowPoiWindow = false;

                if (PoiConfirmLocationStore.getInstance().isSugOrRecOperation()) {
                    //如果筛选推荐点，当前位置和上次一样，但上次和本次的operation不一样，需要弹窗
                    needShowPoiWindow = true;
                }
            } else {
                //位置与上一次地图停止点不一致，需要弹窗
                needShowPoiWindow = true;
            }
        } else {
            needShowPoiWindow = true;
        }

        if (needShowPoiWindow) {
            return true;
        }

        //如果和上次的定位点相同，就比较level
        if (defaultLevel == null) {
            PoiBaseLog.i("poiconfirm", "using last zoom level.");
            return false;
        }

        // The zoom is narrowed to float and boxed as Float because Float.equals returns false for
        // any non-Float argument such as a boxed double. Example: 16.0 becomes 16.0f and equals a
        // defaultLevel of 16.0f.
        Float curLevel = (float) mPinSelectorConfig.map.getCameraPosition().zoom;
        boolean isSameLevel = defaultLevel.equals(curLevel);

        if (isSameLevel) {
            PoiBaseLog.i("poiconfirm", "zoom level the same.");
            return false;
        }

        // A differing level requires the camera to move.
        return true;
    }

    public synchronized void stop() {
        // Returns at once if the selector was never started or is already stopped.
        if (!isControllerStart) {
            return;
        }

        isControllerStart = false;
        PoiBaseLog.i("poiconfirm", "stop");
        // Invalidates any loading task still running, so its result is no longer the latest.
        lastLoadingTaskId.getAndIncrement();
        mPinSelectorConfig.map.stopAnimation();
        // Clearing the target means a later changeConfirmPoiLocation starts from nothing.
        mPoiConfirmLocation = null;
        unRegisterListener();
        unRegisterNetworkReceiver();

        PoiConfirmLocationStore.getInstance().removeReceiver(this);

        // Removes every map overlay this selector owns: the pin, the recommendation markers, the
        // target marker, the absorb line and the fence.
        removePoiConfirmMarker();
        recommendMarkerController.removeRecommendMarkers();
        confirmTargetMarkerController.removePoiConfirmTargetMarker();
        // 删除线
        fenceController.removeLine();
        fenceController.removeFence();

        // Restores the defaults so the next start() begins with adsorption and notification
        // enabled.
        mMove2AdsorbPoint = true;
        mNeedNotify = true;

        isTouchUp = true;
    }

    public PoiConfirmSelectorConfig getPoiConfirmSelectorConfig() {
        return mPinSelectorConfig;
    }

    RecommendMarkerController getRecommendMarkerController() {
        return recommendMarkerController;
    }

    FenceController getFenceController() {
        return fenceController;
    }

    public PoiConfirmTargetMarkerController getConfirmTargetMarkerController() {
        return confirmTargetMarkerController;
    }

    /**
     * 判断用户当前位置与人工选点中心店是比较接近
     *
     * @param maxGapMeters 允许的最大差距
     */
    public boolean isNearBetweenPoiConfirmAndUserLocation(int maxGapMeters) {
        // Compares the camera center with the last location given to updateCurrentLocation and
        // returns false when either is missing. Example: maxGapMeters 50 and a distance of 30 give
        // true, while a distance of 80 gives false.
        LatLng poiConfirmLatlng = mPinSelectorConfig.map.getCameraPosition() != null ? mPinSelectorConfig.map.getCameraPosition().target : null;
        LatLng myLocationLatlng = getCurrentLocation() != null ? new LatLng(getCurrentLocation().latitude, getCurrentLocation().longtitude) : null;


        if (poiConfirmLatlng == null || myLocationLatlng == null) {
            return false;
        }

        double distance = PoiConfirmCommonUtil.getDistance(poiConfirmLatlng.latitude, poiConfirmLatlng.longitude,
                myLocationLatlng.latitude, myLocationLatlng.longitude);

        return distance <= maxGapMeters;
    }

    /**
     * 根据传入的类名和bubbleLayout来生成泡泡对象
     *
     * @param bubbleClass 泡泡类名
     */
    public <T extends PoiConfirmBubble> T createPoiConfirmBubble(final Class<T> bubbleClass) {
        // Returns null when there is no pin marker or bubble layout, for example before the first
        // drag or address event, or after stop().
        if (pinMarker != null && pinMarker.getMarker() != null && pinMarker.getMarker().getBubbleLayout() != null) {
            return PoiConfirmBubbleFactory.createPinBubble(bubbleClass, pinMarker.getMarker().getBubbleLayout());
        }

        return null;
    }

    /**
     * 从pinMarker中移除气泡
     */
    public void removePoiConfirmBubble() {
        // Removes the bubble with animation; the overload below lets the caller choose.
        if (pinMarker != null && pinMarker.getMarker() != null) {
            pinMarker.getMarker().removeViewFromBubbleLayout(true);
        }
    }

    /**
     * 从pinMarker中移除气泡
     *
     * @param animation 是否有动画消失效果
     */
    public void removePoiConfirmBubble(boolean animation) {
        if (pinMarker != null && pinMarker.getMarker() != null) {
            pinMarker.getMarker().removeViewFromBubbleLayout(animation);
        }
    }

    public boolean isStarted() {
        return isControllerStart;
    }

    public PinMarker getPinMarker() {
        return pinMarker;
    }

    @EventReceiver
    public void onReceive(final DefaultEvent event) {
        // Only the modify-aboard-address action is handled; any other event type is ignored.
        String action = event.getType();

        if (TextUtils.equals(action, "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
            // Makes sure a pin exists before results are shown; this does nothing if the map has
            // zero width.
            addPoiConfirmMarker();
            PoiConfirmAddress lastPoiConfirmAddress = PoiConfirmLocationStore.getInstance().getPrePoiConfirmAddress();
            if (lastPoiConfirmAddress != null) {
                RpcPoiBaseInfo baseinfo = lastPoiConfirmAddress.getAddress().base_info;
                PoiConfirmCommonUtil.isSameLatLng(PoiConfirmLocationStore.getInstance().getPoiConfirmLatLng(),
                        new LatLng(baseinfo.lat, baseinfo.lng));
            }
            isDraged4Track = false;
            recoverNetworkRequest = false;
            // pinMarker can still be null here when the map had not been laid out.
            if (pinMarker != null) {
                pinMarker.setNormal();
            }
            mMove2AdsorbPoint = true;

            // Both branches notify only while mNeedNotify is set, clear the stored operation and
            // remove the absorb line. They also reset the drag and notify flags, so the next map
            // stop and result behave normally.
            switch (event.what) {
                case WHAT_RESPONSE_SUCCESS_FROM_DRAG:
                    PoiConfirmAddress end = (PoiConfirmAddress) event.obj;
                    if (mNeedNotify) {
                        ResultReason resultReason = new ResultReason();
                        resultReason.op = PoiConfirmLocationStore.getInstance().getOperation();
                        resultReason.absorb = PoiConfirmLocationStore.getInstance().getAbsorbType();
                        dispatchOnPoiConfirmAddressChanged(resultReason, end);
                    }

                    // The absorb type and operation are cleared only after they were copied into
                    // resultReason, so the next report starts from "none" and an empty operation.
                    PoiConfirmLocationStore.getInstance().setAbsorbType("none");
                    PoiConfirmLocationStore.getInstance().setOperation("");

                    // Detects the city only after success; the failure branch leaves the stored
                    // city model unchanged.
                    detectCity(end);
                    PoiBaseLog.i("departure", "onReceive departure address success " + getBusinessId());
                    // 对外有交互后吧最后的围栏线从界面中删除
                    fenceController.removeLine();
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
                case WHAT_RESPONSE_ERROR_FROM_DRAG:
                    LatLng latlng = (LatLng) event.obj;
                    PoiBaseLog.i("departure", "onReceive departure address fail " + getBusinessId() + " lat: " + latlng.latitude + " lng: " + latlng.longitude);
                    if (mNeedNotify) {
                        dispatchOnFetchPoiConfirmAddressFailed(latlng);
                    }
                    PoiConfirmLocationStore.getInstance().setOperation("");

                    fenceController.removeLine();
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With no stored city model the city change is always reported, which also stores the model.
     * Otherwise it is reported only when both ids are positive and differ and both names are
     * non-empty. Example: stored 1/"A" and new 2/"B" report a change; a new id of 0 or an empty
     * name does not.
     */
    private void detectCity(PoiConfirmAddress end) {
        if (end == null || end.getAddress() == null) {
            return;
        }
        PoiConfirmCityModel mPoiConfirmCityModel = PoiConfirmLocationStore.getInstance().getPrePoiConfirmCityModel();
        if (mPoiConfirmCityModel == null) {
            dispatchOnPoiConfirmCityChanged(end);
            return;
        }

        String startCityName = mPoiConfirmCityModel.getCityName();
        // base_info is read without a null check once the RpcPoi is known to be non-null.
        String endCityName = end.getAddress().base_info.city_name;
        int endCityId = end.getAddress().base_info.city_id;
        int startCityId = mPoiConfirmCityModel.getCityId();

        //都合法才进行判断，如果有一个为非法值，则判断为不发生变化
        if (endCityId != startCityId &&
                endCityId > 0 && startCityId > 0 &&
                !TextUtils.isEmpty(startCityName) && !TextUtils.isEmpty(endCityName)) {
            dispatchOnPoiConfirmCityChanged(end);
        }
    }

    public void addPoiConfirmAddressChangedListener(OnPoiConfirmAddressChangedListener onPoiConfirmAddressChangedListener) {
        // Duplicate listeners are not added.
        if (!departureAddressChangedLisnters.contains(onPoiConfirmAddressChangedListener)) {
            departureAddressChangedLisnters.add(onPoiConfirmAddressChangedListener);
        }
    }

    public void removePoiConfirmAddressChangedListener(OnPoiConfirmAddressChangedListener onPoiConfirmAddressChangedListener) {
        if (departureAddressChangedLisnters.contains(onPoiConfirmAddressChangedListener)) {
            departureAddressChangedLisnters.remove(onPoiConfirmAddressChangedListener);
        }
    }

    /**
     * The flags are set synchronously on the calling thread, while the listener calls run later on
     * the UI thread.
     */
    void dispatchOnStartDragging() {
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            public void run() {
                PoiBaseLog.i("departure", "对外回调：触发点开始拖动");
                for (OnPoiConfirmAddressChangedListener listener : departureAddressChangedLisnters) {
                    listener.onStartDragging();
                }
            }
        });
    }

    void dispatchOnPoiConfirmLoading(final LatLng pinLocation, final String coType) {
        // The flag is set before the mNeedNotify check, so even a suppressed loading event makes
        // the next map stop eligible to re-report; unlike the address and failure dispatchers,
        // this one does not re-arm mNeedNotify.
        needNotifyAddressByStartDrag = true;
        if (!mNeedNotify) {
            return;
        }
        UiThreadHandler.post(new Runnable() {
            public void run() {
                PoiBaseLog.i("departure", "对外回调：出发点开始Loading" + pinLocation);
                for (OnPoiConfirmAddressChangedListener listener : departureAddressChangedLisnters) {
                    // The operation is read when the runnable runs, so it reflects the store at
                    // that moment and not at dispatch time.
                    String op = PoiConfirmLocationStore.getInstance().getOperation();
                    listener.onPoiConfirmLoading(op, pinLocation, coType);
                }
            }
        });
    }

    /**
     * The new city is stored before posting, so the next detectCity compares against it even if
     * listeners have not run yet.
     */
    void dispatchOnPoiConfirmCityChanged(final PoiConfirmAddress address) {
        if (address.getAddress() != null) {
            PoiConfirmLocationStore.getInstance().setPrePoiConfirmCityModel(
                    new PoiConfirmCityModel(address.getAddress().base_info.city_name,
                            address.getAddress().base_info.city_id));
        }

        UiThreadHandler.post(new Runnable() {
            public void run() {
                PoiBaseLog.i("poiconfirm", "对外回调：出发点城市发生变化");
                for (OnPoiConfirmAddressChangedListener listener : departureAddressChangedLisnters) {
                    listener.onPoiConfirmCityChanged(address);
                }
            }
        });
    }

    public void removePoiConfirmMarker() {
        if (pinMarker != null) {
            PoiBaseLog.i("poiconfirm", "removePoiConfirmMarker()");
            // The marker is removed through the config's map, and the field is then cleared so
            // addPoiConfirmMarker can create a new one.
            pinMarker.removeMarker(mPinSelectorConfig);
            pinMarker = null;
        }
    }

    private void addPoiConfirmMarker() {
        // A pin is created only once the map has a nonzero width, and it is placed at the current
        // camera target; an existing pin is left as it is.
        if (pinMarker == null && mPinSelectorConfig.map.getWidth() != 0) {
            PoiBaseLog.i("poiconfirm", "addPoiConfirmMarker()--getCameraPosition().target=" + mPinSelectorConfig.map.getCameraPosition().target);
            pinMarker = PinMarker.addMarker(mPinSelectorConfig, mPinSelectorConfig.map.getCameraPosition().target);
        }
    }

    void dispatchOnPoiConfirmAddressChanged(final ResultReason resultReason, final PoiConfirmAddress departureAddress) {
        // A false flag drops this single callback and re-arms notifications for the next one.
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            public void run() {
                PoiBaseLog.i("poiconfirm", "对外回调：出发点地址发生变化:" + (departureAddress == null ? "no_address" : departureAddress.getPoiConfirmDisplayName()));
                for (OnPoiConfirmAddressChangedListener listener : departureAddressChangedLisnters) {
                    listener.onPoiConfirmAddressChanged(resultReason, departureAddress);
                }
            }
        });
    }

    void dispatchOnFetchPoiConfirmAddressFailed(final LatLng latLng) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            public void run() {
                PoiBaseLog.i("poiconfirm", "对外回调：出发点反查失败");
                for (OnPoiConfirmAddressChangedListener listener : departureAddressChangedLisnters) {
                    listener.onFetchAddressFailed(latLng);
                }
            }
        });
    }

    /**
     * Runs once the finger is up and the camera is stable. If the center still equals the stored
     * point, the stored address is re-reported. If it has moved, it may snap to a recommended
     * point (drag_map only) and report it locally. Otherwise it starts a new loading task. A
     * missing or foreign-language stored address always leads to the loading task.
     */
    private void onMapStopMove(boolean isDrag) {
        if (mPinSelectorConfig.map.getCameraPosition() == null) {
            return;
        }
        PoiBaseLog.i("poiconfirm", "onMapStopMove");

        LatLng mapCenter = mPinSelectorConfig.map.getCameraPosition().target;
        RecommendMarker adsorbCircleRecommendMarker = recommendMarkerController.findRecommendMarker(mapCenter);
        // Landing inside a shown recommendation's circle removes the circles before any snap or
        // request.
        if (adsorbCircleRecommendMarker != null && adsorbCircleRecommendMarker.isShowMarker()) {
            recommendMarkerController.removeRecommendMarkerCircles();
        }

        // Refreshes the target marker's anchor for the new camera position.
        confirmTargetMarkerController.upDatePeoiConfirmTargetMarkeanchor();

        boolean isPointAddressChanged = false;

        PoiConfirmAddress pinAddress = PoiConfirmLocationStore.getInstance().getPinAddress();
        // The same validity test as in checkNeedMoveCamera: the stored address counts only with a
        // POI, a stored lat/lng and the current language.
        if (pinAddress != null && pinAddress.getAddress() != null &&
                PoiConfirmLocationStore.getInstance().getPoiConfirmLatLng() != null &&
                LocaleCodeHolder.getInstance().getCurrentLang().
                        equals(pinAddress.getLanguage())) {
            if (PoiConfirmCommonUtil.isSameLatLng(mapCenter, PoiConfirmLocationStore.getInstance().getPoiConfirmLatLng())) {
                //mapCenter和上次的点相同，isPointAddressChanged = false
                isPointAddressChanged = false;
                //无论那种路线都需要取消掉围栏线
                fenceController.removeLine();
            } else {
                // With global recommendation absorb enabled, a snap happens only on drag_map and
                // only to the nearest visible recommendation; otherwise the flow falls through to
                // the remote request.
                if (PoiConfirmLocationStore.getInstance().getEnableGlobalRecAbsorb()){
                    isPointAddressChanged = true;
                    //mapCenter和上次点不同，则判断是否需要吸附静止默认点
                    RpcPoi start = getRecommendMarkerController().
                            findNearestPoi(mapCenter,
                                    PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList());
                    if (start != null) {
                        LatLng targetLatlng = new LatLng(start.base_info.lat, start.base_info.lng);

                        String op = PoiConfirmLocationStore.getInstance().getOperation();
                        if ("drag_map".equals(op)) {
                            RpcPoi topOnto = recommendMarkerController.findVisibleNearestPoi(mapCenter);
                            // topOnto may be null if no recommendation is visible. The code then
                            // falls through to a remote request.
                            if (topOnto != null) {
                                // needCalculateLevel is true, so the camera zooms to the best
                                // level for the snapped point.
                                updateRecommendPoiConfirmMarksAndAdsorb(topOnto, null,
                                        true, null, true);
                                PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(topOnto, true, targetLatlng, mPinSelectorConfig.bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());
                                // When absorb does not apply in this branch, isPointAddressChanged
                                // is true, so the code falls through to a remote request.
                                return;
                            }
                        }
                    }
                }else {
                    //判断吸附策略
                    RpcPoi start = null;
                    //如果是拖拽地图行为，则进入判断是否需要吸附逻辑，如果不是拖拽地图行为，则不进行
                    String op = PoiConfirmLocationStore.getInstance().getOperation();
                    // Sensing for a nearby recommendation runs only for drag_map, so other
                    // operations go straight to the remote request.
                    if ("drag_map".equals(op)) {
                        start = getRecommendMarkerController().
                                sensing(mapCenter,
                                        PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList());
                    }

                    //先按true处理
                    isPointAddressChanged = true;

                    //如果查询到地址，则吸附
                    if (start != null && mPinSelectorConfig != null) {
                        PoiConfirmLocationStore.getInstance().setAbsorbType("frontend");
                        LatLng targetLatlng = new LatLng(start.base_info.lat, start.base_info.lng);
                        PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(start, true,
                                targetLatlng,mPinSelectorConfig.bizId, true, LocaleCodeHolder.getInstance().getCurrentLang());

                        PoiBaseLog.i("poiconfirm", "onMapStopMove map_stable_absorb_5 move to " + start.toString());
                        // In onlySelShowName mode the matching marker is highlighted, the camera
                        // moves without a level change and the pin jumps after 200 ms, instead of
                        // the full marker refresh.
                        if (mPinSelectorConfig.onlySelShowName) {
                            handleOnlySelfShowNameCondition(targetLatlng);

                            animateCameraMayChangeLevel(targetLatlng, null, true,null);
                            startAdsorbRecommendAnimation(targetLatlng, 200);
                        } else {
                            updateRecommendPoiConfirmMarksAndAdsorb(start, null, true, null, false);
                        }
                        // Returning here skips the remote request.
                        return;
                    }
                }
            }
        } else {
            //会出现上次点的内容为null，并且mapCenter又不在fullreq中，
            // 这时需要发起搜索
            isPointAddressChanged = true;
        }

        //如果isPointAddressChanged为false，则认为定位失败或者还处于未变化状态
        //直接应用前端吸附逻辑，取上次点去刷新上次展示内容
        if (isPointAddressChanged == false && needNotifyAddressByStartDrag) {
            // pinAddress is non-null here, because isPointAddressChanged stays false only in the
            // branch that checked it.
            PoiConfirmLocationStore.getInstance().setAbsorbType("frontend");
            PoiConfirmLocationStore.getInstance().notifyPoiConfirmAddressChanged(pinAddress.getAddress(),
                    pinAddress.isRecommendPoi(), mapCenter,
                    mPinSelectorConfig.bizId, true, pinAddress.getLanguage());

            RpcPoi start = pinAddress.getAddress();
            PoiBaseLog.i("poiconfirm", "onMapStopMove _map_stable_default move to " + (start == null ? "no_start" : start.toString()));

            // The stored address was re-reported, so no new task is started.
            return;
        }

        //地址发生变化时，需要进行远端请求逻辑
        if (isPointAddressChanged) {
            PoiBaseLog.i("poiconfirm", "onMapStopMove performNewMapStopTask " + getBusinessId());
            // Passes null location info and the current drag flag, adsorb flag and notify flag,
            // with a fresh id that makes all earlier tasks stale.
            PoiConfirmSelectorLoadingTask.performNewTask(null, this, isDrag,
                    lastLoadingTaskId.incrementAndGet(), mMove2AdsorbPoint, mNeedNotify);
        }
    }

    /**
     * A task started with id n is the latest only while this still returns n; drags, stop() and
     * newer requests all raise it.
     */
    int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }

    /**
     * Highlights the recommendation marker at targetLatlng and resets every other icon; markers
     * without a map marker are skipped.
     */
    private void handleOnlySelfShowNameCondition(LatLng targetLatlng) {
        List<RecommendMarker> markerList = recommendMarkerController.getRecommendMarkers();
        if (!CollectionUtil.isEmpty(markerList)) {
            for (RecommendMarker marker : markerList) {
                Marker markerEntity = marker.getMarkerWrapper();
                if (markerEntity != null) {
                    if (PoiConfirmCommonUtil.isSameLatLng(markerEntity.getPosition(), targetLatlng)) {
                        marker.updateMarkerIcon(true);
                    } else {
                        marker.updateMarkerIcon(false);
                    }
                }
            }
        }
    }


    // 手指已抬起且地图已静止时才处理地图停止移动
    private void checkMapStopMove(boolean isDrag) {
        // Both conditions are needed because the finger can lift before or after the camera
        // settles; the second event to arrive performs the stop handling.
        if (isTouchUp && isMapStable) {
            onMapStopMove(isDrag);
        }
    }

    private void onZoomChanged() {
        // A zoom change rebuilds the recommendation markers and may snap to one that matches the
        // center.
        updateRecommendPoiConfirmMarksAndAdsorb();
    }

    public void setShowRecommendPoiConfirm(boolean isShowRecommend) {
        // The click listener is bound to the current pinMarker, which can be null before the first
        // drag.
        if (isShowRecommend) {
            recommendMarkerController.showRecommendMarkers(
                    new DefaultRDMarkClickListener(this.mPinSelectorConfig,
                            getPinMarker(), recommendMarkerController, confirmTargetMarkerController));
        } else {
            recommendMarkerController.hideRecommendMarkers();
        }
    }

    /**
     * findSameAddr looks for a recommendation matching the center; a null result only refreshes
     * the markers without moving the camera.
     */
    private void updateRecommendPoiConfirmMarksAndAdsorb() {
        LatLng center = getMapCenterLatlng();
        RpcPoi nextAdsorbPoiConfirmAddress = PoiConfirmSelectorLoadingTask.
                findSameAddr(PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList(), center);

        updateRecommendPoiConfirmMarksAndAdsorb(nextAdsorbPoiConfirmAddress, null,
                true, null, false);
    }

    void updateRecommendPoiConfirmMarksAndAdsorb(final RpcPoi nextAdsorbPoiConfirmAddress, final Padding padding,
                                                 final boolean animate, final Float level,
                                                 final boolean needCalculateLevel) {
        // Marker and camera work runs inline on the main thread and is otherwise posted to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateRecommendPoiConfirmMarksAndAdsorbInternal(nextAdsorbPoiConfirmAddress, padding, animate,
                    level, needCalculateLevel);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecommendPoiConfirmMarksAndAdsorbInternal(nextAdsorbPoiConfirmAddress, padding, animate,
                            level, needCalculateLevel);
                }
            });
        }
    }

    private void updateRecommendPoiConfirmMarksAndAdsorbInternal(RpcPoi nextAdsorbPoiConfirmAddress, Padding padding, boolean animate, Float level,
                                                                 boolean needCalculateBestLevel) {
        if (mPinSelectorConfig == null) {
            return;
        }
        // Nothing happens after stop() or while the recommendation markers are hidden.
        if (!isControllerStart ||
                !recommendMarkerController.isShowMarker()) {
            return;
        }

        // Markers are rebuilt on every call with a new click listener, and the adsorb target is
        // passed so the controller knows which point is selected.
        recommendMarkerController.addRecommendMarkers(
                PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList(),
                new DefaultRDMarkClickListener(this.mPinSelectorConfig,
                        getPinMarker(), recommendMarkerController, confirmTargetMarkerController), nextAdsorbPoiConfirmAddress);

        if (nextAdsorbPoiConfirmAddress != null) {
            adsorptionAddr = nextAdsorbPoiConfirmAddress;

            LatLng centerLatlng = getMapCenterLatlng();
            LatLng targetLatlng = null;
            if (adsorptionAddr != null) {
                targetLatlng = new LatLng(adsorptionAddr.base_info.lat, adsorptionAddr.base_info.lng);
            }

            // When the center already sits on the target, the field is cleared so the camera does
            // not move and no jump runs.
            if (adsorptionAddr != null && PoiConfirmCommonUtil.isSameLatLng(centerLatlng, targetLatlng)) {
                adsorptionAddr = null;
            }

            if (adsorptionAddr != null) {
                PoiBaseLog.i(TAG, "adsorption PoiInfo existed.");
                final LatLng adsorptionLatlng = new LatLng(adsorptionAddr.base_info.lat, adsorptionAddr.base_info.lng);

                Float zoomLevel = level;
                // In this mode a computed best level replaces the level passed in.
                if (needCalculateBestLevel) {
                    zoomLevel = PoiConfirmCommonUtil.getBestLevel(adsorptionLatlng,
                            recommendMarkerController,
                            confirmTargetMarkerController,
                            mPinSelectorConfig.map,
                            null);
                }
                animateCameraMayChangeLevel(adsorptionLatlng, padding, animate, zoomLevel);

                // The first adsorption only arms the static flag; every later one makes the pin
                // jump 500 ms after the camera move starts.
                if (mNeedJumpAfterAsorb) {
                    startAdsorbRecommendAnimation(adsorptionLatlng, 500);
                } else {
                    mNeedJumpAfterAsorb = true;
                }
            }
        }
    }

    /**
     * Runs only while stable, and stores the new zoom before the callback. Example: lastZoom 15
     * and a camera zoom of 16 trigger onZoomChanged and store 16; the next check at 16 does
     * nothing.
     */
    private void checkZoomChanged() {
        if (isMapStable &&
                mPinSelectorConfig.map.getCameraPosition() != null
                && lastZoom != mPinSelectorConfig.map.getCameraPosition().zoom) {
            lastZoom = (float) mPinSelectorConfig.map.getCameraPosition().zoom;
            onZoomChanged();
        }
    }

    public PoiConfirmLatLngInfo getPoiConfirmMarkerLatLng() {
        // The target is null when the map or its camera position is unavailable.
        LatLng poiConfirmLatlng = mPinSelectorConfig != null && mPinSelectorConfig.map
                != null && mPinSelectorConfig.map.getCameraPosition() != null
                ? mPinSelectorConfig.map.getCameraPosition().target : null;

        String vendor = this.mPinSelectorConfig.vendor.toString();
        // The "gmap" and "imap" vendors report wgs84 coordinates; every other vendor reports
        // gcj02.
        boolean isOutChina = "gmap".equals(vendor) || "imap".equals(vendor);

        String coType = isOutChina ? "wgs84" : "gcj02";

        return new PoiConfirmLatLngInfo(poiConfirmLatlng, coType);
    }

    private void registerListener() {
        // Removes first so that repeated calls do not register the listener twice.
        unRegisterListener();
        mPinSelectorConfig.map.addOnCameraChangeListener(listener);
        mPinSelectorConfig.map.addOnMapGestureListener(listener);
    }

    private void unRegisterListener() {
        // Any exception while removing is ignored, so unregistering a listener that was never
        // added does not abort stop().
        try {
            mPinSelectorConfig.map.removeOnCameraChangeListener(listener);
            mPinSelectorConfig.map.removeOnMapGestureListener(listener);
        } catch (Exception e) {
        }
    }

    private void registerNetworkReceiver() {
        try {
            // Unregistering first avoids a double registration; exceptions from either step are
            // ignored.
            unRegisterNetworkReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mPinSelectorConfig.context.registerReceiver(networkReceiver, mFilter);
        } catch (Exception e) {
        }
    }

    private void unRegisterNetworkReceiver() {
        try {
            // unregisterReceiver throws if the receiver is not registered, so the exception is
            // caught and ignored.
            mPinSelectorConfig.context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    String getBusinessId() {
        // The bizId as text, or "null" when no config exists; used in log lines.
        return mPinSelectorConfig == null ? "null" : (mPinSelectorConfig.bizId + "");
    }

    int getBusinessIdInt() {
        return mPinSelectorConfig == null ? 0 : mPinSelectorConfig.bizId;
    }

    private void handleMapStable() {
        // isDraging is read before checkMapStopMove and cleared after it, so the stop handler
        // still sees whether this move was a drag.
        boolean isDrag = isDraging;
        isMapStable = true;
        checkMapStopMove(isDrag);
        isDraging = false;
        // The zoom check runs after the stop handling, so marker refresh and snap can follow the
        // address logic.
        checkZoomChanged();
    }

    /**
     * Draws a line from the camera center to the nearest visible recommendation, or removes it
     * when the center is already on that point; with no visible recommendation the line is left
     * unchanged.
     */
    private void addAbsorbLine(CameraPosition cameraPosition) {
        RpcPoi targetRecomm = recommendMarkerController.findVisibleNearestPoi(cameraPosition.target);
        if (targetRecomm != null) {
            LatLng target = new LatLng(targetRecomm.base_info.lat, targetRecomm.base_info.lng);
            if (PoiConfirmCommonUtil.isSameLatLng(cameraPosition.target, target)) {
                fenceController.removeLine();
            } else {
                fenceController.addLine(target, cameraPosition.target);
            }
        }
    }

    /**
     * Fence-controlled version: it does nothing unless fence-must-absorb is on, the markers are
     * shown and a target is found. It draws the line only while started, off the target and inside
     * the current fence, and otherwise removes it.
     */
    private void addAbsorbLineForFenceControl(CameraPosition cameraPosition) {
        RpcPoi targetRecomm =
                fenceController.findTargetRecommend(cameraPosition.target,
                        PoiConfirmLocationStore.getInstance().getRecommendPoiConfirmAddressList());
        if (!FenceController.isFenceMustAbsorb()
                || !recommendMarkerController.isShowMarker()
                || targetRecomm == null) {
            return;
        }

        LatLng target = new LatLng(targetRecomm.base_info.lat, targetRecomm.base_info.lng);
        boolean isPositionInFence = false;
        FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getCurrentFenceInfo();
        if (fenceInfo != null && fenceController != null) {
            isPositionInFence = fenceController.positionIsInFence(fenceInfo, cameraPosition.target);
        }
        if (!cameraPosition.target.equals(target) && isControllerStart && isPositionInFence) {
            fenceController.addLine(target, cameraPosition.target);
        } else {
            fenceController.removeLine();
        }
    }

    private boolean checkNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Connected only when active network info exists and is both available and connected.
        return info != null && info.isAvailable() && info.isConnected();
    }

    /**
     * Stops the running animation first, so the new update replaces it. A level gives a
     * zoom-and-move update and null keeps the zoom. Animated moves take 150 ms and are forced even
     * when the target does not change.
     */
    void animateCamera(LatLng latlng, Padding padding, boolean animate, Float defaultLevel) {
        if (latlng == null) {
            return;
        }
        if (padding != null) {
            PoiBaseLog.i("poiselector", "set map padding left:" + padding.left + ", top: " + padding.top
                    + ", right: " + padding.right + ", bottom: " + padding.bottom);
            mPinSelectorConfig.map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        mPinSelectorConfig.map.stopAnimation();
        CameraUpdate update;
        if (defaultLevel != null) {
            update = CameraUpdateFactory.newLatLngZoom(latlng, defaultLevel);
        } else {
            update = CameraUpdateFactory.newLatLng(latlng);
        }

        if (animate) {
            // 设置强制有动画，不论前后2次位置是否相同
            update.getCameraUpdateParams().alwaysAnimate = true;
            mPinSelectorConfig.map.animateCamera(update, 150, null);
        } else {
            mPinSelectorConfig.map.moveCamera(update);
        }
    }

    /**
     * 移动地图到指定位置，传入level时同时修改缩放级别
     */
    public void animateCameraMayChangeLevel(LatLng latlng, Padding padding, boolean animate, Float defaultLevel) {
        if (latlng == null) {
            return;
        }
        if (padding != null) {
            PoiBaseLog.i("poiselector", "set map padding left:" + padding.left + ", top: " + padding.top
                    + ", right: " + padding.right + ", bottom: " + padding.bottom);
            mPinSelectorConfig.map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        mPinSelectorConfig.map.stopAnimation();
        CameraUpdate update;
        if (defaultLevel != null) {
            update = CameraUpdateFactory.newLatLngZoom(latlng, defaultLevel);
        } else {
            update = CameraUpdateFactory.newLatLng(latlng);
        }

        if (animate) {
            // 设置强制有动画，不论前后2次位置是否相同
            update.getCameraUpdateParams().alwaysAnimate = true;
            mPinSelectorConfig.map.animateCamera(update, 150, null);
        } else {
            mPinSelectorConfig.map.moveCamera(update);
        }
    }

    /**
     * Plays the pin jump after delay ms; when it finishes, the transient circles are shown only if
     * the map center is still on the adsorbed point, so a drag during the jump suppresses them.
     */
    void startAdsorbRecommendAnimation(final LatLng adsorptionLatlng, long delay) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pinMarker != null) {
                    pinMarker.startJumpAnimation(new PoiConfirmMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            if (adsorptionLatlng != null && getMapCenterLatlng() != null
                                    && getRecommendMarkerController() != null
                                    && PoiConfirmCommonUtil.isSameLatLng(adsorptionLatlng, getMapCenterLatlng())) {
                                getRecommendMarkerController()
                                        .showTransientCirclesForMarker(adsorptionLatlng);
                            }
                        }
                    });
                }
            }
        }, delay);
    }

    /**
     * Returns null instead of throwing when the config, map or camera position is missing.
     */
    LatLng getMapCenterLatlng() {
        return mPinSelectorConfig != null && mPinSelectorConfig.map != null
                && mPinSelectorConfig.map.getCameraPosition() != null
                ? mPinSelectorConfig.map.getCameraPosition().target : null;
    }

    public int getPoiConfirmMakeHeight() {
        if (pinMarker != null && mPinSelectorConfig != null) {
            // Returns 0 when no pin marker exists.
            return pinMarker.getMakerHeight(mPinSelectorConfig);
        }
        return 0;
    }

    /**
     * Set to the latest adsorb target, then cleared when the center already matches it.
     */
    private RpcPoi adsorptionAddr = null;

    /**
     * Acts only while started: on a change from disconnected to connected, with no stored pin
     * address and a stable map, it re-runs the map-stop check. It always records the new state for
     * the next comparison.
     */
    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isControllerStart) {
                    boolean nowNetworkConnected = checkNetworkConnected(context);
                    if (nowNetworkConnected && !networkConnected) {
                        if (PoiConfirmLocationStore.getInstance().getPinAddress() == null) {
                            if (isMapStable) {
                                checkMapStopMove(false);
                                recoverNetworkRequest = true;
                            }
                        }
                    }
                    networkConnected = nowNetworkConnected;
                }
            }
        }

    }

    /**
     * One object serves both as the gesture listener and the camera listener, and it drives the
     * drag, stability and touch flags that decide when a map stop is handled.
     */
    class Listener implements Map.OnMapGestureListener, Map.OnCameraChangeListener {

        @Override
        public boolean onDoubleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onSingleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        /**
         * The first scroll of a gesture invalidates tasks, notifies listeners, ensures the pin
         * exists and marks the operation as drag_map. A scroll that resumes a stable map bumps the
         * task id again.
         */
        @Override
        public boolean onScroll(float v, float v1) {
            if (!isDraging) {
                onStartDragging();

                addPoiConfirmMarker();

                isDraging = true;
                setOperation("drag_map");
            }

            if (!isDraged4Track) {
                isDraged4Track = true;
            }
            hasDragged = true;
            if (isMapStable) {
                lastLoadingTaskId.getAndIncrement();
                isMapStable = false;
            }
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;

        }

        @Override
        public boolean onDown(float v, float v1) {
            PoiBaseLog.d("poiselector", "onDown");
            // Holds off stop handling until the finger lifts.
            isTouchUp = false;
            return false;
        }

        @Override
        public boolean onUp(float v, float v1) {
            PoiBaseLog.d("poiselector", "onUp " + getBusinessId());
            // If the camera has already settled, lifting the finger triggers the stop handling
            // here, unless the center equals the stored point.
            isTouchUp = true;

            boolean posIsequal = PoiConfirmCommonUtil.isSameLatLng(PoiConfirmLocationStore.getInstance().getPoiConfirmLatLng(), getMapCenterLatlng());
            //如果用户操作点和之前停留点相同，则不需要进行后续处理
            if (!posIsequal) {
                checkMapStopMove(false);
                checkZoomChanged();
            }

            return false;
        }

        @Override
        public void onMapStable() {
            PoiBaseLog.d("poiselector", "onMapStable " + getBusinessId() + " dep obj:" + PoiConfirmSelector.this.toString() + "--!enableMapStable=" + !enableMapStable);
            //地图发生过移动后才处理静止事件
            if (!enableMapStable) {
                return;
            }

            handleMapStable();
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // The first camera change enables stable handling for all instances and marks the map
            // unstable, so the next stable event runs the stop logic.
            if (!enableMapStable) {
                enableMapStable = true;
            }
            if (isMapStable) {
                isMapStable = false;
                PoiBaseLog.d("poiselector", "onCameraChange " + getBusinessId());
            }

            // The fence controller decides which absorb-line rule applies while the camera moves.
            if (fenceController.isAbsorbControlByFence()) {
                addAbsorbLineForFenceControl(cameraPosition);
            } else {
                addAbsorbLine(cameraPosition);
            }
        }
    }

    /**
     * Callbacks posted to the UI thread for drag start, loading, resolved address, failed lookup
     * and city change.
     */
    public interface OnPoiConfirmAddressChangedListener {
        void onPoiConfirmAddressChanged(ResultReason resultReason, PoiConfirmAddress destination);

        void onStartDragging();

        void onPoiConfirmLoading(String op, LatLng pinLocation, String coType);

        void onFetchAddressFailed(LatLng latLng);

        void onPoiConfirmCityChanged(PoiConfirmAddress poiConfirmAddress);
    }

    public void updateCurrentLocation(Location newLocation) {
        // Null updates are ignored, so the last known location is kept.
        if (newLocation == null) {
            return;
        }
        mCurrentLocation = newLocation;
    }

    public static boolean isHasDragged() {
        return hasDragged;
    }

    public static void setHasDragged(boolean dragged) {
        hasDragged = dragged;
    }

    public void setSugRecPoi(RpcPoi poi) {
        PoiConfirmLocationStore.getInstance().setSugRecPoi(poi);
    }
    /**
     * The stored operation is read by onMapStopMove; only "drag_map" enables snapping to
     * recommendations.
     */
    public void setOperation(String s){PoiConfirmLocationStore.getInstance().setOperation(s);}

    public void setEnableAddAdsorbLine(boolean enable){
        // Forwards to the fence controller, which decides whether absorb lines may be drawn.
        if (fenceController != null){
            fenceController.setEnableAddAdsorbLine(enable);
        }
    }

    public void setAbsorbControlByFence(boolean enable){
        // Chooses between addAbsorbLineForFenceControl and addAbsorbLine in onCameraChange.
        if (fenceController!= null){
            fenceController.setAbsorbLineControlByFence(enable);
        }
    }
}

/*
 * Keeps a pickup point pinned to the centre of a map and resolves its address. Camera, gesture and
 * location callbacks arrive through one inner Listener, which tracks whether the finger is up and
 * the map has stopped. When both hold, the controller either re-announces the address cached in
 * the shared DepartureLocationStore or starts a DepartureLoadingTask for the new centre. Results
 * come back as events in onReceive and are posted to every registered listener on the UI thread.
 * onStart must run before anything else works and onStop undoes its registrations. Static fields
 * carry state from one controller instance to the next.
 */
package com.didi.sdk.map.mapbusiness.departure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mapbusiness.LocalModelHelper;
import com.didi.sdk.map.mapbusiness.departure.bubble.DepartureBubble;
import com.didi.sdk.map.mapbusiness.departure.bubble.DepartureBubbleFactory;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mapbusiness.departure.extra.ISupportCallback;
import com.didi.sdk.map.mapbusiness.departure.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureCityModel;
import com.didi.sdk.map.mapbusiness.departure.recommend.RecommendDepartureController;
import com.didi.sdk.map.mapbusiness.departure.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mapbusiness.departure.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureMarkerView;
import com.didi.sdk.map.mapbusiness.reverselocation.model.IReverseModel;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.WindowUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DepartureController {

    /**
     * Distance in metres, compared with the Location.distanceBetween result in
     * checkUserFiftyMeters; the user must move farther than this before the pin is recentred.
     */
    private static final double DISTANCE_LOCATION_CHANGE_THRESHOLD = 30;

    /**
     * Five minutes in milliseconds (300000). Time in the background after which returning to the
     * foreground recentres the pin on the user.
     */
    private static final long INACTIVE_INTERVAL = 5 * 60 * 1000;

    public static final String TAG = DepartureController.class.getSimpleName();
    /**
     * 下一次上车点设置为初始化时需要移动到的目标经纬度
     */
    private static LatLng initLatLng;
    /**
     * 下次上车点设置为初始化时需要设置的搜索地址相关，都是null代表空
     */
    private static Address searchSelAddr;
    /**
     * Set together with searchSelAddr in setSearchSelAddr; onStop clears searchSelAddr but leaves
     * this value in place.
     */
    private static String language;

    /**
     * Static, so it is shared by all instances. Once true, checkUserFiftyMeters only refreshes its
     * reference point and no longer moves the camera.
     */
    private static boolean hasDragged = false;
    /**
     * True from onStart to onStop of an instance; while it is true, setInitLatLng ignores its
     * argument.
     */
    private static boolean existStartedController = false;
    /**
     * Static gate for onMapStable callbacks, which are dropped until the first onCameraChange or
     * forceMapStable sets it; nothing shown here sets it back to false.
     */
    private static boolean enableMapStable = false;
    /**
     * Static; once it becomes true, reAddDepartureMarker does nothing for any instance.
     */
    private static boolean reAddedDepartureMarker = false;
    /**
     * Values passed to onStateChanged for foreground (ACTIVE) and background (INACTIVE).
     */
    public static final int ACTIVE = 1;
    public static final int INACTIVE = 0;

    /**
     * Action of the local broadcast that onReceive sends when a geo-fence change event arrives;
     * the two keys below carry the old and new int arrays.
     */
    public static final String ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED =
            "com.didi.sdk.map.mapbusiness.ACTION_GEO_FENCE_CHANGED";
    public static final String OLD_GEO_FENCE_DATA_KEY = "OLD_GEO_FENCE_DATA_KEY";
    public static final String NEW_GEO_FENCE_DATA_KEY = "NEW_GEO_FENCE_DATA_KEY";

    /**
     * Receives the dispatch callbacks; addDepartureAddressChangedListener rejects duplicates, so
     * each listener is called once per dispatch.
     */
    private List<OnDepartureAddressChangedListener> departureAddressChangedLisnters =
            new ArrayList<>();
    /**
     * Null until addDepartureMarker succeeds, which needs a map with nonzero width; reset to null
     * by removeDepartureMarker.
     */
    private HpDepartureMarker hpDepartureMarker;
    private DepartureParam mDepartureParam;
    private Context mContext;
    private ISupportCallback mListener;
    /**
     * Reference position for auto-recentring. Filled from the last known fix or the first location
     * update, and replaced only when the user moves past the threshold.
     */
    private LatLng userLatlng;

    private RecommendDepartureController recommendDepartureController;
    /**
     * Values of DefaultEvent.what that onReceive checks: success and failure of an address lookup,
     * and a geo-fence change.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;
    public static final int WHAT_GEO_FENCE_ALREADY_CHANGED = 3;

    private int bizId;

    /**
     * 当前是否处于拖动状态
     */
    private boolean isDraging = false;
    /**
     * 底图是否处于静止状态
     */
    private boolean isMapStable = false;
    /**
     * 手指是否抬起
     */
    private boolean isTouchUp = true;
    /**
     * 记录上一次的zoom值
     */
    private float lastZoom = -1;

    /**
     * One instance serves as camera, gesture and location listener, so register and unregister can
     * always pass the same object.
     */
    private Listener listener = new Listener();
    private NetworkReceiver networkReceiver = new NetworkReceiver();
    /**
     * Generation counter for loading tasks. It is bumped when a drag starts, when the camera moves
     * or a scroll arrives while the map is stable, and in onStop. A new task takes
     * incrementAndGet, so getLastLoadingTaskId always returns the newest generation.
     */
    private AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);
    /**
     * Recommended address the centre should snap to. performNewMapStopTask passes it to the next
     * task and clears it, so it is used once.
     */
    private Address adsorptionAddr = null;

    private boolean isControllerStart = false;

    /**
     * Set when a drag starts, when loading starts, or when onStart animates toward the cached
     * point; cleared when a response event arrives. While it is set and the map stops on the
     * cached point, onMapStopMove re-announces the cached address instead of loading again.
     */
    private boolean needNotifyAddressByStartDrag = false;
    private boolean appHasStoppedOnce = false;
    /**
     * Time the app went to the background, in milliseconds; -1 means no pending background period.
     */
    private long appInactiveTime = -1;
    private boolean networkConnected = false;
    private Address mFirstAdsorbAddr; //首次吸附地址，dispatchOnDepartureAddressChanged重置

    /**
     * Only read and written through the accessors below.
     */
    private boolean firstPin=true;

    public boolean isFirstPin() {
        return firstPin;
    }

    public void setFirstPin(boolean firstPin) {
        this.firstPin = firstPin;
    }

    /**
     * 设置下一次上车点初始化时需要移动到的目标经纬度
     * @param latLng 目标经纬度
     */
    public static void setInitLatLng(LatLng latLng) {
        // The value is kept only when no controller is running, so a started controller is never
        // redirected by this call.
        if (!existStartedController) { //确保前一个控制器已经停止
            initLatLng = latLng;

            Logger.t("DepartureController")
                    .i("设置下一次上车点初始化时需要移动到的目标经纬度:" + latLng.latitude + "," + latLng.longitude);
        }

    }

    /**
     * Copies bizId, context and listener out of the param; the recommendation controller is built
     * from the same param.
     */
    public DepartureController(DepartureParam param) {
        this.mDepartureParam = param;
        this.bizId = param.bizId;
        this.mContext = param.context;
        this.mListener = param.listener;
        recommendDepartureController = new RecommendDepartureController(param);
    }

    /**
     * 获取最近一次的定位，mContext为空时返回null
     */
    public DIDILocation getLastLocation() {
        if (mContext == null) {
            return null;
        }
        return DIDILocationManager.getInstance(mContext).getLastKnownLocation();
    }

    /**
     * 启动上车点控制器
     * @param isMoveToLastDeparture 是否需要移动到上次的上车点
     */
    public void onStart(boolean isMoveToLastDeparture) {
        // Same as the two-argument form with no reverse model.
        onStart(isMoveToLastDeparture, null);
    }

    /**
     * 启动上车点控制器
     */
    public void onStart(boolean isMoveToLastDeparture, IReverseModel iReverseModel) {

        // Repeated calls without onStop do nothing. Three outcomes follow in priority order: a
        // pending initLatLng, then a cached address in the current language, then the user's last
        // known location.
        if (!isControllerStart) {

            Logger.t("DepartureController").i("onStart " + getBusinessId() + " dep obj:" + toString());

            isControllerStart = true;
            existStartedController = true;

            // Passed only to initDepartureMarkerToUserLocation in the last branch, where it sets
            // the history-reverse and first-adsorb flags before the camera moves.
            boolean needResetHistoryReserveAndFirstAdsrob = false;

            // Starting fresh: the shared store is cleared and any pending initial point is
            // discarded.
            if (!isMoveToLastDeparture) { // 不移动到上次一地址
                DepartureLocationStore.getInstance().clear();
                needResetHistoryReserveAndFirstAdsrob = true;
                initLatLng = null;
            }
            // Fills userLatlng only if it is still null, so a reference point from an earlier run
            // is kept.
            resetUserLatLng();
            lastZoom = -1;
            // registerListener unregisters first, so this never adds the same listener twice.
            registerListener();
            DepartureLocationStore.getInstance().registerReceiver(this);
            DepartureLocationStore.getInstance().setReverseModel(iReverseModel);
            // Baseline connectivity, so NetworkReceiver reacts only to a change from disconnected
            // to connected.
            networkConnected = checkNetworkConnected(getDepartureParam().getContext());
            registerNetworkReceiver();

            DepartureAddress departureAddress = DepartureLocationStore.getInstance()
                    .getDepartureAddress();

            // A caller-supplied point wins. If the camera is already there, no camera movement
            // will occur to end in a stable callback, so stop handling is forced directly;
            // otherwise the animation's stable callback starts loading. The point is consumed
            // afterwards.
            if (initLatLng != null) {
                //优先以传入的上车点为主
                if (hpDepartureMarker == null && mDepartureParam.getMap().getWidth() != 0) {
                    addDepartureMarker();
                }
                DepartureLocationStore.getInstance().clear();
                disableCheckDistance();
                Logger.t("DepartureController")
                        .i("存在“初始化时需要移动的经纬度”:" + initLatLng.latitude + "," + initLatLng.longitude);

                if (LatLngUtil.isSameLatLng(mDepartureParam.getMap().getCameraPosition().target,
                        initLatLng)) {
                    forceMapStable();
                } else {
                    animateCamera(initLatLng);
                }
                initLatLng = null;
            } else {

                // The cache is reused only if an address and coordinates exist and its language
                // equals the current locale. For example, a cache written in another language
                // falls through to the user-location branch.
                if (departureAddress != null && departureAddress.getAddress() != null &&
                        DepartureLocationStore.getInstance().getDepartureLatLng() != null &&
                        LocaleCodeHolder.getInstance().getCurrentLang()
                                .equals(departureAddress.getLanguage())) {

                    if (hpDepartureMarker == null && mDepartureParam.getMap().getWidth() != 0) {
                        addDepartureMarker();
                    }

                    LatLng lastLatlng =
                            DepartureLocationStore.getInstance().getDepartureLatLng(getBusinessIdInt());

                    // A recommended-point cache while recommendation markers are hidden is
                    // dropped, so the point is loaded anew once the camera settles there.
                    if (!recommendDepartureController.isShowMarker()
                            && departureAddress.isRecommendPoi()) {
                        DepartureLocationStore.getInstance().clear();
                        if (LatLngUtil.isSameLatLng(
                                mDepartureParam.getMap().getCameraPosition().target, lastLatlng)) {
                            Logger.t("DepartureController")
                                    .i("onStart state1 " + getBusinessId());
                            forceMapStable();
                        } else {
                            Logger.t("DepartureController")
                                    .i("onStart state2 " + getBusinessId());
                            animateCamera(lastLatlng);
                        }
                    } else {
                        // Recommendation markers are refreshed. Then either the cached address is
                        // announced immediately, or the flag is set and the camera animates so
                        // that onMapStopMove announces it on arrival.
                        updateRecommendDepartureMarks();

                        if (LatLngUtil.isSameLatLng(
                                mDepartureParam.getMap().getCameraPosition().target, lastLatlng)) {
                            Logger.t("DepartureController")
                                    .i("onStart state3 " + getBusinessId());
                            // Marked stable directly rather than through handleMapStable, so no
                            // new loading task starts for the cached point.
                            isMapStable = true;

                            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                                    departureAddress.getAddress(), departureAddress.isCrossRecommendPoi(), departureAddress.isSubRecommendPoi(),
                                    mDepartureParam.getMap().getCameraPosition().target,
                                    bizId, true, departureAddress.getLanguage());
                        } else {
                            Logger.t("DepartureController")
                                    .i("onStart state4 " + getBusinessId());
                            needNotifyAddressByStartDrag = true;
                            animateCamera(lastLatlng);
                        }
                    }
                } else {
                    Logger.t("DepartureController")
                            .i("onStart state5 " + getBusinessId());
                    // Without a fix nothing happens here; the first onLocationChanged places the
                    // marker instead.
                    if (getLastLocation() != null) {
                        Logger.t("DepartureController")
                                .i("onStart state5-1 " + getBusinessId());
                        //有定位，即刻更新marker
                        initDepartureMarkerToUserLocation(needResetHistoryReserveAndFirstAdsrob);
                    }
                }
            }
        }
    }

    /**
     * Falls back to screen height minus status bar height before the map is laid out. For example,
     * 2340 - 80 gives 2260.
     */
    private int getMapHeight() {
        int mapHeight = mDepartureParam.getMap().getHeight();
        if (0 == mapHeight) {
            mapHeight = SystemUtil.getScreenHeight()
                    - WindowUtil.getStatusBarHeight(mDepartureParam.getContext());
        }
        Logger.t("DepartureController").i("mapHeight=" + mapHeight);
        return mapHeight;
    }

    /**
     * 设置入口搜索相关，需要设置searchSelAddr,language不为空时才激活该标志
     */
    public static Address getSearchSelAddr() {
        return searchSelAddr;
    }

    public static String getLanguage() {
        return language;
    }

    /**
     * Both values are replaced together; pass null for both to clear.
     */
    public static void setSearchSelAddr(Address address, String language) {
        searchSelAddr = address;
        DepartureController.language = language;
    }

    /**
     * 标记距离提示对话框已显示过，不再触发距离检查
     */
    public static void disableCheckDistance() {
        // Sets a static flag on DepartureLoadingTask that stays set for every later controller.
        DepartureLoadingTask.hasShowedDistanceExceedDialog = true;
    }

    /**
     * Returns true if a drag event is happen.
     * @return true if a drag event is happen.
     */
    public static boolean isHasDragged() {
        return hasDragged;
    }

    private boolean addrPoiSame = false;

    public void setAddrPoiSame(boolean addrPoiSame) {
        this.addrPoiSame = addrPoiSame;
    }

    public boolean isAddrPoiSame(){
        return addrPoiSame;
    }

    /**
     * Besides the flag, this turns off history reverse and first adsorption.
     * resetHistoryReserveAndFirstAdsrob turns them back on.
     */
    public static void setHasDragged(boolean hasDragged) {
        DepartureController.hasDragged = hasDragged;
        DepartureLocationStore.getInstance().setNeedReverseHistory(false);
        DepartureLoadingTask.needAdsorbFirst = false;

    }

    /**
     * Acts only on a started controller. Bumping the task counter makes the generation of any task
     * already running older than getLastLoadingTaskId, and the markers added by this controller
     * are removed.
     */
    public synchronized void onStop() {
        if (isControllerStart) {
            Logger.t("DepartureController").i("onStop " + getBusinessId() + " dep obj:" + toString());
            isControllerStart = false;
            existStartedController = false;
            searchSelAddr = null;
            unRegisterListener();
            unRegisterNetworkReceiver();
            DepartureLocationStore.getInstance().removeReceiver(this);
            DepartureLocationStore.getInstance().setReverseModel(null);
            removeDepartureMarker();
            lastLoadingTaskId.getAndIncrement();
            initLatLng = null;
            recommendDepartureController.removeRecommendDepartureMarks();
        }

    }

    public DepartureParam getDepartureParam() {
        return mDepartureParam;
    }

    DepartureAddress getPreDepartureAddress() {
        return DepartureLocationStore.getInstance().getPreDepartureAddress();
    }

    RecommendDepartureController getRecommendDepartureController() {
        return recommendDepartureController;
    }

    /**
     * Compares the camera centre with the last known fix using LatLngUtil.getDistance. It returns
     * false when either point is missing. For example, threshold 50 with a distance of 40 returns
     * true.
     */
    public boolean isNearBetweenDepartureAndUserLocation(int threshold) {
        LatLng departureLatLng =
                mDepartureParam.getMap().getCameraPosition() != null ? mDepartureParam.getMap().getCameraPosition().target
                        : null;
        LatLng userLatLng = getLastLocation() != null ? new LatLng(getLastLocation().getLatitude(),
                getLastLocation().getLongitude()) : null;
        return departureLatLng != null && userLatLng != null
                && LatLngUtil.getDistance(departureLatLng.latitude, departureLatLng.longitude,
                userLatLng.latitude, userLatLng.longitude) <= threshold;
    }

    /**
     * Returns null when there is no marker, no marker view or no bubble layout to build into.
     */
    public <T extends DepartureBubble> T createDepartureBubble(Class<T> clazz) {
        if (hpDepartureMarker != null && hpDepartureMarker.getMarker() != null
                && hpDepartureMarker.getMarker().getBubbleLayout() != null) {
            return DepartureBubbleFactory.createDepartureBubble(clazz,
                    hpDepartureMarker.getMarker().getBubbleLayout());
        }
        return null;
    }

    public void removeDepartureBubble() {
        if (hpDepartureMarker != null && hpDepartureMarker.getMarker() != null) {
            hpDepartureMarker.getMarker().removeBubbleLayout();
        }
    }

    public static boolean isExistStartedController() {
        return existStartedController;
    }

    public HpDepartureMarker getHpDepartureMarker() {
        return hpDepartureMarker;
    }

    /**
     * Event-bus entry for lookup results and geo-fence changes; events of other types are ignored.
     */
    @EventReceiver
    public void onReceive(DefaultEvent defaultEvent) {
        String type = defaultEvent.getType();
        if (TextUtils.equals(type, "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
            // On success the pending re-announce flag is cleared, listeners get the address, and
            // then the city is compared with the previous one.
            if (defaultEvent.what == WHAT_RESPONSE_SUCCESS_FROM_DRAG) {
                DepartureAddress departureAddress = (DepartureAddress) defaultEvent.obj;
                needNotifyAddressByStartDrag = false;
                dispatchOnDepartureAddressChanged(departureAddress);
                detectCity(departureAddress);
                Logger.t("DepartureController").i("onReceive departure address success " + getBusinessId());
            } else if (defaultEvent.what == WHAT_RESPONSE_ERROR_FROM_DRAG) {
                needNotifyAddressByStartDrag = false;
                Logger.t("DepartureController").i("onReceive departure address fail " + getBusinessId());
                dispatchOnFetchDepartureAddressFailed();
            }
        } else if (TextUtils.equals(type, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED")) {
            // Forwards the old and new int arrays as a local broadcast; requires a context and a
            // Bundle payload.
            if (defaultEvent.what == WHAT_GEO_FENCE_ALREADY_CHANGED && mContext != null) {
                if (defaultEvent.obj instanceof Bundle) {
                    Bundle bundle = (Bundle) defaultEvent.obj;
                    Intent intent = new Intent();
                    intent.setAction(ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED);
                    intent.putExtra(OLD_GEO_FENCE_DATA_KEY, bundle.getIntArray(OLD_GEO_FENCE_DATA_KEY));
                    intent.putExtra(NEW_GEO_FENCE_DATA_KEY, bundle.getIntArray(NEW_GEO_FENCE_DATA_KEY));
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * With no previous city model, any address counts as a city change. Otherwise both ids must be
     * positive and different and both names non-empty. For example, previous id 1 and new id 2
     * dispatch, but new id 0 does not.
     */
    private void detectCity(DepartureAddress mDepartureAddress) {

        if (mDepartureAddress == null || mDepartureAddress.getAddress() == null) {
            return;
        }
        DepartureCityModel mDepartureCityModel = DepartureLocationStore.getInstance()
                .getPreDepartureCityModel();
        if (mDepartureCityModel == null) {
            dispatchOnDepartureCityChanged(mDepartureAddress);
            return;
        }

        String cStartCityName = mDepartureCityModel.getCityName();
        String cEndCityName = mDepartureAddress.getAddress().cityName;

        int cEndId = mDepartureAddress.getAddress().cityId;
        int cStartId = mDepartureCityModel.getCityId();

        if (cEndId != cStartId
                && cEndId > 0
                && cStartId > 0
                && !TextUtils.isEmpty(cStartCityName)
                && !TextUtils.isEmpty(cEndCityName)) {
            dispatchOnDepartureCityChanged(mDepartureAddress);
        }
    }

    /**
     * Ignores a listener that is already registered.
     */
    public void addDepartureAddressChangedListener(
            OnDepartureAddressChangedListener onDepartureAddressChangedListener) {
        if (!departureAddressChangedLisnters.contains(onDepartureAddressChangedListener)) {
            departureAddressChangedLisnters.add(onDepartureAddressChangedListener);
        }
    }

    public void removeDepartureAddressChangedListener(
            OnDepartureAddressChangedListener onDepartureAddressChangedListener) {
        if (departureAddressChangedLisnters.contains(onDepartureAddressChangedListener)) {
            departureAddressChangedLisnters.remove(onDepartureAddressChangedListener);
        }
    }

    /**
     * Each listener gets its own runnable posted to the UI thread. The flag is set synchronously,
     * before any listener runs.
     */
    void dispatchOnStartDragging() {
        needNotifyAddressByStartDrag = true;
        for (final OnDepartureAddressChangedListener onDepartureAddressChangedListener : departureAddressChangedLisnters) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.t("DepartureController").i("对外回调：触发点开始拖动");
                    onDepartureAddressChangedListener.onStartDragging();
                }
            });
        }
    }

    void dispatchOnDepartureLoading() {
        needNotifyAddressByStartDrag = true;
        for (final OnDepartureAddressChangedListener onDepartureAddressChangedListener : departureAddressChangedLisnters) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.t("DepartureController").i("对外回调：出发点开始Loading");
                    onDepartureAddressChangedListener.onDepartureLoading();
                }
            });

        }
    }

    /**
     * The stored city model is updated synchronously, so the next detectCity compares against this
     * city even before listeners run.
     */
    void dispatchOnDepartureCityChanged(final DepartureAddress mDepartureAddress) {
        if (mDepartureAddress.getAddress() != null) {
            DepartureLocationStore.getInstance().setPreDepartureCityModel(
                    new DepartureCityModel(mDepartureAddress.getAddress().cityName,
                            mDepartureAddress.getAddress().cityId));
        }
        for (final OnDepartureAddressChangedListener onDepartureAddressChangedListener : departureAddressChangedLisnters) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.t("DepartureController").i("对外回调：出发点城市发生变化:" + mDepartureAddress.getAddress().cityName);
                    onDepartureAddressChangedListener.onDepartureCityChanged(mDepartureAddress);
                }
            });
        }
    }

    /**
     * Removal goes through the static HpDepartureMarker.removeMarker with this param, then the
     * reference is dropped.
     */
    private void removeDepartureMarker() {
        if (hpDepartureMarker != null) {
            HpDepartureMarker.removeMarker(mDepartureParam);
            hpDepartureMarker = null;
        }
    }

    /**
     * Rebuilds the marker at the current centre. The static flag allows this only once across all
     * instances.
     */
    private synchronized void reAddDepartureMarker() {
        if (hpDepartureMarker != null && !reAddedDepartureMarker) {
            Logger.t("DepartureController").i("Readd departure marker");
            reAddedDepartureMarker = true;
            removeDepartureMarker();
            addDepartureMarker();
        }
    }

    /**
     * The marker is placed at the camera target and only while none exists and the map has nonzero
     * width.
     */
    private void addDepartureMarker() {

        if (hpDepartureMarker == null && mDepartureParam.getMap().getWidth() != 0) {
            Logger.t(TAG).d("addDepartureMarker " + mDepartureParam.getMap().getCameraPosition().target);
            hpDepartureMarker = HpDepartureMarker.addMarker(mDepartureParam,
                    mDepartureParam.getMap().getCameraPosition().target);
        }
    }

    /**
     * Inside each posted runnable, the address is flagged as forced adsorption when its position
     * matches mFirstAdsorbAddr; that field is then cleared.
     */
    void dispatchOnDepartureAddressChanged(final DepartureAddress address) {

        for (final OnDepartureAddressChangedListener onDepartureAddressChangedListener : departureAddressChangedLisnters) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.t("DepartureController")
                            .i("对外回调：出发点地址发生变化:" + address.getDepartureDisplayName());
                    if (mFirstAdsorbAddr != null && LatLngUtil.isSameLatLng(new LatLng(mFirstAdsorbAddr.latitude,
                            mFirstAdsorbAddr.longitude), new LatLng(address.getAddress().latitude, address.getAddress().longitude))) {
                        address.setIsForceAbsorbAddr(true);
                    } else {
                        address.setIsForceAbsorbAddr(false);
                    }
                    mFirstAdsorbAddr = null;
                    onDepartureAddressChangedListener.onDepartureAddressChanged(address);
                }
            });

        }
    }

    /**
     * Posted per listener on the UI thread, like the other dispatch methods.
     */
    void dispatchOnFetchDepartureAddressFailed() {
        for (final OnDepartureAddressChangedListener onDepartureAddressChangedListener : departureAddressChangedLisnters) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.t("DepartureController").i("对外回调：出发点反查失败");
                    onDepartureAddressChangedListener.onFetchAddressFailed();
                }
            });
        }
    }

    /**
     * Marks a drag, which also stops auto-recentring, and invalidates the current task generation
     * before telling listeners.
     */
    private void onStartDragging() {
        setHasDragged(true);
        lastLoadingTaskId.getAndIncrement();
        dispatchOnStartDragging();
    }

    private void onDraging() {

    }

    /**
     * Decides between reusing the cache and loading. If the centre lands on a shown recommendation
     * marker, its circles are removed first.
     */
    private void onMapStopMove(boolean trigger) {
        Logger.t("DepartureController").v("onMapStopMove");
        LatLng centerLatlng = mDepartureParam.getMap().getCameraPosition().target;

        RecommendDepartureMarker recommendDepartureMarker = recommendDepartureController.findMarker(
                centerLatlng);
        if (recommendDepartureMarker != null && recommendDepartureMarker.isShowMarker()) {
            recommendDepartureController.removeMarkerCircles();
        }
        boolean isMapStopMove = false;

        DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();

        // A load is needed when there is no valid cache for the current language or the centre
        // moved off the cached point.
        if (departureAddress == null || departureAddress.getAddress() == null ||
                DepartureLocationStore.getInstance().getDepartureLatLng() == null ||
                !LocaleCodeHolder.getInstance().getCurrentLang()
                        .equals(departureAddress.getLanguage())) {
            isMapStopMove = true;
        } else {
            if (!LatLngUtil.isSameLatLng(centerLatlng, DepartureLocationStore.getInstance()
                    .getDepartureLatLng())) {
                isMapStopMove = true;
            } else {
                Logger.t("DepartureController").v("centerLatlng getDepartureLatLng isSameLatLng");
            }
        }

        // The centre sits on the cached point and listeners were told a drag or loading started,
        // so the cached address is re-announced instead of sending a new request.
        if (!isMapStopMove && needNotifyAddressByStartDrag) {
            DepartureLocationStore.getInstance()
                    .notifyDepartureAddressChanged(departureAddress.getAddress(),
                            departureAddress.isCrossRecommendPoi(), departureAddress.isSubRecommendPoi(),
                            centerLatlng, bizId, true, departureAddress.getLanguage());
            Logger.t("DepartureController").i("notifyDepartureAddressChanged");
        }

        if (isMapStopMove) {
            Logger.t("DepartureController").i("performNewMapStopTask");
            performNewMapStopTask(trigger);
        }
    }

    /**
     * Takes the pending adsorption address and clears the field, so a later stop does not reuse
     * it.
     */
    private void performNewMapStopTask(boolean trigger) {

        Address caddressSelAddr=adsorptionAddr;
        if (adsorptionAddr==null){
            Logger.t("DepartureController2").i("adsorptionAddr is null");
        }else{
            Logger.t("DepartureController2").i("adsorptionAddr non null");
        }
        adsorptionAddr = null;

        // Once the guide has been shown, a local flag for the departure notice is recorded once
        // per context.
        if (HpDepartureMarker.hasShowedGuide) {
            if (mDepartureParam != null) {
                if (!LocalModelHelper.getInstance().isHasLoadDepartNotication(mDepartureParam.context)) {
                    LocalModelHelper.getInstance().setHasLoadDepartNotication(mDepartureParam.context);
                }
            }
        }

        Logger.t("DepartureController").i("performNewMapStopTask " + getBusinessId());
        // Each task gets a fresh generation. For example, a counter at 4 gives this task 5, and
        // getLastLoadingTaskId returns 5 until the next bump.
        DepartureLoadingTask.performNewTask(this, trigger,
                lastLoadingTaskId.incrementAndGet(),caddressSelAddr);
    }

    int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }

    /**
     * Both conditions must hold. It is called from onUp and from handleMapStable, so whichever of
     * finger-up and map-stable comes last triggers the stop handling.
     */
    private void checkMapStopMove(boolean trigger) {
        if (isTouchUp && isMapStable) {
            Logger.t("DepartureController").i("checkMapStopMove");
            onMapStopMove(trigger);
        }
    }

    private void onZoomChanged() {
        updateRecommendDepartureMarks();
    }

    public void setShowRecommendDeparture(boolean isShowRecommendDeparture) {
        recommendDepartureController.setShowMarker(isShowRecommendDeparture);
    }

    void updateRecommendDepartureMarks() {
        updateRecommendDepartureMarks(true);
    }

    /**
     * Does nothing while markers are hidden. The posted runnable re-checks that the controller is
     * started and the locale is zh-CN, because the state can change before it runs.
     */
    void updateRecommendDepartureMarks(final boolean offerAdsort) {
        if (!recommendDepartureController.isShowMarker()) {
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDepartureParam == null || !isControllerStart || !LocaleCodeHolder.getInstance()
                        .getCurrentLang().equals("zh-CN")) {
                    return;
                }

                recommendDepartureController.addRecommendDepartureMarks(
                        DepartureLocationStore.getInstance().getRecommendDepartureAddressList(),
                        new RecommendDepartureMarker.OnRDMarkClickListener() {
                            @Override
                            public void onClick(RecommendDepartureMarker marker) {
                                // Tapping a recommended point counts as a drag, moves the camera
                                // there and starts the jump animation after 500 ms.
                                setHasDragged(true);
                                LatLng markPoint = new LatLng(marker.getAddress().getLatitude(),
                                        marker.getAddress().getLongitude());
                                animateCamera(markPoint);
                                DepartureTrack.trackRecommendDragAdsorb(adsorptionAddr);
                                startAdsorbRecommendAnimation(markPoint, 500);
                            }
                        });
                // With offerAdsort, a recommended point near the centre is looked up and, if
                // found, becomes the adsorption target of a new task.
                if (offerAdsort) {
                    LatLng mapCenterPoint = getMapCenterLatlng();
                    adsorptionAddr = recommendDepartureController.sensing(mapCenterPoint,
                            DepartureLocationStore.getInstance().getRecommendDepartureAddressList());

                    // A point already exactly at the centre is dropped, so no extra task starts
                    // for where the map already is.
                    if (adsorptionAddr != null && LatLngUtil.isCompletedSameLatLng(mapCenterPoint,
                            new LatLng(adsorptionAddr.getLatitude(), adsorptionAddr.getLongitude()))) {
                        adsorptionAddr = null;
                    }
                    if (adsorptionAddr != null) {
                        Logger.t("DepartureController").i("performNewMapStopTask again.");
                        performNewMapStopTask(false);
                    }
                }
            }
        });
    }

    /**
     * lastZoom is -1 after onStart, so the first check with the map stable and the finger up
     * always counts as a zoom change.
     */
    private void checkZoomChanged() {

        if (isTouchUp && isMapStable
                && lastZoom != mDepartureParam.getMap().getCameraPosition().zoom) {
            lastZoom = (float) mDepartureParam.getMap().getCameraPosition().zoom;
            onZoomChanged();
        }
    }

    private void resetUserLatLng() {
        if (userLatlng == null && getLastLocation() != null) {
            userLatlng =
                    new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude());
        }
    }

    /**
     * Runs stable handling directly, for cases where the camera will not move and so no stable
     * callback will arrive.
     */
    public void forceMapStable() {
        if (!enableMapStable) {
            enableMapStable = true;
        }
        handleMapStable();
    }

    /**
     * 检查位置，如果与用户实时位置的距离大于30米，则移动到用户的实时位置
     */
    private void checkUserFiftyMeters(DIDILocation location) {
        // The first fix only seeds the reference point. After a drag nothing else happens. For
        // example, a 45 m move replaces the reference and recentres; a 20 m move keeps the old
        // reference, so small moves add up until one passes 30 m.
        if (location == null) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        if (userLatlng == null) {
            userLatlng = new LatLng(latitude, longitude);
        }
        if (hasDragged) {
            return;
        }

        float[] results = new float[1];
        Location.distanceBetween(userLatlng.latitude, userLatlng.longitude, latitude, longitude,
                results);
        float distance = results[0];
        if (distance > DISTANCE_LOCATION_CHANGE_THRESHOLD) {
            Logger.t("DepartureController").i("自动归位，用户移动" + distance + "米");
            userLatlng = new LatLng(latitude, longitude);
            if (!LatLngUtil.isSameLatLng(mDepartureParam.getMap().getCameraPosition().target,
                    userLatlng)) {
                // Set before the animation so the task started when it settles reverses history
                // and adsorbs first.
                resetHistoryReserveAndFirstAdsrob();
                animateCamera(userLatlng);
            }
        }
    }

    private void resetHistoryReserveAndFirstAdsrob() {
        DepartureLocationStore.getInstance().setNeedReverseHistory(true);
        DepartureLoadingTask.needAdsorbFirst = true;
    }

    /**
     * Acts only while there is no marker. Once a marker exists, location updates reach only
     * checkUserFiftyMeters.
     */
    private void initDepartureMarkerToUserLocation(boolean needResetHistoryReserveAndFirstAdsrob) {
        if (hpDepartureMarker == null && mDepartureParam.getMap().getWidth() != 0) {
            if (getLastLocation() == null) {
                return;
            }
            resetUserLatLng();
            addDepartureMarker();
            moveDepartureToUserLocation(needResetHistoryReserveAndFirstAdsrob);
        }
    }

    /**
     * 将上车点移动到用户当前位置
     */
    private void moveDepartureToUserLocation(boolean needResetHistoryReserveAndFirstAdsrob) {
        // Returns early when the fix, map, camera or target is missing.
        if (mDepartureParam == null || getLastLocation() == null
                || mDepartureParam.getMap() == null
                || mDepartureParam.getMap().getCameraPosition() == null
                || mDepartureParam.getMap().getCameraPosition().target == null) {
            return;
        }
        LatLng target =
                new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude());
        // The camera is already at the user, so no move will produce a stable callback; stop
        // handling is forced instead.
        if (LatLngUtil.isSameLatLng(mDepartureParam.getMap().getCameraPosition().target, target)) {
            Logger.t("DepartureController")
                    .i("moveDepartureToUserLocation forceMapStable " + getBusinessId());
            forceMapStable();
        } else {
            Logger.t("DepartureController")
                    .i("moveDepartureToUserLocation moveCamera " + getBusinessId());
            if (needResetHistoryReserveAndFirstAdsrob) {
                resetHistoryReserveAndFirstAdsrob();
            }

            animateCamera(target);
        }
    }

    /**
     * 获取出发点的位置
     *
     * @return LatLng 地址位置
     */
    public LatLng getDepartureMarkerLatLng() {
        return mDepartureParam.getMap().getCameraPosition().target;

    }

    /**
     * Unregisters first so repeated calls, such as those from onStateChanged, never
     * double-register. Location updates use the default option with a module key set.
     */
    private void registerListener() {
        unRegisterListener();
        mDepartureParam.getMap().addOnCameraChangeListener(listener);
        mDepartureParam.getMap().addOnMapGestureListener(listener);
        DIDILocationUpdateOption option = DIDILocationManager.getInstance(mDepartureParam.context)
                .getDefaultLocationUpdateOption();
        option.setModuleKey("didimapbusiness");
        DIDILocationManager.getInstance(mDepartureParam.context)
                .requestLocationUpdates(listener, option);
    }

    /**
     * Exceptions are swallowed so that unregistering works even when nothing was registered.
     */
    private void unRegisterListener() {
        try {
            mDepartureParam.getMap().removeOnCameraChangeListener(listener);
            mDepartureParam.getMap().removeOnMapGestureListener(listener);
            DIDILocationManager.getInstance(mDepartureParam.context).removeLocationUpdates(listener);
        } catch (Exception e) {
        }
    }

    /**
     * Listens for connectivity changes; the existing receiver is unregistered first.
     */
    private void registerNetworkReceiver() {
        try {
            unRegisterNetworkReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mDepartureParam.getContext().registerReceiver(networkReceiver, mFilter);
        } catch (Exception e) {
        }
    }

    private void unRegisterNetworkReceiver() {
        try {
            mDepartureParam.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the string "null" when no param is set, for use in log lines.
     */
    String getBusinessId() {
        return mDepartureParam == null ? "null" : mDepartureParam.bizId + "";
    }

    int getBusinessIdInt() {
        return mDepartureParam == null ? 0 : mDepartureParam.bizId;
    }

    /**
     * trigger records whether this stop ended a drag. isDraging is cleared before the checks, so
     * the next scroll starts a new drag.
     */
    private void handleMapStable() {
        boolean trigger = isDraging;
        isDraging = false;
        isMapStable = true;
        checkMapStopMove(trigger);
        checkZoomChanged();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AppState {
    }

    /**
     * Going to the background unregisters the listeners and records the time. Coming back does
     * work only after a previous background period: it re-registers and, after 5 minutes or more
     * away, recentres on the user 700 ms later if the controller is still started. For example, 6
     * minutes away recentres and 2 minutes away does not.
     */
    public void onStateChanged(@AppState int state) {

        if (state == ACTIVE) {
            Logger.t(TAG).v("app切回前台");
            if (appHasStoppedOnce) {
                if (isControllerStart) {
                    registerListener();
                }
                long cTime = System.currentTimeMillis();
                if (appInactiveTime > 0 && cTime - appInactiveTime >= INACTIVE_INTERVAL) {
                    UiThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isControllerStart) {
                                moveDepartureToUserLocation(true);
                            }
                        }
                    }, 700);
                }
                appInactiveTime = -1;
            }
        } else if (state == INACTIVE) {
            Logger.t(TAG).v("app切到后台");

            if (isControllerStart) {
                unRegisterListener();
            }

            appHasStoppedOnce = true; // 确保程序开始的时候不调用这个逻辑，只有停止后重新启动才调用
            appInactiveTime = System.currentTimeMillis();

            // If the finger was down when the app left the foreground, no onUp will arrive, so
            // touch-up and stable handling are forced here.
            if (!isTouchUp) {
                isTouchUp = true;
                forceMapStable();

            }
        }
    }

    /**
     * Only a change from disconnected to connected matters. It retries stop handling when the map
     * is stable but no address is cached.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
                    && isControllerStart) {
                boolean isConnect = checkNetworkConnected(context);
                if (isConnect && !networkConnected) {
                    if (DepartureLocationStore.getInstance().getDepartureAddress() == null
                            && isMapStable) {
                        forceMapStable();
                    }
                }
                networkConnected = isConnect;
            }
        }
    }

    /**
     * Returns true only if an active network exists and is both available and connected.
     */
    private boolean checkNetworkConnected(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
    }

    /**
     * Routes location, gesture and camera callbacks into the controller's state.
     */
    class Listener
            implements DIDILocationListener, Map.OnMapGestureListener, Map.OnCameraChangeListener {

        @Override
        public void onLocationChanged(DIDILocation location) {
            if (location == null) {
                return;
            }
            if (!isControllerStart) {
                return;
            }
            initDepartureMarkerToUserLocation(false);
            checkUserFiftyMeters(location);
        }

        @Override
        public void onLocationError(int errCode, ErrInfo errInfo) {
        }

        @Override
        public void onStatusUpdate(String provider, int status, String msg) {
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        /**
         * The first scroll of a gesture starts a drag. If the map was stable, it is marked moving
         * and the task generation is bumped.
         */
        @Override
        public boolean onScroll(float x, float y) {
            Logger.t("DepartureController2").d("onScroll " + getBusinessId());
            if (!isDraging) {
                onStartDragging();
                isDraging = true;
            }

            if (isMapStable) {
                lastLoadingTaskId.getAndIncrement();
                isMapStable = false;
            }

            onDraging();
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        /**
         * Finger down blocks stop handling until onUp.
         */
        @Override
        public boolean onDown(float x, float y) {
            Logger.t("DepartureController2").v("onDown");
            isTouchUp = false;
            return false;
        }

        /**
         * Finger up may be the last missing condition, so both checks run here.
         */
        @Override
        public boolean onUp(float x, float y) {
            Logger.t("DepartureController2").d("onUp " + getBusinessId());
            isTouchUp = true;
            checkMapStopMove(false);
            checkZoomChanged();
            return false;
        }

        /**
         * Stable callbacks are dropped until the camera has moved at least once or stable handling
         * has been forced.
         */
        @Override
        public void onMapStable() {
            Logger.t("DepartureController2").i("onMapStable " + getBusinessId() + " dep obj:" + DepartureController.this.toString());

            if (!enableMapStable) {
                Logger.t("DepartureController").i("onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }

            handleMapStable();
        }

        /**
         * Any camera movement enables stable callbacks and, if the map was stable, marks it moving
         * and invalidates the current task generation.
         */
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            Logger.t("DepartureController2").d("onCameraChange " + getBusinessId());

            if (!enableMapStable) {
                enableMapStable = true;
            }

            if (isMapStable) {
                lastLoadingTaskId.getAndIncrement();
                isMapStable = false;
            }
        }
    }

    /**
     * ******************************************************************************
     * ************************** 对外部暴露的相关借口方法 ******************************
     * ******************************************************************************
     */
    public interface OnDepartureAddressChangedListener {

        void onStartDragging();
        void onDepartureLoading();
        void onDepartureAddressChanged(DepartureAddress address);
        void onDepartureCityChanged(DepartureAddress mDepartureAddress);
        void onFetchAddressFailed();
    }

    /**
     * Any running animation is stopped first, so the new target replaces it. The centre is logged
     * before and after the call.
     */
    void animateCamera(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        mDepartureParam.getMap().stopAnimation();
        Logger.t(TAG).d("animateCamera " + latLng);
        LatLng center = mDepartureParam.getMap().getCameraPosition().target;
        Logger.t(TAG).d("map center before moveCamera:" + center);
        mDepartureParam.getMap().animateCamera(CameraUpdateFactory.newLatLng(latLng));
        center = mDepartureParam.getMap().getCameraPosition().target;
        Logger.t(TAG).d("map center after moveCamera:" + center);
    }

    /**
     * Jumps without animating; a null target does nothing.
     */
    void moveCamera(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        mDepartureParam.getMap().moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * After the delay the marker jumps. When the jump finishes, circles are shown only if the
     * centre is still at the adsorption point.
     */
    void startAdsorbRecommendAnimation(final LatLng adsorptionLatlng, long delayMillis) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hpDepartureMarker != null) {
                    hpDepartureMarker
                            .startJumpAnimation(new DepartureMarkerView.AnimationFinishListener() {
                                @Override
                                public void onFinish() {
                                    if (adsorptionLatlng != null && getMapCenterLatlng() != null
                                            && getRecommendDepartureController() != null) {
                                        if (LatLngUtil.isSameLatLng(adsorptionLatlng, getMapCenterLatlng())) {
                                            getRecommendDepartureController()
                                                    .showTransientCirclesForMarker(adsorptionLatlng);
                                        }
                                    }
                                }
                            });
                }
            }
        }, delayMillis);
    }

    /**
     * Returns null if the param, map or camera position is missing.
     */
    LatLng getMapCenterLatlng() {
        if (mDepartureParam != null && mDepartureParam.getMap() != null && mDepartureParam.getMap()
                .getCameraPosition() != null) {
            return mDepartureParam.getMap().getCameraPosition().target;
        }
        return null;
    }

    /**
     * Returns 0 when there is no marker or no param.
     */
    public int getDepartureMakeHeight() {
        if (hpDepartureMarker != null) {
            if (mDepartureParam != null) {
                return hpDepartureMarker.getMakerHeight(mDepartureParam);
            }
        }
        return 0;
    }

    /**
     * Sets both fields: the next performNewMapStopTask uses the address as its adsorption target,
     * and the next address dispatch compares against it to flag forced adsorption.
     */
    public void setFristAbsorbAddr(Address mFirstAdsorbAddr) {
        this.mFirstAdsorbAddr = mFirstAdsorbAddr;
        adsorptionAddr=mFirstAdsorbAddr;
        Logger.t("DepartureController2").i("setFristAbsorbAddr");
    }
}

/*
 * Places and maintains the departure pin on the main-page map by wrapping a DepartureController
 * built in create(). When shown, it picks a start point, trying in order a point the user set, the
 * first reverse-station result, a queued move, a saved point or the last location fix. It then
 * moves the pin on location fixes that pass checkNeedRgeo. Controller callbacks are converted into
 * the older address model and passed on to registered IPinPoiChangedListener instances. Pin and
 * reverse-geocode points, timestamps and flags live in the DepartureDB singleton and in static
 * fields, so they outlive any one instance. create() must run before show(), update(), hide() or
 * destroy(), because those use the controller unguarded.
 */
package com.didi.map.flow.component.departure;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.tools.MapApolloTools;
import com.didi.loc.business.LocationHelper;
import com.didi.loc.business.locatepoi.LocatePoiListener;
import com.didi.map.flow.R;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.model.LatlngCotype;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.AboardInfo;
import com.didi.map.model.Address;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.gray.GrayMarkerController;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.L;
import com.sdk.poibase.MapInitStageReporter;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV2Info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeparturePin implements IComponent<MainPageSceneParam>,
        DepartureController.OnDepartureAddressChangedListener {
    public static final int GOOGLE_LEFT_PADDING = 5;
    public static final String TAG = DeparturePin.class.getSimpleName();

    private Context mContext;
    /**
     * Lifecycle flag: 0 after construction and after destroy(), 1 after hide(), 2 after show().
     * Location fixes are ignored at 0, and setDepartureLocation moves the pin at once only at 2.
     */
    private int status;
    /**
     * Built in create(); methods without a null check on it, such as update() and
     * removeAndHideCurrentFence(), need create() to have run first.
     */
    private DepartureController mPin;
    private Map mMap;
    /**
     * update() clears this list and refills it with just the scene param's poichange, dropping
     * listeners added earlier through addPinListener.
     */
    private ArrayList<IPinPoiChangedListener> mPinListeners;
    private BusinessConfig mBusinessConfig;

    /**
     * When true, checkNeedRgeo returns false so location fixes stop moving the pin, and
     * checkPoiTimeValidAndReset keeps an expired poi time counted as valid.
     */
    public boolean isCancelLocationRequest = false;

    private LocationHelper.LocationListener mLocationListener;
    private LocatePoiListener mLocatePoiListener;
    private MainPageSceneParam mMainPageSceneParam;
    /**
     * Set once the pin has been moved from a location fix. While false, a fix that does not need a
     * reverse geocode reports the launch-track stages with -1 values instead. hide() resets it.
     */
    private boolean usedLoc4PinTrack = false;
    /**
     * Static, so it persists across instances: the business id last handled.
     * switchBizForReloadPoiinfo reloads only when the current id differs from it, and the fence
     * rule in setShowFence reads it.
     */
    private static int mProductId = 0;
    // 融合接口中是否使用过定位Poi信息
    private static boolean mUsedLocatePoi4Departure = false;
    /**
     * Static; cleared the first time a business id outside 261, 309 and 363 is handled. While it
     * stays true, onDepartureAddressChanged stores absorb as true whatever the server sent.
     */
    private static boolean isFirstEnterScar = true;

    /**
     * A fix whose accuracy value exceeds this adds the low-accuracy tip in
     * convertToOldDepartureAddress, but only when the point was not set by the user.
     */
    private static final int LOC_LOW_ACCURACY_DISTANCE = 200;

    public DeparturePin(Context context, Map map) {
        mContext = context;
        mMap = map;
        mPinListeners = new ArrayList<>();
        // Created here, registered in create() and removed in destroy(); it restarts a stopped pin
        // when the user begins scrolling the map.
        mMapGestureListener = new MapGestureListener();
    }

    @Override
    public String getID() {
        return "DEPARTURE_ID";
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean create(MainPageSceneParam customParam) {
        // Stored rather than copied; the anonymous param model below reads this field on every
        // call, so a later update() changes what the controller sees.
        mMainPageSceneParam = customParam;
        mMap.addOnMapGestureListener(mMapGestureListener);
        // For auto-drive business ids the locate-POI result is marked as already used, so neither
        // the cached first reverse station nor the locate-POI listener will place the pin. The
        // flag is static and stays set for later instances.
        if (isForbidUsedLocatePoiResult()) {
            mUsedLocatePoi4Departure = true;
        }
        // Each getter reads mMainPageSceneParam when called, so the controller always gets the
        // latest bizId, pin and roaming values.
        IDepartureParamModel departureParamModel = new IDepartureParamModel() {
            public Context getContext() {
                return mContext;
            }

            public Map getMap() {
                return mMap;
            }

            public int getBizId() {
                return mMainPageSceneParam.bizId.getBizId();
            }

            public String getAcckey() {
                return mMainPageSceneParam.bizId.getAcckey();
            }

            public boolean isPassengerApp() {
                return true;
            }

            public String getMapSdkType() {
                return MapUtil.convert2MapType(mMap.getMapVendor());
            }

            public String getToken() {
                return mMainPageSceneParam.pin.getToken();
            }

            public String getPhone() {
                return mMainPageSceneParam.pin.getPhoneNum();
            }

            public String getPassengerId() {
                return mMainPageSceneParam.pin.getPassengerId();
            }

            public long getDepartureTime() {
                return mMainPageSceneParam.pin.getDepartureTime();
            }

            public boolean isRoaming() {
                return mMainPageSceneParam.isRoaming;
            }
        };

        mPin = new DepartureController(departureParamModel);
        // Recommend-departure visibility comes from the scene param here and is refreshed again in
        // update().
        mPin.setShowRecommendDeparture(mMainPageSceneParam.pin.getRecommendVisable());

        // Registers this class for address, loading, drag and city callbacks; destroy() removes it
        // again.
        mPin.addDepartureAddressChangedListener(this);
        L.i("departurepin", "create addDepartureAddressChangedListener");
        // Only onLocationUpdate acts; the other callbacks are empty. Registered in show() and
        // removed in hide() and destroy().
        mLocationListener = new LocationHelper.LocationListener() {
            @Override
            public void onLocating() {
            }

            @Override
            public void onStatusUpdate(String provider, int location_type, String locationDescribe) {
            }

            @Override
            public void onLocationUpdate(DIDILocation location) {
                // Status 0 means not yet shown or already destroyed, so fixes are dropped.
                if (status == 0)
                    return;
                LatLng currentLatlng = new LatLng(location.getLatitude(), location.getLongitude());

                // The controller gets every accepted fix as its current location, whether or not
                // the pin itself moves.
                mPin.updateCurrentLocation(convertToPinLocation(location));
                TrackMainPageElementLaunch.getInstance().trackLocAvatorFirstShow(location.getLongitude(), location.getLatitude());
                MapInitStageReporter.getInstance().notifyStageChange(3);

                // When the fix has moved far enough (see checkNeedRgeo), the DB is reset to this
                // fix and the pin is either reloaded for a new business id or moved with the
                // follow_location operation.
                if (checkNeedRgeo(currentLatlng)) {
                    // Coordinate type 0 maps to wgs84 and any other value to gcj02; the same
                    // mapping is used wherever a DIDILocation is turned into a cotype.
                    final String cotype = location.getCoordinateType() == 0 ? "wgs84" : "gcj02";
                    DepartureDB.getInstance().clear();
                    DepartureDB.getInstance().setRegoCo(cotype);
                    DepartureDB.getInstance().setRgeoLatlng(currentLatlng);

                    Padding padding;
                    // The GOOGLE vendor without the tile flag gets 5 dp left and right and 112 dp
                    // bottom padding; every other case uses the main-page default. This matches
                    // getDefaultPadding().
                    if (mMap.getMapVendor() == MapVendor.GOOGLE && !MapApolloTools.isHaWaiiShowGoogleTileOpen(mContext)) {
                        padding = new Padding(MapUtil.dip2px(mContext, 5), 0, MapUtil.dip2px(mContext, 5), MapUtil.dip2px(mContext, 112));
                    } else {
                        padding = MapUtil.getMainPageDefaultPadding(mContext);
                    }

                    // A true result means the business id changed and forcePerformTask already
                    // reloaded around the fix, so the ordinary follow move is skipped.
                    if (!switchBizForReloadPoiinfo(mMainPageSceneParam.bizId.getBizId(), cotype,
                            currentLatlng, mMainPageSceneParam.zoomlevel,
                            padding))
                    {
                        mPin.setOperation("follow_location");
                        setShowFence();
                        // Arguments after padding: absorb true, notify true, third flag true, then
                        // the scene zoom level.
                        mPin.changeDepartureLocation(currentLatlng, cotype, padding, true, true, true, mMainPageSceneParam.zoomlevel);
                        L.i("departurepin", "loc change move op:%s latlng:%s", "follow_location", currentLatlng.toString());
                    }
                    usedLoc4PinTrack = true;
                } else {
                    // First fix that neither moves the pin nor follows an earlier move: the
                    // request, response and annotation track points are reported with -1 values,
                    // stages 4 and 5 follow stage 3 above, and the track is uploaded.
                    if (!usedLoc4PinTrack) {
                        TrackMainPageElementLaunch.getInstance().trackPinRequest(location.getLongitude(), location.getLatitude(), -1);
                        TrackMainPageElementLaunch.getInstance().trackPinResponse(location.getLongitude(), location.getLatitude(), -1, -1);
                        MapInitStageReporter.getInstance().notifyStageChange(4);
                        TrackMainPageElementLaunch.getInstance().trackAnnotationUpdate(location.getLongitude(), location.getLatitude(), -1);
                        MapInitStageReporter.getInstance().notifyStageChange(5);
                        TrackMainPageElementLaunch.getInstance().uploadTrack();
                    }
                }
            }

            @Override
            public void onLocationErr(int locationType, ErrInfo errInfo) {

            }
        };
        // Registered by updateAndStartDeparturePin only when no first reverse-station result is
        // cached yet. It applies one result and then unregisters.
        mLocatePoiListener = new LocatePoiListener() {
            @Override
            public void onDepartureStationsSucess(ReverseStationsInfo reverseStationsInfo) {
                // Skipped when the pin was already placed from another source, because
                // onDepartureAddressChanged, updateAndStartDeparturePin and auto-drive mode all
                // set this flag.
                if (!mUsedLocatePoi4Departure) {
                    LatLng latLng = new LatLng(reverseStationsInfo.getDepartureAddress().base_info.lat, reverseStationsInfo.getDepartureAddress().base_info.lng);
                    DepartureDB.getInstance().setRegoCo(reverseStationsInfo.getDepartureAddress().base_info.coordinate_type);
                    DepartureDB.getInstance().setRgeoLatlng(latLng);
                    // Records the result's city and point together with the last saved position in
                    // LocalPoiStore before the pin moves.
                    LocalPoiStore.updateLocalPoi(reverseStationsInfo.getDepartureAddress().base_info.city_id, latLng, LatlngUtil.getLastLatLng(mContext));
                    setShowFence();
                    mPin.changeDepartureLocation(reverseStationsInfo, MapUtil.getMainPageDefaultPadding(mContext), mMainPageSceneParam.zoomlevel);
                    List<RpcPoi> poiList = reverseStationsInfo.getRecStartPoints();
                    L.i("departurepin", "set first reverserStation in listener of DeparturePin departure%s, start:%s", reverseStationsInfo.getDepartureAddress().toString(), poiList == null ? "" : poiList.toString());
                    mUsedLocatePoi4Departure = true;
                    // Syncs mProductId with the current business id, so a later
                    // switchBizForReloadPoiinfo with the same id does not reload again.
                    setIsFirstLaunchByProductId();
                }
                // Unregisters on success and on error alike, so at most one result is ever
                // delivered per registration.
                unregistLocatePoiListener();
            }

            @Override
            public void onDepartureStationsErr(int errono) {
                unregistLocatePoiListener();
            }
        };
        return true;
    }

    private void unregistLocatePoiListener() {
        // The no-argument Handler binds to the calling thread's Looper, which that thread must
        // have. Posting puts off the unregister until the current callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LocationHelper.getInstance(mContext).unregisterLocatePoiListener(mLocatePoiListener);
            }
        });
    }

    @Override
    public void show() {
        // Location updates start before the status becomes 2; any fix that arrives is handled by
        // the listener's own checks.
        LocationHelper.getInstance(mContext).startLocation(mLocationListener);
        // Must be 2 before a later setDepartureLocation, so that the move applies at once instead
        // of being queued.
        status = 2;
        updateAndStartDeparturePin();
    }

    /**
     * Same vendor-dependent padding as in the location listener and setDepartureLocation.
     */
    private Padding getDefaultPadding() {
        Padding padding;
        if (mMap.getMapVendor() == MapVendor.GOOGLE && !MapApolloTools.isHaWaiiShowGoogleTileOpen(mContext)) {
            padding = new Padding(MapUtil.dip2px(mContext, 5), 0, MapUtil.dip2px(mContext, 5), MapUtil.dip2px(mContext, 112));
        } else {
            padding = MapUtil.getMainPageDefaultPadding(mContext);
        }
        return padding;
    }

    /**
     * Picks the starting pin position, using the first source that applies and returning once the
     * pin is placed: a user-set point handed over in the DB, the first cached reverse station, a
     * pending move, the saved point from getStartLocAndCotype, then the last location fix. If none
     * of these exists, the pin is stopped and the map is restored to its last position.
     */
    private void updateAndStartDeparturePin() {
        // 如果用户主动更改了起点，直接使用之前传来的位置
        LatlngCotype latlngCotype = DepartureDB.getInstance().getUserSetLatlngCotype();
        if (latlngCotype != null) {
            setPinOperation("change_product");
            // The absorb and notify flags are true and the third flag false; the zoom level comes
            // from the scene param.
            mPin.changeDepartureLocation(latlngCotype.latLng, latlngCotype.coType,
                    getDefaultPadding(), true, true, false, mMainPageSceneParam.zoomlevel);
            // The handed-over point is used only once; clearing it makes the next show() fall
            // through to the other sources.
            DepartureDB.getInstance().setUserSetLatlngCotype(null);
            return;
        }
        if(!mUsedLocatePoi4Departure) {
            ReverseStationsInfo reverseStationsInfo = LocationHelper.getInstance(mContext).getFirstReverseStationInfo();
            if (reverseStationsInfo != null) {
                LatLng latLng = new LatLng(reverseStationsInfo.getDepartureAddress().base_info.lat, reverseStationsInfo.getDepartureAddress().base_info.lng);
                DepartureDB.getInstance().setRegoCo(reverseStationsInfo.getDepartureAddress().base_info.coordinate_type);
                DepartureDB.getInstance().setRgeoLatlng(latLng);
                // Absorb is stored as true only when the server value is_recommend_absorb equals
                // 1.
                DepartureDB.getInstance().setAbsorb(reverseStationsInfo.getDepartureAddress().base_info.is_recommend_absorb == 1);
                LocalPoiStore.updateLocalPoi(reverseStationsInfo.getDepartureAddress().base_info.city_id, latLng, LatlngUtil.getLastLatLng(mContext));
                mPin.changeDepartureLocation(reverseStationsInfo, MapUtil.getMainPageDefaultPadding(mContext), mMainPageSceneParam.zoomlevel);
                List<RpcPoi> poiList = reverseStationsInfo.getRecStartPoints();
                L.i("departurepin", "set first reverserStation in updateAndStartDeparturePin departure%s, start:%s", reverseStationsInfo.getDepartureAddress().toString(), poiList == null ? "" : poiList.toString());
                mUsedLocatePoi4Departure = true;
                setIsFirstLaunchByProductId();
                setShowFence();
                return;
            } else {
                // No cached result yet: the listener is registered and control falls through, so
                // the pin is still placed from another source now and may be replaced when the
                // locate-POI result arrives.
                LocationHelper.getInstance(mContext).registerLocatePoiListener(mLocatePoiListener);
            }
        }
        DIDILocation lastLocation = LocationHelper.getInstance(mContext).getLastLocation();
        if (lastLocation != null && lastLocation.isEffective()) {
            // Only an effective fix is passed on to the controller as its current location.
            mPin.updateCurrentLocation(convertToPinLocation(lastLocation));
        }
        // A move queued by setDepartureLocation while not shown; it is cleared before use so it
        // runs only once.
        if (mPendingMoveTask != null) {
            PendingMoveTask task = mPendingMoveTask;
            mPendingMoveTask = null;
            if (switchBizForReloadPoiinfo(mMainPageSceneParam.bizId.getBizId(), task.cotype,
                    task.latLng, task.zoomLevel,
                    getDefaultPadding()))
            {
                L.i("departurepin", "updateAndStartDeparturePin for first time in pending task: " + task);
            } else {
                setShowFence();
                mPin.changeDepartureLocation(task.latLng, task.cotype, getDefaultPadding(),
                        task.absorb, task.needNotify, !task.isUserSet,
                        task.zoomLevel);
                L.i("departurepin", "updateAndStartDeparturePin for pendingtask task: " + task);
            }
            return;
        }
        // Absorb follows checkNeedAsorb unless the user set the point, in which case it is always
        // off.
        boolean needAbsorb = checkNeedAsorb();
        if (DepartureDB.getInstance().getIsUserSet()) {
            needAbsorb = false;
        }
        // 使用用户的位置或是上一次保存的位置或是当前位置
        LatlngCotype start = getStartLocAndCotype();
        // A null result means the DB held no usable point; the branch below then clears the DB and
        // falls back to the raw fix.
        if (start != null) {
            L.i("departurepin", "db valid using: %s", start.toString());
            if (switchBizForReloadPoiinfo(mMainPageSceneParam.bizId.getBizId(), start.coType,
                    start.latLng, mMainPageSceneParam.zoomlevel,
                    getDefaultPadding()))
            {
                L.i("departurepin", "updateAndStartDeparturePin for first time in getStartLocAndCotype start: " + start);
            } else {
                setShowFence();
                mPin.changeDepartureLocation(start.latLng, start.coType, getDefaultPadding(),
                        needAbsorb, true, false, mMainPageSceneParam.zoomlevel);
                L.i("departurepin", "updateAndStartDeparturePin for getStartLocAndCotype start: " + start);
            }
        } else {
            // 重置 DB
            DepartureDB.getInstance().clear();
            DIDILocation location = LocationHelper.getInstance(mContext).getLastLocation();
            if (location != null && location.isEffective()) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                L.i("departurepin", "db invalid using loc: %s", latLng.toString());
                usedLoc4PinTrack = true;

                DepartureDB.getInstance().setRegoCo(location.getCoordinateType() == 0 ? "wgs84" : "gcj02");
                DepartureDB.getInstance().setRgeoLatlng(latLng);
                // The old marker is removed before the move to the fresh fix.
                mPin.removeDepartureMarker();

                final String cotype = location.getCoordinateType() == 0 ? "wgs84" : "gcj02";
                if (switchBizForReloadPoiinfo(mMainPageSceneParam.bizId.getBizId(), cotype, latLng,
                        mMainPageSceneParam.zoomlevel, getDefaultPadding()))
                {
                    L.i("departurepin", "updateAndStartDeparturePin for first time in getLastLocation latLng2: " + latLng);
                } else {
                    setShowFence();
                    mPin.changeDepartureLocation(latLng, cotype, getDefaultPadding(),
                            true, true, false, mMainPageSceneParam.zoomlevel);
                    L.i("departurepin", "updateAndStartDeparturePin for getLastLocation latLng2: " + latLng);
                }
            } else {
                // Neither a saved point nor an effective fix exists, so the pin is stopped and the
                // camera returns to the saved position using the scene padding.
                mPin.stop();
                L.i("departurepin", "updateAndStartDeparturePin no location at bottom, stop pin");
                MapUtil.restoreToLastPosition(mContext, mMap, mMainPageSceneParam.pad.getPadding());
            }
        }
    }

    private void setShowFence() {
        // Fences are hidden only for business ids 261, 309 and 363; the same three ids are
        // special-cased in switchBizForReloadPoiinfo and setIsFirstLaunchByProductId.
        if (mProductId == 261 || mProductId == 309 || mProductId == 363) {
            mPin.setShowFence(false);
        } else {
            mPin.setShowFence(true);
        }
    }

    @Override
    public void hide() {
        // The timestamp written here is what checkNeedAsorb and checkPoiTimeValidAndReset later
        // measure against. The pin itself is not stopped.
        status = 1;
        DepartureDB.getInstance().setPoiTime(System.currentTimeMillis());
        LocationHelper.getInstance(mContext).stopLocation(mLocationListener);
        usedLoc4PinTrack = false;
        L.i("departurepin", "hide");
    }

    // 切换业务线时reload poiinfo
    private boolean switchBizForReloadPoiinfo(int bizId, String cotype, LatLng latLng, Float zoomlevel, Padding padding) {
        // Returns false without touching any state when there is no point or no cotype.
        if (latLng == null || TextUtils.isEmpty(cotype)) {
            return false;
        }
        // Returns true only when the business id differs from the stored one and a centre is
        // available. mProductId is updated before the location check, so if that check fails, a
        // later call with the same id also returns false.
        if (mProductId != bizId) {
            mProductId = bizId;
            boolean needAbsorb = true;
            String op = "";
            // Example: the first call, with business id 100 and the flag true, takes the else
            // branch, which sets first launch true, operation default and absorb true, and clears
            // the flag. A later call with 261 then lands in the outer else: absorb false, fence
            // hidden, operation change_product.
            if (isFirstEnterScar) {
                if (mProductId == 261 || mProductId == 309 || mProductId == 363) {
                    needAbsorb = false;
                    mPin.setIsFirstLaunch(false);
                } else {
                    isFirstEnterScar = false;
                    mPin.setIsFirstLaunch(true);
                    mPin.setOperation("default");
                    op = "default";
                }
            } else {
                needAbsorb = false;
                mPin.setIsFirstLaunch(false);
                mPin.setShowFence(false);
                mPin.setOperation("change_product");
                op = "change_product";
            }
            // The forced task below needs a started controller.
            if (!mPin.isStarted()) {
                mPin.start();
            }

            // 如果DB中没有用户选中的地点，直接以loc地点为重新拉取新业务线数据的中心点
            if (!DepartureDB.getInstance().getIsUserSet()) {
                DIDILocation location = LocationHelper.getInstance(mContext).getLastLocation();
                if (location != null && location.isEffective()) {
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                } else {
                    return false;
                }
            }
            DepartureDB.getInstance().setRegoCo(cotype);
            DepartureDB.getInstance().setRgeoLatlng(latLng);
            // Caller id and extend params are dropped before the reload, so the new business
            // starts without those set by setBusinessConfig.
            mPin.setCallerIdAndExtendParams(null, null);
            mPin.forcePerformTask(needAbsorb, cotype, latLng, zoomlevel, padding);
            L.i("departurepin", "switchBizForReloadPoiinfo start:%s op:%s productid:%d", latLng.toString(), op, mProductId);
            return true;
        }
        return false;
    }

    /**
     * Records the current business id as handled and ends the first-entry state, except for ids
     * 261, 309 and 363, which leave isFirstEnterScar unchanged.
     */
    private void setIsFirstLaunchByProductId() {
        mProductId = mMainPageSceneParam.bizId.getBizId();
        if (mProductId == 261 || mProductId == 309 || mProductId == 363) {
        } else if (isFirstEnterScar) {
            isFirstEnterScar = false;
        }
    }

    @Override
    public void update(MainPageSceneParam customParam) {
        // Replaces the param read by the controller's param model and by every later placement.
        mMainPageSceneParam = customParam;
        mPin.getDepartureMarkerLatLng();

        DepartureDB.getInstance();
        if(mPinListeners != null) {
            mPinListeners.clear();
            // Only the scene's poichange listener stays registered after an update.
            mPinListeners.add(mMainPageSceneParam.poichange);
        }
        mPin.setShowRecommendDeparture(mMainPageSceneParam.pin.getRecommendVisable());
        // Removes any bubble, passing false for the resume flag.
        mPin.removeDepartureBubble(false);
    }

    @Override
    public void destroy() {
        // Status 0 makes the location listener ignore any fix still in flight.
        status = 0;
        if (mMapGestureListener != null) {
            mMap.removeOnMapGestureListener(mMapGestureListener);
            mMapGestureListener = null;
        }
        // Saves the time of leaving, as hide() does, so the next instance can judge how fresh the
        // DB point is.
        DepartureDB.getInstance().setPoiTime(System.currentTimeMillis());
        mPin.removeDepartureAddressChangedListener(this);
        L.i("departurepin", "destroy removeDepartureAddressChangedListener");
        // The controller is stopped but not released; null-guarded methods such as hideDeparture
        // still reach it after destroy.
        mPin.stop();
        if (mLocationListener != null) {
            LocationHelper.getInstance(mContext).stopLocation(mLocationListener);
            mLocationListener = null;
        }
        if (mLocatePoiListener != null) {
            LocationHelper.getInstance(mContext).unregisterLocatePoiListener(mLocatePoiListener);
            mLocatePoiListener = null;
        }
    }

    /**
     * Unchecked cast: the caller must ask for a class whose bubble type matches T, or a
     * ClassCastException appears where the result is used.
     */
    public <T extends DepartureBubble> T createDepartureBubble(Class clazz) {
       return (T) mPin.createDepartureBubble(clazz);
    }

    public void removeDepartureBubble() {
        mPin.removeDepartureBubble();
    }

    public void removeDepartureBubble(boolean isResume) {
        mPin.removeDepartureBubble(isResume);
    }

    /**
     * Records the target in a freshly cleared DB, then moves the pin now if shown or queues the
     * move for show(). The third flag passed to the controller is the inverse of isUserSet.
     */
    public void setDepartureLocation(LatLng latLng, boolean isUserSet, Float zoomLevel, boolean absorb, boolean needNotify, String cotype) {
        L.i("departurepin", "setDepartureLocation set loc move to: %s", latLng == null ? "no_latlng" : latLng.toString());
        DepartureDB.getInstance().clear();
        DepartureDB.getInstance().setIsUserSet(isUserSet);
        DepartureDB.getInstance().setRegoCo(cotype);
        DepartureDB.getInstance().setRgeoLatlng(latLng);
        DepartureDB.getInstance().setAbsorb(absorb);
        // Without notification the pin fields are written now as well, so getPinLatlngAndCotype
        // and getStartLocAndCotype see the target straight away.
        if (!needNotify) {
            DepartureDB.getInstance().setPinCo(cotype);
            DepartureDB.getInstance().setPinLatlng(latLng);
        }
        // Not shown: only the latest request is kept, because each call replaces the earlier
        // pending task. updateAndStartDeparturePin applies it on the next show().
        if (status != 2) {
            mPendingMoveTask = new PendingMoveTask();
            mPendingMoveTask.latLng = latLng;
            mPendingMoveTask.isUserSet = isUserSet;
            mPendingMoveTask.zoomLevel = zoomLevel;
            mPendingMoveTask.absorb = absorb;
            mPendingMoveTask.needNotify = needNotify;
            mPendingMoveTask.cotype = cotype;
            L.i("departurepin", "setDepartureLocation by pending", mPendingMoveTask.toString());
            return;
        }
        Padding padding;
        if (mMap.getMapVendor() == MapVendor.GOOGLE && !MapApolloTools.isHaWaiiShowGoogleTileOpen(mContext)) {
            padding = new Padding(MapUtil.dip2px(mContext, 5), 0, MapUtil.dip2px(mContext, 5), MapUtil.dip2px(mContext, 112));
        } else {
            padding = MapUtil.getMainPageDefaultPadding(mContext);
        }
        mPin.changeDepartureLocation(latLng, cotype, padding, absorb, needNotify, !isUserSet, zoomLevel);
        L.i("departurepin", "setDepartureLocation latlng:%s", latLng != null ? latLng.toString() : "no_latlng");
    }

    @Override
    public void onStartDragging() {
        L.i("departurepin", "onStartDragging");
        // A drag marks the point as user-set, which stops location fixes from moving the pin while
        // the poi time is still valid and turns absorb off in updateAndStartDeparturePin.
        DepartureDB.getInstance().setIsUserSet(true);

        if (mPinListeners != null) {
            for (IPinPoiChangedListener listener : mPinListeners) {
                listener.onStartDragging();
            }
        }
    }

    @Override
    public void onDepartureLoading(LatLng center, String cotype) {
        L.i("departurepin", "onDepartureLoading: %s", center == null ? "no_pinlocation" : center.toString());
        // The loading centre becomes the pin point read by getPinLatlngAndCotype and
        // getStartLocAndCotype, even before an address arrives.
        DepartureDB.getInstance().setPinLatlng(center);
        DepartureDB.getInstance().setPinCo(cotype);

        if (mPinListeners != null) {
            for (IPinPoiChangedListener listener : mPinListeners) {
                listener.onPinLoading(center);
            }
        }
    }

    @Override
    public void onDepartureAddressChanged(DepartureAddress departure) {
        // DB updates happen only for a complete address with base info; listeners below are still
        // called, and get null when conversion fails.
        if (departure != null && departure.getAddress() != null && departure.getAddress().base_info != null) {
            RpcPoiBaseInfo baseInfo = departure.getAddress().base_info;
            LatLng loc = new LatLng(baseInfo.lat, baseInfo.lng);
            DepartureDB.getInstance().setPinCo(baseInfo.coordinate_type);
            DepartureDB.getInstance().setPinLatlng(loc);
            DepartureDB.getInstance().setCityId(baseInfo.city_id);
            // During first entry absorb is stored as true; afterwards it follows
            // is_recommend_absorb equal to 1.
            if (isFirstEnterScar) {
                DepartureDB.getInstance().setAbsorb(true);
            } else {
                DepartureDB.getInstance().setAbsorb(baseInfo.is_recommend_absorb == 1);
            }
            L.i("departurepin", "onDepartureAddressChanged: %s", baseInfo == null ? "no_baseinfo" : baseInfo.toString());
            // Marks the locate-POI result as used, so a later locate-POI callback or cached first
            // reverse station will not override this address.
            if (!mUsedLocatePoi4Departure) {
                mUsedLocatePoi4Departure = true;
                L.i("LocationDeparture", "set first reverserStation by location in DeparturePin");
            }
        }
        com.didi.map.model.DepartureAddress address = convertToOldDepartureAddress(departure);
        if (mPinListeners != null) {
            RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
            // The tracking event is sent only for a non-null converted address;
            // is_recommend_absorb is always reported as 0.
            if (address != null && address.address != null) {
                baseInfo.poi_id = address.address.uid;
                baseInfo.srctag = address.address.srcTag;
                baseInfo.displayname = address.departureDisplayName;
                baseInfo.coordinate_type = MapUtil.convert2Coordinatetype(address.address.cotype);
                baseInfo.lat = address.address.latitude;
                baseInfo.lng = address.address.longitude;
                baseInfo.is_recommend_absorb = 0;
                MapFlowOmegaUtils.trackSendToBiz("departurepin_sucess", address.address.searchId, baseInfo);
            }
            for (IPinPoiChangedListener listener : mPinListeners) {
                listener.onPinPoiChanged(address);
            }
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng center) {
        L.i("departurepin", "onFetchAddressFailed");
        String displayName = mContext.getResources().getString(R.string.mfv_current_location);
        Address address = new Address();
        address.displayName = displayName;
        address.address = displayName;
        address.fullName = displayName;
        address.uid = "rgeo_default";
        address.srcTag = "android_default";
        address.latitude = center.latitude;
        address.longitude = center.longitude;
        address.language = LocaleCodeHolder.getInstance().getCurrentLang();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.poi_id = "rgeo_default";
        baseInfo.srctag = "android_default";
        baseInfo.displayname = displayName;
        baseInfo.coordinate_type = "gcj02";
        baseInfo.lat = center.latitude;
        baseInfo.lng = center.longitude;
        baseInfo.is_recommend_absorb = 0;
        DepartureTrack.trackDeparturePoiInfo(false, false, "fetchfail", "fetchfail", "fetchfail", baseInfo);
        // Both recommend flags are false for this fallback address.
        com.didi.map.model.DepartureAddress address2 = new com.didi.map.model.DepartureAddress(address, false, false, displayName);
        if (mPinListeners != null) {
            for (IPinPoiChangedListener listener : mPinListeners) {
                // The fail event is sent once for each listener, inside the loop, so with no
                // listeners nothing is tracked.
                MapFlowOmegaUtils.trackSendToBiz("departurepin_fail", "fetchfail", baseInfo);
                listener.onPinFetchPoiFailed(address2);
            }
        }
    }

    @Override
    public void onDepartureCityChanged(DepartureAddress departure) {
        if (mPinListeners != null) {
            // Converted once for all listeners; it may be null when the departure lacks base info.
            com.didi.map.model.DepartureAddress address = convertToOldDepartureAddress(departure);
            for (IPinPoiChangedListener listener : mPinListeners) {
                listener.onPinCityChanged(address);
            }
        }
    }

    /**
     * Always returns a non-null holder. With isLocRequired set, the point and cotype come from the
     * last effective fix, and the point stays null with cotype "" when there is none. Otherwise
     * the pin point is used, then the reverse-geocode point if the pin point is null.
     */
    public LatlngCotype getPinLatlngAndCotype(boolean isLocRequired) {
        String cotype = "";
        LatLng center = null;
        if (isLocRequired) {
            DIDILocation lastLocation = LocationHelper.getInstance(mContext).getLastLocation();
            if (lastLocation != null && lastLocation.isEffective()) {
                cotype = lastLocation.getCoordinateType() == 0 ? "wgs84" : "gcj02";
                center = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                L.i("departurepin", "pin_loc using loc: %s", center.toString());
            }
        } else {
            cotype = DepartureDB.getInstance().getPinCo();
            center = DepartureDB.getInstance().getPinLatlng();
            if (center == null) {
                cotype = DepartureDB.getInstance().getRegoCo();
                center = DepartureDB.getInstance().getRgeoLatlng();
            }
            L.i("departurepin", "pin_loc using db: %s", center == null ? "no_center" : center.toString());
        }
        LatlngCotype latlngCotype = new LatlngCotype();
        latlngCotype.latLng = center;
        latlngCotype.coType = cotype;
        return latlngCotype;
    }

    /**
     * Returns false before create(); otherwise the controller decides.
     */
    public boolean isNearBetweenDepartureAndUserLocation(int distance) {
        boolean flag = false;
        if (mPin != null) {
            flag = mPin.isNearBetweenDepartureAndUserLocation(distance);
        }
        return flag;
    }

    public void addPinListener(IPinPoiChangedListener l) {
        // Null is ignored; duplicates are not checked, so the same listener can be notified twice.
        if (l == null) {
            return;
        }
        synchronized (mPinListeners) {
            mPinListeners.add(l);
            L.i("departurepin", "addPinListener");
        }
    }

    public void removePinListener(IPinPoiChangedListener l) {
        synchronized (mPinListeners) {
            mPinListeners.remove(l);
            L.i("departurepin", "removePinListener");
        }
    }

    /**
     * A move requested while not shown. absorb and needNotify default to true and zoomLevel to
     * null; every field is overwritten by setDepartureLocation.
     */
    static class PendingMoveTask {
        LatLng latLng;
        boolean isUserSet;
        Float zoomLevel = null;
        boolean absorb = true;
        boolean needNotify = true;
        String cotype;

        @Override
        public String toString() {
            return "PendingMoveTask{" +
                    "latLng=" + latLng +
                    ", isUserSet=" + isUserSet +
                    ", zoomLevel=" + zoomLevel +
                    ", absorb=" + absorb +
                    ", needNotify=" + needNotify +
                    ", cotype='" + cotype + '\'' +
                    '}';
        }
    }

    /**
     * Copies each fix field into the controller's Location model one by one.
     */
    private Location convertToPinLocation(DIDILocation location) {
        Location loc = new Location();
        loc.longtitude = location.getLongitude();
        loc.latitude = location.getLatitude();
        loc.accuracy = location.getAccuracy();
        loc.altitude = location.getAltitude();
        loc.time = location.getTime();
        loc.provider = location.getProvider();
        loc.bearing = location.getBearing();
        loc.speed = location.getSpeed();
        loc.coordinateType = location.getCoordinateType();
        return loc;
    }

    /**
     * True only when a current fence exists, the point lies inside it, its infenceAbsorb equals 2
     * and fences are enabled; checkNeedRgeo then skips the reverse geocode.
     */
    private boolean isDisableDistanceRequest(LatLng curLoc) {
        if (mPin != null) {
            FenceInfo info = mPin.getCurrentFenceInfo();
            if (info != null) {
                if (MapUtil.positionIsInFence(info, curLoc, mMap)) {
                    if (info.infenceAbsorb == 2
                            && mPin.isFenceEnable()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Decides whether a fix should move the pin. It returns false when location requests are
     * cancelled, when a user-set point is still fresh, when the fix is within the distance limit
     * of the last reverse-geocode point, or when the fix lies in an absorbing fence. Otherwise it
     * returns true, including when no reverse-geocode point exists.
     */
    private boolean checkNeedRgeo(LatLng curLoc) {
        PoiBaseLog.i("MapFlowView", "DeparturePin--checkNeedRgeo--isCancelLocationRequest=" + isCancelLocationRequest);
        if (isCancelLocationRequest) {// 外部已经取消了找上车点，就不需要进行rgeo请求了。
            return false;
        }

        // Called before the user-set check because it also resets the stored poi time, so the
        // timestamp from hide() counts for just one check.
        boolean rgeoValid = checkPoiTimeValidAndReset();
        if (DepartureDB.getInstance().getIsUserSet() && rgeoValid) {
            return false;
        }
        LatLng rgeoLatLng = DepartureDB.getInstance().getRgeoLatlng();
        if (rgeoLatLng == null) {
            return true;
        }

        // Example: with a limit of 50 and a fix 120 away from the stored point, the check fails
        // and the method goes on; at 30 away it returns false and the pin stays.
        double distance = MapUtil.getLocDistance(rgeoLatLng, curLoc);
        if (distance < MapFlowApolloUtils.getStartPointEffectiveDistanceLimit()) {
            return false;
        }

        // A fresh DB point that the user has since left far behind resets the controller's map
        // drag counter.
        if (rgeoValid) {
            DepartureUtil.log(TAG, "checkNeedRgeo---rgeoValid==true");
            DepartureController.resetMapDragTimes();
        }
        return !isDisableDistanceRequest(curLoc);
    }

    /**
     * True when no leave time is stored or when it is older than the time limit. Inside the window
     * the stored absorb flag decides. Example: leave time 10 s ago with a 60 s limit returns
     * getAbsorb(); 90 s ago returns true.
     */
    private boolean checkNeedAsorb() {
        long lasttime = DepartureDB.getInstance().getPoiTime();
        long curtime = System.currentTimeMillis();
        if (lasttime == 0) {
            L.d("departurepin", "checkNeedAsorb: lasttime is 0");
            return true;
        } else if (curtime - lasttime <= MapFlowApolloUtils.getStartPointEffectiveTimeLimit()) {
            L.i("departurepin", "checkNeedAsorb: little than DEPARTURE_DB_TIME_THRESHOLD");
            if (DepartureDB.getInstance().getAbsorb()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Same time window as checkPoiTimeValidAndReset but without changing the stored time: 0 or
     * within the limit is valid, anything older is not.
     */
    private boolean checkPoiTimeValid() {
        long lasttime = DepartureDB.getInstance().getPoiTime();
        long curtime = System.currentTimeMillis();
        if (lasttime == 0) {
            L.d("departurepin", "checkDepartureValid: lasttime is 0");
            return true;
        } else if (curtime - lasttime > MapFlowApolloUtils.getStartPointEffectiveTimeLimit()) {
            L.i("departurepin", "checkDepartureValid: DEPARTURE_DB_TIME_THRESHOLD");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Treats a zero time as valid. Within the limit it resets the time to 0 and returns true; past
     * it, it resets to 0 and returns false, unless requests are cancelled, in which case the time
     * is kept and true is returned. Example: 20 s after hide with a 60 s limit, the first call
     * returns true and the next sees 0 and also returns true.
     */
    private boolean checkPoiTimeValidAndReset() {
        long lasttime = DepartureDB.getInstance().getPoiTime();
        long curtime = System.currentTimeMillis();
        if (lasttime == 0) {
            return true;
        } else if (curtime - lasttime > MapFlowApolloUtils.getStartPointEffectiveTimeLimit()) {
            if (isCancelLocationRequest) {// 外部已经取消了找上车点，就不需要进行多次rgeo请求了。
                return true;
            }
            DepartureDB.getInstance().setPoiTime(0);
            return false;
        } else {
            DepartureDB.getInstance().setPoiTime(0);
            return true;
        }
    }

    // get Address latLng. if invalid return null
    private LatlngCotype getStartLocAndCotype() {
        LatLng pinLatLng = DepartureDB.getInstance().getPinLatlng();
        LatLng rgeoLatLng = DepartureDB.getInstance().getRgeoLatlng();
        if (!DepartureDB.getInstance().getIsUserSet()) {  // 未手动更新过点位，使用loc
            DIDILocation lastLocation = LocationHelper.getInstance(mContext).getLastLocation();
            if (lastLocation != null && lastLocation.isEffective()) {
                LatLng locLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                // loc和上一次的rgeo距离过近
                if (rgeoLatLng != null
                        && MapUtil.getLocDistance(locLatLng, rgeoLatLng) < MapFlowApolloUtils.getStartPointEffectiveDistanceLimit()) {
                    if (pinLatLng != null) { // 上一次用的是pin点位，使用pin点位
                        L.i("departurepin", "loc not set by user, using pin loc : %s", pinLatLng.toString());
                        LatlngCotype latlngCotype = new LatlngCotype();
                        latlngCotype.latLng = pinLatLng;
                        latlngCotype.coType = DepartureDB.getInstance().getPinCo();
                        return latlngCotype;
                    }
                }

                L.i("departurepin", "loc not set by user, using loc : %s", locLatLng.toString());
                final String cotype = lastLocation.getCoordinateType() == 0 ? "wgs84" : "gcj02";
                // Using the fix clears the DB, so the old pin and user data are dropped and only
                // the fix is stored as the reverse-geocode point.
                DepartureDB.getInstance().clear();
                DepartureDB.getInstance().setRegoCo(cotype);
                DepartureDB.getInstance().setRgeoLatlng(locLatLng);
                usedLoc4PinTrack = true;

                LatlngCotype latlngCotype = new LatlngCotype();
                latlngCotype.latLng = locLatLng;
                latlngCotype.coType = cotype;
                return latlngCotype;
            }
        }

        // Only reached for user-set points or when no effective fix exists; this call also resets
        // the stored poi time.
        boolean rgeoValid = checkPoiTimeValidAndReset();

        if (pinLatLng != null && rgeoValid) {
            LatlngCotype latlngCotype = new LatlngCotype();
            latlngCotype.latLng = pinLatLng;
            latlngCotype.coType = DepartureDB.getInstance().getPinCo();
            return latlngCotype;
        }

        if (rgeoLatLng != null && rgeoValid) {
            LatlngCotype latlngCotype = new LatlngCotype();
            latlngCotype.latLng = rgeoLatLng;
            latlngCotype.coType = DepartureDB.getInstance().getRegoCo();
            return latlngCotype;
        }
        return null;
    }

    /**
     * Recommended destinations always get isRecommendTag 1, and they share the search id and
     * language of the departure. The geofence array is assigned, not copied.
     */
    private Address convertToAddress(RpcPoi rpcPoi, String searchId, String language) {
        Address address = new Address();
        address.uid = rpcPoi.base_info.poi_id;
        address.displayName = rpcPoi.base_info.displayname;
        address.address = rpcPoi.base_info.address;
        address.fullName = rpcPoi.base_info.addressAll;
        address.latitude = rpcPoi.base_info.lat;
        address.longitude = rpcPoi.base_info.lng;
        address.srcTag = rpcPoi.base_info.srctag;
        address.cotype = MapUtil.convert2Cotype(rpcPoi.base_info.coordinate_type);
        address.weight = rpcPoi.base_info.weight;
        address.cityId = rpcPoi.base_info.city_id;
        address.cityName = rpcPoi.base_info.city_name;
        address.language = language;
        address.isRecommendTag = 1;
        address.geofence = rpcPoi.geofence;
        address.searchId = searchId;
        return address;
    }

    /**
     * Maps base_info and extend_info onto the older Address model; getAddress() and base_info must
     * be non-null, which convertToOldDepartureAddress checks first.
     */
    private Address convertToAddress(DepartureAddress departure) {
        Address address = new Address();
        address.uid = departure.getAddress().base_info.poi_id;
        address.displayName = departure.getAddress().base_info.displayname;
        address.address = departure.getAddress().base_info.address;
        address.fullName = departure.getAddress().base_info.addressAll;
        address.latitude = departure.getAddress().base_info.lat;
        address.longitude = departure.getAddress().base_info.lng;
        address.srcTag = departure.getAddress().base_info.srctag;
        final boolean isRecommend = departure.isRecommendPoi();
        address.isRecommendTag = isRecommend ? 1 : 0;
        address.cotype = MapUtil.convert2Cotype(departure.getAddress().base_info.coordinate_type);
        address.weight = departure.getAddress().base_info.weight;
        address.cityId = departure.getAddress().base_info.city_id;
        address.cityName = departure.getAddress().base_info.city_name;
        address.language = departure.getLanguage();
        address.airportStr = departure.getAddress().specialPoiList;
        address.searchId = departure.getAddress().searchId;
        address.category = departure.getAddress().base_info.category;
        address.categoryCode = departure.getAddress().base_info.categoryCode;
        if (departure.getAddress().extend_info != null) {
            address.rawtag = departure.getAddress().extend_info.rawtag;
        }
        // A non-empty geofence is copied element by element into a new int array.
        if (departure.getAddress().geofence != null && !CollectionUtil.isEmpty(departure.getAddress().geofence)) {
            int[] geofence = new int[departure.getAddress().geofence.length];
            for (int i = 0; i < geofence.length; i++) {
                geofence[i] = departure.getAddress().geofence[i];
            }
            address.geofence = geofence;
        }
        return address;
    }

    /**
     * getSpecialPoiGuidance() must be non-null; the only caller checks it first.
     */
    private AboardInfo convertToAboardInfo(DepartureAddress departure) {
        AboardInfo aboardInfo = new AboardInfo();
        aboardInfo.type = departure.getSpecialPoiGuidance().type;
        aboardInfo.title = departure.getSpecialPoiGuidance().title;
        aboardInfo.icon = departure.getSpecialPoiGuidance().icon;
        aboardInfo.description = departure.getSpecialPoiGuidance().description;
        aboardInfo.guidance = departure.getSpecialPoiGuidance().guidance;
        return aboardInfo;
    }

    /**
     * Returns null unless the departure, its address and base_info are all present, so listeners
     * must handle null. Optional fields are set only when present and non-empty.
     */
    private com.didi.map.model.DepartureAddress convertToOldDepartureAddress(DepartureAddress departure) {
        if (departure != null && departure.getAddress() != null && departure.getAddress().base_info != null) {
            Address address = convertToAddress(departure);
            final boolean isRecommend = departure.isRecommendPoi();
            ArrayList<Address> destination = new ArrayList<>();
            // Each recommended destination becomes an Address through the RpcPoi overload.
            if (!CollectionUtil.isEmpty(departure.getRecommendDestinations())) {
                for (RpcPoi rpcPoi : departure.getRecommendDestinations()) {
                    Address destinationAddress = convertToAddress(rpcPoi, departure.getAddress().searchId, departure.getLanguage());
                    destination.add(destinationAddress);
                }
            }
            ArrayList<String> special = new ArrayList<>();
            ArrayList<String> geofenceTags = departure.getGeofenceTags();
            if (!CollectionUtil.isEmpty(geofenceTags)) {
                special.addAll(geofenceTags);
            }
            // The recommend flag is passed twice, with the display name and 1 as the last
            // arguments.
            com.didi.map.model.DepartureAddress poi = new com.didi.map.model.DepartureAddress(address, isRecommend, isRecommend, address.displayName, 1);
            poi.isCrossRecommendPoi = isRecommend;
            if (!CollectionUtil.isEmpty(destination)) {
                poi.destinations = destination;
            }
            if (!CollectionUtil.isEmpty(special)) {
                poi.special_locations = special;
            }
            if (departure.getSpecialPoiGuidance() != null) {
                poi.aboardInfo = convertToAboardInfo(departure);
            }
            DIDILocation lastLocation = LocationHelper.getInstance(mContext).getLastLocation();
            // The low-accuracy tip is added only for an effective fix, a point not set by the user
            // and an accuracy value above 200.
            if (lastLocation != null && lastLocation.isEffective()) {
                if (!DepartureDB.getInstance().getIsUserSet()) {
                    if (lastLocation.getAccuracy() > LOC_LOW_ACCURACY_DISTANCE) {
                        poi.tip = mContext.getResources().getString(R.string.mfv_departure_lowaccuracy);
                    }
                }
            }
            if (departure.getAddress().extend_info != null) {
                RpcPoiExtendInfo extendInfo = departure.getAddress().extend_info;
                if (!TextUtils.isEmpty(extendInfo.start_parking_property)) {
                    poi.start_parking_property = extendInfo.start_parking_property;
                }
                if (!TextUtils.isEmpty(extendInfo.bubble_desc)) {
                    poi.bubble_desc = extendInfo.bubble_desc;
                }
                if (!TextUtils.isEmpty(extendInfo.start_right_side_desc)) {
                    poi.start_right_side_desc = extendInfo.start_right_side_desc;
                }
                // Showing the bottom-side text also sends a parking_violation event with the
                // search id and the message.
                if (!TextUtils.isEmpty(extendInfo.start_bottom_side_desc)) {
                    poi.start_bottom_side_desc = extendInfo.start_bottom_side_desc;
                    java.util.Map<String, Object> params = new HashMap<>();
                    params.put("from_searchid", poi.address.searchId);
                    params.put("show_msg", extendInfo.start_bottom_side_desc);
                    Omega.trackEvent("parking_violation", params);
                }
            }

            poi.showStationInfo = departure.getShowStationInfo();
            poi.fenceInfo = departure.getFenceInfo();
            StationInfo stationInfo = departure.getStationInfo();
            // Station info is kept only with at least one function area, and then receives the
            // showStationInfo value; it is otherwise cleared to null.
            if (stationInfo != null && !CollectionUtil.isEmpty(stationInfo.functionAreas)) {
                poi.stationInfo = stationInfo;
                poi.stationInfo.showStationInfo = poi.showStationInfo;
            } else {
                poi.stationInfo = null;
            }
            StationV2Info stationV2Info = departure.getStationv2Info();
            // Likewise, station v2 info is kept only when its station list is non-empty.
            if (stationV2Info != null && !CollectionUtil.isEmpty(stationV2Info.stationList)) {
                poi.stationV2Info = departure.getStationv2Info();
            } else {
                poi.stationV2Info = null;
            }

            if (departure.getAddress() != null && departure.getAddress().base_info != null) {
                poi.countryId = departure.getAddress().base_info.countryId;
                poi.countryCode = departure.getAddress().base_info.countryCode;
            }

            poi.departureRecInfor = departure.getDepartureRecCardInfor();
            // The card shows only when the card info exists and isShowDeparureCard equals 1.
            poi.isShowDepartureRecCard = (departure.getDepartureRecCardInfor() != null &&
                    departure.getDepartureRecCardInfor().isShowDeparureCard == 1);

            poi.carPoolExtraMsg = departure.getCarPoolExtraMsg();
            return poi;
        }
        return null;
    }

    /**
     * Stops the pin without changing status; the gesture listener starts it again on the next map
     * scroll.
     */
    public void hideDeparture() {
        if (mPin != null) {
            mPin.stop();
            L.i("departurepin", "hideDeparture");
        }
    }

    public void setStationFencePoi(StationFencePoi endFencePoi, Padding padding, float zoomLevel) {
        // Ignored before create() or while the pin is stopped.
        if (mPin != null && mPin.isStarted()) {
            mPin.setStationFencePoi(endFencePoi, padding, zoomLevel);
        }
    }

    public void setStationFunctionAreaFence(StationV2FunctionAreaList stationV2FunctionAreaList,
                                            StationV2FunctionArea stationV2FunctionArea,
                                            Padding padding, float zoomLevel) {
        // Same guard as setStationFencePoi: only a started pin accepts the fence.
        if (mPin != null && mPin.isStarted()) {
            mPin.setStationFunctionAreaFence(stationV2FunctionAreaList, stationV2FunctionArea, padding, zoomLevel);
        }
    }

    public void setBusinessConfig(BusinessConfig config) {
        // Before create() the config is not stored either. A null config enables fences and clears
        // caller id and extend params.
        if (mPin != null) {
            mBusinessConfig = config;
            if (mBusinessConfig != null) {
                mPin.setFenceEnable(mBusinessConfig.enableFence);
                mPin.setCallerIdAndExtendParams(mBusinessConfig.callerId, mBusinessConfig.extendParam);
            } else {
                mPin.setFenceEnable(true);
                mPin.setCallerIdAndExtendParams(null, null);
            }
        }
    }

    public void setSugRecPoi(RpcPoi rpcPoi) {
        if (mPin != null) {
            mPin.setSugRecPoi(rpcPoi);
        }
    }

    public void setPinOperation(String op) {
        if (mPin != null) {
            mPin.setOperation(op);
            L.i("departurepin", "setPinOperation op:%s", op);
        }
    }

    /**
     * Takes the centre before the cotype, while the controller takes the cotype first; the
     * arguments are reordered here.
     */
    public void forcePerformTask(final boolean needAbsorb, final LatLng center, final String cotype,
                                 final Float zoomLevel, final Padding padding) {
        if (mPin != null) {
            mPin.forcePerformTask(needAbsorb, cotype, center, zoomLevel, padding);
        }
    }

    /**
     * Hides the fence and clears the current fence info, so isDisableDistanceRequest finds none
     * until the controller sets a new one.
     */
    public void removeAndHideCurrentFence() {
        mPin.setShowFence(false);
        mPin.removeCurrentFenceInfo();
    }

    public void setDepartureParkingCallBack(GrayMarkerController.DepartureParkingCallBack departureParkingCallBack) {
        if (mPin != null) {
            mPin.getGrayMarkerController().setDepartureParkingCallBack(departureParkingCallBack);
        }
    }

    /**
     * Clears every element of the gray marker controller.
     */
    public void removeGrayMarker() {
        if (mPin != null) {
            mPin.getGrayMarkerController().removeAllelement();
        }
    }

    private boolean isForbidUsedLocatePoiResult() {
        boolean flag = false;
        // True only when the scene param and its bizId exist and the business id is an auto-drive
        // one.
        if (mMainPageSceneParam != null && mMainPageSceneParam.bizId != null && MapFlowViewCommonUtils.isAutoDrive(mMainPageSceneParam.bizId.getBizId())) {
            flag = true;
        }
        return flag;
    }

    private MapGestureListener mMapGestureListener;
    private PendingMoveTask mPendingMoveTask;

    /**
     * Starts a stopped pin once per drag: the first onScroll after the map settles posts start(),
     * and onMapStable re-arms it. Every callback returns false.
     */
    class MapGestureListener implements Map.OnMapGestureListener {
        private boolean isDraging = false;

        @Override
        public boolean onScroll(float dx, float dy) {
            if (!isDraging) {
                if (!mPin.isStarted()) {
                    // start() is posted to the main looper, so it runs later on the main thread;
                    // the isStarted check happens at scroll time.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mPin.start();
                        }
                    });
                }
                isDraging = true;
            }
            return false;
        }

        @Override
        public void onMapStable() {
            isDraging = false;
        }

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
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }
    }

}

/*
 * Drives a map scene with a departure pin. On enter it starts location updates, optionally builds
 * the pin, and subscribes to local broadcasts for picked addresses and cities; on leave it
 * releases all three. Pin events flow through mPoilistener, which records the current pin
 * location, may keep a previously picked POI's name, and forwards results to the caller's
 * poichange listener and to subclass hooks. isSceneValid is set at the end of enter and cleared in
 * leave, and it gates the public pin operations and pause/resume. Subclasses supply the zoom
 * level, history sending and address-change handling, and may override the empty hooks.
 */
package com.didi.map.flow.scene.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.component.departure.DeparturePin;
import com.didi.map.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.flow.component.departure.LocalPoiStore;
import com.didi.map.flow.model.LatlngCotype;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.poibase.L;
import com.sdk.poibase.MapInitStageReporter;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.Arrays;
import java.util.List;

/**
 * 地图下方有pin的场景, 比如主界面, 上下车地点选择场景.
 *
 * @param <T> 参数
 */
public abstract class MainPageScene<T extends MainPageSceneParam> implements IScene {

    protected final String TAG = DepartureLocationStore.class.getSimpleName();
    /**
     * Selects how onAddressSelected handles the next picked address: 1 moves the pin, 2 sends it
     * to history, and any other value does neither. It is reset to 0 after each pick.
     */
    protected int mAddressType = 0;
    protected MapView mMapView;
    protected T mParam;
    protected DeparturePin mPin;
    protected BroadcastReceiver mBroadcastReceiver;
    protected IPaddingGetter mPaddingGetter;
    /**
     * Last known pin location. It is set on pin load and on a POI change, and cleared to null
     * whenever a drag starts or the scene moves the pin itself.
     */
    protected LatLng mCurrDepartureLocation;
    /**
     * POI picked from a suggestion or recommendation. It is kept so that the next pin POI within 5
     * of it keeps its name and ids, and it is dropped when the pin lands farther away or a fetch
     * fails.
     */
    private RpcPoiBaseInfo mPoiBaseInfo;
    /**
     * Set by onPause so that onResume knows the pin was hidden.
     */
    private boolean isPaused = false;
    protected Handler mHandler;
    /**
     * True only between enter and leave; onResume, onPause and the pin setters check it.
     */
    protected boolean isSceneValid;
    protected LocalBroadcastManager mLocalBroadcastManager;
    protected final ComponentManager mManager;

    /**
     * Builds the receiver, the pin listener, the location listener and a main-looper handler, but
     * registers none of them; enter does that, so nothing fires before enter. param.pad is read
     * here, so param must be non-null.
     */
    protected MainPageScene(final T param, final MapView map, final ComponentManager manager) {
        mParam = param;
        mMapView = map;
        mManager = manager;
        mPaddingGetter = param.pad;
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if ("sdk_address_address_selected_action".equals(intent.getAction())) {
                        // A missing code extra reads as 0, so only intents that explicitly carry
                        // -1 go on to onAddressSelected; others are logged and dropped.
                        if (intent.getIntExtra("code", 0) != -1) {
                            L.i("mainpage", "mBroadcastReceiver onReceive");
                            return;
                        }
                        onAddressSelected(intent);
                    }
                    // Checked separately from the address action, but an intent has one action, so
                    // at most one branch runs.
                    if ("sdk_address_city_selected_action".equals(intent.getAction())) {
                        onCitySelected(intent);
                    }
                }
            }
        };
        mPoilistener = new IPinPoiChangedListener() {

            @Override
            public void onPinPoiChanged(DepartureAddress address) {
                if (address != null && address.address != null) {
                    mCurrDepartureLocation = new LatLng(address.address.latitude, address.address.longitude);
                    LocalPoiStore.updateLocalPoi(address.address.cityId, mCurrDepartureLocation, LatlngUtil.getLastLatLng(mMapView.getContext()));
                }

                if (mParam.poichange != null) {
                    // The keep-name check runs only when a picked POI is pending, the new address
                    // is not a recommended POI, the remote flag does not disable it, and a current
                    // location is known.
                    if (mPoiBaseInfo != null && address != null && address.address != null
                        && !address.isRecommendPoi() && !DepartureApollo.isDisableKeepRevealInNative()
                        && mCurrDepartureLocation != null) {
                        LatLng loc1 = new LatLng(mPoiBaseInfo.lat, mPoiBaseInfo.lng);
                        // Example: if the picked POI and the new pin are 3 apart by
                        // MapUtil.getLocDistance, the address takes the picked POI's address,
                        // display name, uid, srcTag and searchId. If they are 8 apart, the pending
                        // POI is dropped and later changes skip this branch.
                        if (MapUtil.getLocDistance(loc1, mCurrDepartureLocation) < 5) {
                            address.address.address = mPoiBaseInfo.address;
                            address.address.displayName = mPoiBaseInfo.displayname;
                            address.address.uid = mPoiBaseInfo.poi_id;
                            address.address.srcTag = mPoiBaseInfo.srctag;
                            address.address.searchId = mPoiBaseInfo.searchId;
                        } else {
                            mPoiBaseInfo = null;
                        }
                    }

                    if (address != null && address.address != null) {
                        // Tracking payload built from the possibly renamed address;
                        // is_recommend_absorb is always 0 here.
                        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                        baseInfo.poi_id = address.address.uid;
                        baseInfo.srctag = address.address.srcTag;
                        baseInfo.displayname = address.departureDisplayName;
                        baseInfo.coordinate_type = MapUtil.convert2Coordinatetype(address.address.cotype);
                        baseInfo.lat = address.address.latitude;
                        baseInfo.lng = address.address.longitude;
                        baseInfo.is_recommend_absorb = 0;
                        baseInfo.searchId = address.address.searchId;
                        MapFlowOmegaUtils.trackSendToBiz("mainpagescene_success", address.address.searchId, baseInfo);
                        L.i("mainpage", "onPinPoiChanged fetch_success address:%s", baseInfo.toString() + "--isShowDepartureRecCard==" + address.isShowDepartureRecCard);

                        // Both card hooks run before the caller's poichange listener, so subclass
                        // cards are updated first.
                        upDateStationV2Card(address, baseInfo, param.context);
                    }

                    upDateDepartureRecCard(address, param.context);

                    mParam.poichange.onPinPoiChanged(address);
                }

                // Runs whether or not a poichange listener is set, and also with a null address.
                departureAddressChanged(address);

                MapInitStageReporter.getInstance().notifyStageChange(4);

            }

            @Override
            public void onPinFetchPoiFailed(DepartureAddress address) {
                // A failed fetch still reaches the caller through onPinPoiChanged, with a
                // default-tagged payload for tracking. lat and lng stay 0 when the address carries
                // none.
                RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                baseInfo.poi_id = "rgeo_default";
                baseInfo.srctag = "android_default";
                baseInfo.displayname = address != null ? address.departureDisplayName : null;

                baseInfo.coordinate_type = "gcj02";
                if (address != null && address.getAddress() != null) {
                    baseInfo.lat = address.getAddress().latitude;
                    baseInfo.lng = address.getAddress().longitude;
                }

                baseInfo.is_recommend_absorb = 0;
                if (mParam.poichange != null) {
                    mParam.poichange.onPinPoiChanged(address);
                    MapFlowOmegaUtils.trackSendToBiz("mainpagescene_fail", "fetchfail", baseInfo);
                    L.i("mainpage", "onPinFetchPoiFailed fetch_fail address:%s", baseInfo.toString());
                }

                // A failed fetch ends any pending picked POI, so it cannot rename a later result.
                mPoiBaseInfo = null;

                departureAddressChanged(address);

                MapInitStageReporter.getInstance().notifyStageChange(4);
            }

                @Override
                public void onPinCityChanged(DepartureAddress address) {
                    if (mParam.poichange != null) {
                        mParam.poichange.onPinCityChanged(address);
                        L.i("mainpage", "onPinCityChanged citychange");
                    }
                }

                @Override
                public void onStartDragging() {
                    // Dragging invalidates the recorded location until the pin reports loading or
                    // a new POI.
                    mCurrDepartureLocation = null;
                    if (mParam.poichange != null) {
                        mParam.poichange.onStartDragging();
                        L.i("mainpage", "onStartDragging");
                    }
                    departureStartDragging();
                }

                @Override
                public void onPinLoading(LatLng pinLocation) {
                    mCurrDepartureLocation = pinLocation;
                    if (mParam.poichange != null) {
                        mParam.poichange.onPinLoading(pinLocation);
                        L.i("mainpage", "onPinLoading pinLocation:%s", pinLocation == null ? "no_latlng" : pinLocation.toString());
                    }
                }
            };
            // Forwards each location event to param.locchange when it is set; updates also reach
            // dispatchOnLocationChanged even without it.
            mLocListener = new LocationHelper.LocationListener() {
                @Override
                public void onLocating() {
                    if (mParam.locchange != null) {
                        mParam.locchange.onLocating();
                    }
                }

                @Override
                public void onLocationUpdate(DIDILocation didiLocation) {
                    if (mParam.locchange != null) {
                        mParam.locchange.onLocationUpdate(didiLocation);
                    }

                    dispatchOnLocationChanged(didiLocation);
                }

                @Override
                public void onLocationErr(int errno, ErrInfo errInfo) {
                    if (mParam.locchange != null) {
                        mParam.locchange.onLocationErr(errno, errInfo);
                    }
                }

                @Override
                public void onStatusUpdate(String provider, int status, String desc) {
                    if (mParam.locchange != null) {
                        mParam.locchange.onStatusUpdate(provider, status, desc);
                    }
                }
            };
            // Main-thread handler available to subclasses.
            mHandler = new Handler(Looper.getMainLooper());
        }


    protected IPinPoiChangedListener mPoilistener;
    protected LocationHelper.LocationListener mLocListener;

    /**
     * Moves the pin to the selected city, or presets DepartureDB when no pin exists, then calls
     * dispatchOnCitySelected.
     */
    private void onCitySelected(Intent intent) {
        RpcCity city = (RpcCity) intent.getSerializableExtra("city");
        // Picking the city already held in DepartureDB does nothing. A null city skips this check
        // and leads to a null target.
        if (city != null && DepartureDB.getInstance().getCityId() == city.cityId) {
            L.i("mainpage", "The same city id: %s", city.cityId);
            return;
        }
        LatLng src;
        String srcCoType = "";
        // If the picked city is the one LocalPoiStore cached a location for, the device's last fix
        // is preferred, with that cached location as the fallback; otherwise the city's own
        // coordinates are used.
        if (city != null && city.cityId == LocalPoiStore.cityId && LocalPoiStore.cityLoc != null) {
            DIDILocation loc = LocationHelper.getInstance(mMapView.getContext()).getLastLocation();
            if (loc != null) {
                src = new LatLng(loc.getLatitude(), loc.getLongitude());
                // Coordinate type 0 from the location SDK maps to wgs84, and any other value maps
                // to gcj02.
                srcCoType = loc.getCoordinateType() == 0 ? "wgs84" : "gcj02";
            } else {
                src = LocalPoiStore.cityLoc;
                srcCoType = city.coordinate_type;
            }
        } else {
            if (city != null) {
                src = new LatLng(city.lat, city.lng);
                srcCoType = city.coordinate_type;
            } else {
                src = null;
            }
        }
        // Example: a city with no coordinate_type yields wgs84 on a GOOGLE map and gcj02 on any
        // other vendor.
        if (TextUtils.isEmpty(srcCoType)) {
            if (mMapView.getMapVendor() == MapVendor.GOOGLE) {
                srcCoType = "wgs84";
            } else {
                srcCoType = "gcj02";
            }
        }
        if (mPin != null) {
            mCurrDepartureLocation = null;
            mPin.setPinOperation("change_city");
            mPin.setDepartureLocation(src, true, getDefaultZoomLevel(), true, true, srcCoType);
            L.i("mainpage", "receive city change op:%s city:%s"
                    , "change_city", city == null ? "" : city.toString());
        } else {
            // Without a pin, DepartureDB is cleared and then holds the target as a user-set,
            // absorbing position.
            DepartureDB.getInstance().clear();
            DepartureDB.getInstance().setIsUserSet(true);
            DepartureDB.getInstance().setRegoCo(srcCoType);
            DepartureDB.getInstance().setRgeoLatlng(src);
            DepartureDB.getInstance().setAbsorb(true);
        }
        dispatchOnCitySelected(city);
    }

    protected abstract Float getDefaultZoomLevel();

    /**
     * Requires an addr extra with a base_info; its city and position are stored before the address
     * type is checked.
     */
    private void onAddressSelected(Intent intent) {
        RpcPoi address = (RpcPoi) intent.getSerializableExtra("addr");
        int cityid = address.base_info.city_id;
        DepartureDB.getInstance().setCityId(cityid);
        double lat = address.base_info.lat;
        double lng = address.base_info.lng;
        LocalPoiStore.updateLocalPoi(cityid, new LatLng(lat, lng), LatlngUtil.getLastLatLng(mMapView.getContext()));

        L.i("mainpage", "receive address change addresstype: " + mAddressType);
        if (mAddressType == 1 && mPin != null) {
            mPoiBaseInfo = address.base_info;
            mCurrDepartureLocation = null;
            // The rec extra must be present. true marks a recommended POI and false a suggestion,
            // and the choice becomes the pin operation.
            boolean rec = (Boolean) intent.getSerializableExtra("rec");
            String op;
            if (rec) {
                op = "rec_poi";
            } else {
                op = "sug_poi";
            }

            mPin.setPinOperation(op);

            mPin.setSugRecPoi(address);
            // Uses the picked POI's own coordinate type. The recorded location was cleared above,
            // so the pin's next events record it again.
            mPin.setDepartureLocation(new LatLng(lat, lng), true, getDefaultZoomLevel(), false, true, mPoiBaseInfo.coordinate_type);
            L.i("mainpage", "receive address change op:%s address:%s", op, mPoiBaseInfo == null ? "no_address" : mPoiBaseInfo.toString());
            // Resets the dragged flag after this programmatic move.
            DepartureController.setHasDragged(false);
        }
        if (mAddressType == 2) {
            sendHistory(address.base_info);
        }
        // Consumes the address type so a later pick does not reuse it.
        mAddressType = 0;
    }

    protected abstract void sendHistory(RpcPoiBaseInfo poiBase);

    protected abstract void departureAddressChanged(DepartureAddress address);

    @Override
    public String getID() {
        // No identifier is given; callers get null.
        return null;
    }

    @Override
    public void enter() {
        //开启定位
        LocationHelper.getInstance(mMapView.getContext()).startLocation(mLocListener);
        // By default only the departure component is kept and no hide list is given; see the two
        // getters near the end.
        mManager.filterComponentsWhenSceneChanged(getKeepComponentsWhenSceneChanged(), getHideComponentsWhenSceneChanged());
        L.i("mainpage", "enter productid:%s"
            , mParam.bizId == null ? "no_biz" : mParam.bizId.getBizId());

        // 香港组上报乘客id和手机号
        if(MapFlowApolloUtils.isHkGroup()) {
            MapFlowOmegaUtils.trackPassengerIdAndPhoneNumber(mParam.pin.getPassengerId(),
                mParam.pin.getPhoneNum());
        }

        //构建上车点
        if (mParam.pin.getPinVisable()) {
            // The default zoom is written into the shared param before the pin is created from it.
            mParam.zoomlevel = getDefaultZoomLevel();
            mPin = mManager.createDeparturePinComponent(mMapView.getContext(), mMapView.getMap(), mParam);
            // Removing before adding avoids a duplicate registration when the pin already holds
            // this listener.
            mPin.removePinListener(mPoilistener);
            mPin.isCancelLocationRequest = mParam.isCancelLocationRequest;
            if (mParam.isCancelLocationRequest) {
                PoiBaseLog.i("MapFlowView", "MainPageScene--enter--mParam.isCancelLocationRequest" + mParam.isCancelLocationRequest);
            }
            L.i("mainpage", "enter remove pinlistener");
            mPin.addPinListener(mPoilistener);
            L.i("mainpage", "enter add pinlistener");
            mPin.show();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("sdk_address_address_selected_action");
        filter.addAction("sdk_address_city_selected_action");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mParam.context);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
        // Set last, so public calls stay no-ops until the pin and receiver exist.
        isSceneValid = true;
    }

    @Override
    public void leave() {
        // Cleared first so that later public calls and lifecycle callbacks return early.
        isSceneValid = false;
        L.i("mainpage", "leave");
        if (mPin != null && mPoilistener != null) {
            mPin.removePinListener(mPoilistener);
            L.i("mainpage", "leave remove pinlistener");
            // Each listener is nulled after release, so a repeated leave skips it.
            mPoilistener = null;
        }

        if (mBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        if (mLocListener != null) {
            LocationHelper.getInstance(mMapView.getContext()).stopLocation(mLocListener);
            mLocListener = null;
        }
    }

    @Override
    public void onResume() {
        L.i("mainpage", "onResume");
        if(!isSceneValid)
            return;

        //重启定位
        LocationHelper.getInstance(mMapView.getContext()).startLocation(mLocListener);
        //恢复暂停时隐藏的上车点
        if (isPaused) {
            // Only a pin hidden by onPause is shown again.
            if (mPin != null) {
                mPin.show();
            }
        }

    }

    @Override
    public void onPause() {
        L.i("mainpage", "onPause");
        if(!isSceneValid)
            return;

        //取消定位
        LocationHelper.getInstance(mMapView.getContext()).stopLocation(mLocListener);
        isPaused = true; //给激活时恢复组件做的标记
        //隐藏上车点
        if (mPin != null) {
            mPin.hide();
        }

    }

    /**
     * 回到当前位置
     *
     * @param padding
     * @param isCLick 是否为点击, 点击时上报埋点
     */
    public void resetToCurrentLatlng(Padding padding, boolean isCLick) {
        // A click is tracked only when isCLick is true; the deprecated overload below always
        // tracks.
        handleResetToCurrentLatlng(padding);
        if (isCLick) {
            MapFlowOmegaUtils.trackMapBackBaseClick(mParam);
        }
    }


    /**
     * 回到当前位置并上报点击埋点
     * @param padding
     */
    @Deprecated
    public void resetToCurrentLatlng(Padding padding) {
        handleResetToCurrentLatlng(padding);
        MapFlowOmegaUtils.trackMapBackBaseClick(mParam);
    }

    private void handleResetToCurrentLatlng(Padding padding) {
        // Returns early outside enter..leave or when no pin was built.
        if(!isSceneValid || mPin == null)
            return;
        L.i("mainpage", "reset op: back_to_loc");
        // Asks the pin for its reference position and coordinate type. A null result leaves the
        // pin in place but still removes the bubble and resets the dragged flag.
        final LatlngCotype center = mPin.getPinLatlngAndCotype(true);
        mPin.removeDepartureBubble(false);
        if (center != null) {
            mCurrDepartureLocation = null;
            mPin.setPinOperation("back_to_loc");
            mPin.setDepartureLocation(center.latLng, false, getDefaultZoomLevel(), false, true, center.coType);
            L.i("mainpage", "reset op:%s center:%s", "back_to_loc", center);
        }
        DepartureController.setHasDragged(false);
    }

    /**
     * 强制设定上车点位置, 坐标按gcj02处理
     *
     * @param latLng 坐标点
     */
    public void setPinPosition(LatLng latLng) {
        setPinPosition(latLng, "gcj02");
    }

    /**
     * 设置大头针是否取消定位请求
     *
     * @param isCancelLocationRequest
     */
    public void setIsCancelLocationRequest(boolean isCancelLocationRequest) {
        PoiBaseLog.i("MapFlowView", "MainPageScene--setIsCancelLocationRequest--!isSceneValid" + isSceneValid + "--(mPin != null)=" + (mPin != null) + "isCancelLocationRequest" + isCancelLocationRequest);
        // The flag reaches an existing pin only while the scene is valid; otherwise it is only
        // logged.
        if(!isSceneValid)
            return;

        if (mPin != null) {
            mPin.isCancelLocationRequest = isCancelLocationRequest;
        }
    }


    public void setPinPosition(LatLng latLng, String coType) {
        if(!isSceneValid)
            return;
        if (mPin != null) {
            // Clears the recorded location so that the next pin event sets it.
            mCurrDepartureLocation = null;
            mPin.setDepartureLocation(latLng, true, getDefaultZoomLevel(), false, true, coType);
            L.i("mainpage", "setPinPosition latlng:%s", latLng == null ? "no_latlng" : latLng.toString());
        }
    }

    //上车点与用户位置是否在给定距离内
    public boolean isNearBetweenDepartureAndUserLocation(int floatMeter) {
        if (mPin != null) {
            return mPin.isNearBetweenDepartureAndUserLocation(floatMeter);
        }

        // Without a pin the answer is false.
        return false;
    }

    protected List<String> getKeepComponentsWhenSceneChanged() {
        // Only the departure component is kept when scenes change.
        return Arrays.asList(new String[]{"DEPARTURE_ID"});
    }

    protected List<String> getHideComponentsWhenSceneChanged() {
        // Returns null by default; subclasses may name components to hide.
        return null;
    }

    /**
     * This and the empty methods below are subclass hooks, called from the pin and location
     * listeners or from onCitySelected.
     */
    protected void upDateStationV2Card(DepartureAddress address, RpcPoiBaseInfo baseInfo, Context mContext) {

    }

    protected void upDateDepartureRecCard(DepartureAddress address, Context mContext) {

    }

    protected void dispatchOnLocationChanged(DIDILocation didiLocation) {

    }

    protected void departureStartDragging() {

    }

    protected void dispatchOnCitySelected(RpcCity city) {

    }
}

/*
 * Keeps the current pick-up point for the map's departure flow in one shared store. It requests a
 * reverse-geocoding result for a map position and caches the latest ReverseResult. It then turns a
 * chosen address into a DepartureAddress that other code reads through the getters. Callers fetch
 * with fetchDepartureLocation, may mark and rename suggestions with modifySuggestDepartureName,
 * and then pass the result or a picked address to a notifyDepartureAddressChanged overload. Each
 * change moves the old address into the previous slot, rebuilds the product matcher and may
 * dispatch ACTION_MODIFY_ABOARD_ADDRESS. A change in the geo-fence id set also dispatches
 * ACTION_GEO_FENCE_CHANGED.
 */
package com.didi.sdk.map.mapbusiness.departure;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.FastCar;
import com.didi.sdk.address.address.entity.GeoFence;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureCityModel;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureMatcher;
import com.didi.sdk.map.mapbusiness.departure.track.DepartureTrack;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;
import com.didi.sdk.map.mapbusiness.reverselocation.model.IReverseModel;
import com.didi.sdk.map.mapbusiness.reverselocation.model.ReverseModel;
import com.didi.sdk.map.mapbusiness.reverselocation.net.ReverseRequest;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.SingletonHolder;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One shared instance holds all this state, so every caller of getInstance reads and overwrites
 * the same pick-up point and cached result.
 */
public class DepartureLocationStore extends BaseStore {
    public static final String ACTION_MODIFY_ABOARD_ADDRESS = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";
    public static final String ACTION_GEO_FENCE_CHANGED = "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED";
    /**
     * Rebuilt on every successful notifyDepartureAddressChanged call. Before the first such call,
     * and after clear, it is null.
     */
    private DepartureAddress mDepartureAddress;
    /**
     * The raw position passed with the last change. getDepartureLatLng(int) may adjust it per
     * product through mDepartureMatcher.
     */
    private LatLng departureLatLng;
    private DepartureAddress mPreDepartureAddress; // 上一个上客点
    /**
     * Built from the product id and the address text of the last change. Before any change it is
     * null, and the raw position is returned instead.
     */
    private DepartureMatcher mDepartureMatcher;
    private DepartureCityModel mPreDepartureCityModel;
    private Address mFirstDepartureAddress;
    /**
     * The last reverse-geocoding result. The recommendation getters, the overlap title and the
     * circle flag all read from it, and they return null, empty, zero or false while it is unset.
     */
    private ReverseResult mReverseResult;
    //围栏数据缓存，判断是否变化
    private GeoFence lastGeoFence;

    /**
     * When set through setReverseModel, fetchDepartureLocation uses this model instead of creating
     * a new ReverseModel for each call.
     */
    private IReverseModel mReverseModel;

    /**
     * 请求逆地址时是否带上历史点
     */
    private boolean needReverseHistory = true;

    /**
     * The private constructor leaves SingletonHolder as the only way to create the store. The
     * string names the store for BaseStore.
     */
    private DepartureLocationStore() {
        super("framework-DepartureLocationStore");
    }

    public static DepartureLocationStore getInstance() {
        return SingletonHolder.getInstance(DepartureLocationStore.class);
    }

    public boolean isNeedReverseHistory() {
        return needReverseHistory;
    }

    public void setNeedReverseHistory(boolean needReverseHistory) {
        this.needReverseHistory = needReverseHistory;
    }

    /**
     * Returns null when there is no cached result or the result has no overlap data.
     */
    public String getOverLapTitle() {
        String overLapTile = null;
        if (mReverseResult != null && mReverseResult.overLap != null) {
            overLapTile = mReverseResult.overLap.title;
        }
        return overLapTile;
    }

    /**
     * 获取上客点
     *
     * @deprecated Use {@link #getDepartureAddress()} instead
     */
    @Deprecated
    public DepartureAddress getDepatureAddress() {
        return getDepartureAddress();
    }

    /**
     * 获取上客点
     */
    public DepartureAddress getDepartureAddress() {
        return mDepartureAddress;
    }

    /**
     * 上客点
     */
    public LatLng getDepartureLatLng() {
        return departureLatLng;
    }

    /**
     * The matcher receives both the stored position and the requested product. With no matcher
     * yet, this behaves like getDepartureLatLng().
     */
    public LatLng getDepartureLatLng(int productId) {
        if (mDepartureMatcher != null) {
            return mDepartureMatcher.matchDeparture(departureLatLng, productId);
        }
        return departureLatLng;
    }

    /**
     * 前一个上客点，也就是地址变化之前的上客点
     */
    public DepartureAddress getPreDepartureAddress() {
        return mPreDepartureAddress;
    }

    /**
     * 第一次上客点
     */
    public Address getFirstDepartureAddress() {
        return mFirstDepartureAddress;
    }

    public void setFirstDepartureAddress(Address firstDepartureAddress) {
        mFirstDepartureAddress = firstDepartureAddress;
    }

    /**
     * 第一次上客点
     *
     * @deprecated Use {@link #getFirstDepartureAddress()} instead
     */
    @Deprecated
    public Address getFirstDepatureAddress() {
        return getFirstDepartureAddress();
    }

    List<Address> getDeparturesAddressList() {
        return mReverseResult == null ? null : mReverseResult.getList();
    }

    List<Address> getSubDeparturesAddressList() {
        return mReverseResult == null ? null : mReverseResult.getSubPoiList();
    }

    DepartureCityModel getPreDepartureCityModel() {
        return mPreDepartureCityModel;
    }

    void setPreDepartureCityModel(DepartureCityModel departureCityModel) {
        mPreDepartureCityModel = departureCityModel;
    }

    /**
     * 移动地图---从后台获取的推荐点列表
     *
     * @return 推荐点列表
     */
    public List<Address> getRecommendDepartureAddressList() {
        // A fresh list is built on each call and is never null. With no cached result it is empty.
        // The order is the history entry, then sub POIs, then cross points.
        List<Address> recommendPois = new ArrayList<>();
        if (mReverseResult != null) {
            List<Address> departureAddresses = mReverseResult.getList();
            // Only the first address of the main list counts, and only when its isHistory flag is
            // 1. Later entries of the main list are never added.
            if (!CollectionUtil.isEmpty(departureAddresses) && 1 == departureAddresses.get(0).getIsHistory()) {
                recommendPois.add(departureAddresses.get(0));
            }
            if (mReverseResult.getSubPoiList() != null) {
                recommendPois.addAll(mReverseResult.getSubPoiList());
            }
            if (mReverseResult.getCrossList() != null) {
                recommendPois.addAll(mReverseResult.getCrossList());
            }
        }
        return recommendPois;
    }

    /**
     * 是否显示地图上的动画圈
     */
    public boolean isAllowShowCircles() {
        // True only when a result is cached and its recomRipple equals 1. Any other value hides
        // the circles.
        return mReverseResult != null && mReverseResult.recomRipple == 1 ? true : false;
    }

    List<Address> getCrossDeparturesAddressList() {
        return mReverseResult == null ? null : mReverseResult.getCrossList();
    }

    String getAirportAddressStr() {
        // The extendModel.speciallist field is checked for null before getSpecialList is called,
        // so a result without extended data yields null.
        return mReverseResult != null && mReverseResult.extendModel != null && mReverseResult.extendModel.speciallist != null ? mReverseResult
                .getSpecialList() : null;
    }

    /**
     * @deprecated Use {@link #getRecommendAddressSize()} instead
     */
    @Deprecated
    public int getSubPoiListSize() {
        return getRecommendAddressSize();
    }

    public int getRecommendAddressSize() {
        // getRecommendDepartureAddressList never returns null, so this is simply the combined
        // count. For example, one history entry, two sub POIs and one cross point give 4.
        final List<Address> poiList = getRecommendDepartureAddressList();
        return poiList == null || poiList.isEmpty() ? 0 : poiList.size();
    }

    /**
     * 判断当前上客点是推荐点
     *
     * @return true：是；false 否
     */
    public boolean isCurrentRecommendDeparture() {
        return mDepartureAddress == null ? false : mDepartureAddress.isRecommendPoi();
    }

    /**
     * 备用推荐点是否存在
     *
     * @return boolean，ture--存在，false--不存在
     */
    public boolean isBackupRecommendDepartureExisted() {
        // Returns true as soon as any recommended address has an isRecommendTag other than 1. If
        // all entries are tagged 1, or the list is empty, it returns false.
        final List<Address> recommendAddressList = getRecommendDepartureAddressList();
        if (recommendAddressList != null && !recommendAddressList.isEmpty()) {
            for (Address recommendAddress : recommendAddressList) {
                if(1 != recommendAddress.isRecommendTag) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the result, the current address, the position and the previous address are reset.
     * lastGeoFence, the matcher, the first departure address and the previous city model keep
     * their values, so the next fence comparison is made against the fence seen before clearing.
     */
    public void clear() {
        mReverseResult = null;
        mDepartureAddress = null;
        departureLatLng = null;
        mPreDepartureAddress = null;
    }

    /**
     * Takes an address the caller picked directly and reuses the cached ReverseResult for the city
     * and fence data. The car-availability flag and the FastCar are carried over from the address
     * being replaced, and are 0 and null when there was none.
     */
    public void notifyDepartureAddressChanged(Address curBoardAddress, boolean isCrossRecommend, boolean isSubRecommend, LatLng departureLatLng, int productId, boolean isPrimary, String language) {
        // The old address must be saved first, because the lines below read car data from it
        // before mDepartureAddress is replaced.
        mPreDepartureAddress = mDepartureAddress;

        int isWanliuAvaiable = 0;
        FastCar flierModel = null;
        if (mDepartureAddress != null) {
            isWanliuAvaiable = mDepartureAddress.getIsCarAvailable() ? 1 : 0;
            flierModel = mPreDepartureAddress.getFastCar();
        }
        int cityOpen = 0;
        if (mReverseResult != null) {
            cityOpen = mReverseResult.cityOpen;
            if (mReverseResult.geoFence != null) {
                // The caller's Address object is changed in place, so its geofence and cityId
                // fields keep the cached result's values after this call.
                curBoardAddress.geofence = mReverseResult.geoFence.id;
                sendBroadcastIfGeoFenceChanged(mReverseResult.geoFence);
            } else {
                Logger.t("DepartureLocationStore").d("getGeofence is null");
            }
            if(TextUtils.isEmpty(mReverseResult.cityId)){
                Logger.t("DepartureLocationStore").d("getcityid is null");
            } else {
                // The cached cityId string is parsed as an integer. For example, "1" gives 1.
                curBoardAddress.cityId = Integer.valueOf(mReverseResult.cityId);
            }
        }
        mDepartureAddress = new DepartureAddress(curBoardAddress, isCrossRecommend, isSubRecommend, curBoardAddress.getDisplayName(), isWanliuAvaiable, flierModel, cityOpen);
        mDepartureAddress.setLanguage(language);
        this.departureLatLng = departureLatLng;
        mDepartureMatcher = new DepartureMatcher(productId, mDepartureAddress.getAddress());

        if (null != mReverseResult) {
            mDepartureAddress.setAboardInfo(mReverseResult.aboardInfo);
            mDepartureAddress.setSpecialLocation(mReverseResult.special);
        }
        // Without isPrimary the state is still updated, but no listener is told about it.
        if (isPrimary) {
            dispatchEvent(new DefaultEvent<>(ACTION_MODIFY_ABOARD_ADDRESS, 1, mDepartureAddress));
        }
    }

    /**
     * A convenience overload for the plain case: there is no cross or sub recommendation, so the
     * address always comes from the reverse result itself.
     */
    public void notifyDepartureAddressChanged(ReverseResult reverseResult, LatLng departureLatLng,
                                              String airRecommendStr, int productId, boolean isPrimary) {
        this.notifyDepartureAddressChanged(reverseResult, departureLatLng, false, null, false, null,
                airRecommendStr, productId, isPrimary);
    }

    public void notifyDepartureAddressChanged(ReverseResult reverseResult, LatLng departureLatLng, boolean isCrossRecommend,
                                              Address crossRecommendAddr, boolean isSubRecommend, Address subRecommendAddr,
                                              String airRecommendStr, int productId, boolean isPrimary) {
        // The result is cached before any address is checked. Even when no address is found and
        // the method returns early, the getters already reflect this new result.
        mReverseResult = reverseResult;
        Address departureAddress;
        // The order of priority is a non-null cross recommendation, then a non-null sub
        // recommendation, then the result's own departure address. Reaching the last branch
        // requires reverseResult to be non-null, because it is dereferenced there.
        if (isCrossRecommend && crossRecommendAddr != null) {
            departureAddress = crossRecommendAddr;
            if(!TextUtils.isEmpty(airRecommendStr)) {
                departureAddress.airportStr = airRecommendStr;
            }
        } else if (isSubRecommend && subRecommendAddr != null) {
            departureAddress = subRecommendAddr;
            if(!TextUtils.isEmpty(airRecommendStr)) {
                departureAddress.airportStr = airRecommendStr;
            }
        } else {
            departureAddress = reverseResult.getDepartureAddress();
            if (departureAddress!=null && !TextUtils.isEmpty(airRecommendStr)) {
                departureAddress.airportStr = airRecommendStr;
            }
        }
        // Event code 2 carries no address. The current and previous addresses are left unchanged
        // in this case.
        if (departureAddress == null) {
            dispatchEvent(new DefaultEvent<>(ACTION_MODIFY_ABOARD_ADDRESS, 2));
            return;
        }
        // The current address moves to the previous slot only once a new address is certain. This
        // way getPreDepartureAddress is not lost on a failed change.
        mPreDepartureAddress = mDepartureAddress;
        if (reverseResult != null && reverseResult.geoFence != null) {
            departureAddress.geofence = reverseResult.geoFence.id;
            sendBroadcastIfGeoFenceChanged(reverseResult.geoFence);
        } else {
            Logger.t("DepartureLocationStore").d("getGeofence is null");
        }
        if(reverseResult == null || TextUtils.isEmpty(reverseResult.cityId)){
            Logger.t("DepartureLocationStore").d("getcityid is null");
        } else {
            departureAddress.cityId = Integer.valueOf(reverseResult.cityId);
        }
        FastCar fastCar = null;
        if (reverseResult != null && reverseResult.projectInfo != null) {
            fastCar = reverseResult.projectInfo.fastCar;
        }
        // When reverseResult is null, isWanliu and cityOpen default to 0 and fastCar stays null.
        // The chosen Address itself may still have been set on the cross or sub path.
        mDepartureAddress = new DepartureAddress(departureAddress, isCrossRecommend, isSubRecommend, departureAddress.getDisplayName(),
                reverseResult == null ? 0 : reverseResult.isWanliu, fastCar, reverseResult == null ? 0 : reverseResult.cityOpen);
        // For a sub recommendation with non-empty address text, the display name is also set
        // explicitly, on top of the one passed to the constructor.
        if (isSubRecommend && !TextUtils.isEmpty(departureAddress.getAddress())) {
            mDepartureAddress.setDepartureDisplayName(departureAddress.getDisplayName());
        }
        if (reverseResult != null) {
            mDepartureAddress.setLanguage(reverseResult.language);
            mDepartureAddress.setAboardInfo(reverseResult.aboardInfo);
            mDepartureAddress.setSpecialLocation(reverseResult.special);
        }
        this.departureLatLng = departureLatLng;
        mDepartureMatcher = new DepartureMatcher(productId, mDepartureAddress.getAddress());

        if (isPrimary) {
            dispatchEvent(new DefaultEvent<>(ACTION_MODIFY_ABOARD_ADDRESS, 1, mDepartureAddress));
        }
    }

    /**
     * Compares the fence id set with the last one seen, ignoring order. For example, {5,3} then
     * {3,5} sorts to equal arrays and sends nothing, while {3} then {3,7} differ in length and
     * send an event.
     */
    private void sendBroadcastIfGeoFenceChanged(GeoFence currentGeoFence) {
        if (lastGeoFence == null) {
            // On the first non-null id array, the old data is reported as an empty array. An empty
            // first array sends nothing, but it is still stored as the baseline.
            if (currentGeoFence != null && currentGeoFence.id != null) {
                int[] lastGeoFenceData = new int[0];
                int[] currentGeoFenceData = Arrays.copyOf(currentGeoFence.id, currentGeoFence.id.length);
                if (currentGeoFenceData.length != 0) {
                    Arrays.sort(currentGeoFenceData);
                    dispatchGeoFenceChangeMsg(lastGeoFenceData, currentGeoFenceData);
                }

                // A copy is stored rather than the caller's object, so later changes to the
                // result's array cannot alter the baseline. The stored copy is unsorted, and it is
                // sorted again on each comparison.
                lastGeoFence = new GeoFence();
                lastGeoFence.id = Arrays.copyOf(currentGeoFence.id, currentGeoFence.id.length);
            }
        } else {
            if (lastGeoFence.id != null) {
                int[] lastGeoFenceData = Arrays.copyOf(lastGeoFence.id, lastGeoFence.id.length);
                // When the new result has no fence ids, the baseline is kept. Dropping out of a
                // fence therefore sends nothing, and a later return to the same fence also sends
                // nothing.
                if (currentGeoFence != null && currentGeoFence.id != null) {
                    int[] currentGeoFenceData = Arrays.copyOf(currentGeoFence.id, currentGeoFence.id.length);
                    Arrays.sort(lastGeoFenceData);
                    Arrays.sort(currentGeoFenceData);
                    if (lastGeoFenceData.length == currentGeoFenceData.length) {
                        for (int i = 0; i < lastGeoFenceData.length; i ++) {
                            if (lastGeoFenceData[i] != currentGeoFenceData[i]) {
                                dispatchGeoFenceChangeMsg(lastGeoFenceData, currentGeoFenceData);
                                // The break stops after the first mismatch, so each comparison
                                // sends at most one event.
                                break;
                            }
                        }
                    } else {
                        dispatchGeoFenceChangeMsg(lastGeoFenceData, currentGeoFenceData);
                    }

                    lastGeoFence = new GeoFence();
                    lastGeoFence.id = Arrays.copyOf(currentGeoFence.id, currentGeoFence.id.length);
                }
            }
        }
    }

    /**
     * Listeners receive event code 3 with a Bundle holding both arrays, sorted, under these two
     * keys. On the first report the old array is empty.
     */
    private void dispatchGeoFenceChangeMsg(int[] oldData, int[] newData) {
        Bundle oldAndNewGeoFenceData = new Bundle();
        oldAndNewGeoFenceData.putIntArray("OLD_GEO_FENCE_DATA_KEY", oldData);
        oldAndNewGeoFenceData.putIntArray("NEW_GEO_FENCE_DATA_KEY", newData);
        dispatchEvent(new DefaultEvent<>(ACTION_GEO_FENCE_CHANGED, 3, oldAndNewGeoFenceData));
    }

    /**
     * Turns the map position and the device location into a ReverseParam. A missing param or
     * context returns null silently. A missing position returns null after calling onFail(-1).
     */
    public ReverseRequest fetchDepartureLocation(final DepartureParam param,
                                                 final LatLng latLng,
                                                 final DIDILocation location,
                                                 final FetchCallback<ReverseResult> callback) {
        if (param == null || param.context == null) {
            return null;
        }
        if (latLng == null) {
            if (callback != null) {
                callback.onFail(-1);
            }
            return null;
        }

        Logger.t("DepartureLocationStore").d("fetch location:" + latLng.latitude + "," + latLng.longitude);
        ReverseParam reverseParam = new ReverseParam();
        reverseParam.productid = param.bizId;
        // latLng is known to be non-null here, because a null position returns early above.
        reverseParam.reverseLng = latLng.longitude;
        reverseParam.reverseLat = latLng.latitude;
        // Without a device location, the user coordinates, accuracy and provider keep
        // ReverseParam's defaults. The failure trace later reads those defaults.
        if (location != null) {
            reverseParam.userLng = location.getLongitude();
            reverseParam.userLat = location.getLatitude();
            reverseParam.accuracy = location.getAccuracy();
            reverseParam.provider = location.getProvider();
        }

        reverseParam.isPassenger = param.isPassenger;
        // The history flag follows the setter on this store, and is true unless a caller turned it
        // off.
        reverseParam.isHistory = isNeedReverseHistory();
        reverseParam.isFence = true;
        reverseParam.isFilterRecom = false;
        reverseParam.mapType = param.mapType;
        
        if(param.listener != null){
            reverseParam.phoneNum = param.listener.getPhoneNum();
            reverseParam.passengerId = param.listener.getPassengerId();
        }
        
        reverseParam.mapSdkType = param.mapSdkType;

        if (param != null && param.getMap() != null) {
            // The map zoom is sent as text. For example, a camera zoom of 16.5 becomes "16.5".
            reverseParam.maplevel = String.valueOf(param.getMap().getCameraPosition().zoom);
        }

        IReverseModel reverseModel = mReverseModel == null ? new ReverseModel(param.context) : mReverseModel;

        // reverse location
        return fetchDepartureLocation(reverseParam, reverseModel, callback);
    }

    /**
     * Runs the request on the given model. The returned object is cast to ReverseRequest, so the
     * model must return that type. On success the results are stamped with the current time before
     * the callback sees them.
     */
    public ReverseRequest fetchDepartureLocation(ReverseParam reverseParam, IReverseModel reverseModel,
            FetchCallback<ReverseResult> callback) {
        // reverse location
        return (ReverseRequest) reverseModel.fetchReverseLocation(reverseParam, new ResultCallback<ReverseResult>() {
            @Override
            public void success(ReverseResult data) {
                appendAddressTime(data);
                Logger.t("DepartureLocationStore").d("DapartureAddressesModel:" + data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void failure(IOException e) {
                // The trace reports both the user's device position and the position being
                // reverse-geocoded.
                LatLng nowLatlng = new LatLng(reverseParam.userLat,reverseParam.userLng);
                LatLng currentLatlng = new LatLng(reverseParam.reverseLat, reverseParam.reverseLng);
                DepartureTrack.traceRegoTopFail(nowLatlng, currentLatlng, reverseParam.phoneNum, -1, e.getMessage());

                // 打个日志，便于分析
                if(e != null && "Canceled".equals(e.getMessage())){
                    Logger.t("DepartureLocationStore").d("取消了请求");
                    return;
                }

                // 如果地址获取失败，提示用户
                if (callback != null) {
                    callback.onFail(-1);
                }
                Logger.t("DepartureLocationStore").d("地址获取失败");
                // Event code 2 signals a failed lookup to every store listener, in addition to the
                // callback.
                dispatchEvent(new DefaultEvent<>(ACTION_MODIFY_ABOARD_ADDRESS, 2));
            }
        });
    }

    /**
     * 标记建议起点并修改其显示名称：
     * 1. 列表首个地址为历史点（isHistory=1）时，保留其显示名称并标记为建议起点；
     * 2. rename 不为空时，作为上客点的显示名称；
     * 3. 子POI的显示名称改为“address-displayname”，并标记为建议起点；
     * 4. 交叉推荐点标记为建议起点。
     *
     * @param reverseResult 逆地址结果
     * @param rename        上客点的新显示名称
     */
    public void modifySuggestDepartureName(ReverseResult reverseResult, String rename) {
        if (reverseResult == null) return;
        final List<Address> departureAddresses = reverseResult.getList();
        if (!CollectionUtil.isEmpty(departureAddresses)) {
            final Address departure = departureAddresses.get(0);
            if (1 == departure.isHistory) {
                // Whatever getDisplayName returns is written back into the field, so later reads
                // of displayName see that same value.
                departure.displayName = departure.getDisplayName();
                departure.isSuggestDeparture = true;
            }
        }

        //修改上客点的displayname
        if (reverseResult.getDepartureAddress() != null && !TextUtils.isEmpty(rename)){
            reverseResult.getDepartureAddress().displayName = rename;
        }

        if (!CollectionUtil.isEmpty(reverseResult.getSubPoiList())) {
            for (Address address : reverseResult.getSubPoiList()) {
                //会过滤空数据
                if (address == null) continue;

                final List<Address> list = reverseResult.getList();
                // Sub POIs are renamed only while the main list is non-empty. Otherwise the method
                // returns here, and the cross list is not marked either.
                if (list == null || list.isEmpty()) return;
                // For example, an address "Terminal 2" with display name "Gate 3" becomes
                // "Terminal 2-Gate 3". Calling the method twice on the same result adds the prefix
                // again.
                address.displayName = address.getAddress() + "-" + address.getDisplayName();
                address.isSuggestDeparture = true;
            }
        }

        if (!CollectionUtil.isEmpty(reverseResult.getCrossList())) {
            for (Address address : reverseResult.getCrossList()) {
                //会过滤空数据
                if (address == null) continue;

                address.isSuggestDeparture = true;
            }
        }
    }

    public void appendAddressTime(ReverseResult reverseResult) {
        if (reverseResult == null) return;

        // One timestamp is shared by every address in all three lists, so entries from the same
        // response can be recognised by equal curTimeMills values.
        long currentTime = System.currentTimeMillis();
        if (reverseResult.getList() != null) {
            for (Address address : reverseResult.getList()) {
                address.curTimeMills = currentTime;
            }
        }
        if (reverseResult.getCrossList() != null) {
            for (Address address : reverseResult.getCrossList()) {
                address.curTimeMills = currentTime;
            }
        }
        if (reverseResult.getSubPoiList() != null) {
            for (Address address : reverseResult.getSubPoiList()) {
                address.curTimeMills = currentTime;
            }
        }
    }

    /**
     * Replaces the cached result without touching the current address, the matcher or the fence
     * baseline.
     */
    public void setReverseResult(ReverseResult data) {
        this.mReverseResult = data;
    }

    /**
     * Passing null here brings back the default of creating a new ReverseModel for each fetch.
     */
    public void setReverseModel(IReverseModel reverseModel) {
        this.mReverseModel = reverseModel;
    }
}

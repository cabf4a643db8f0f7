/*
 * A process-wide singleton store on BaseStore that keeps the state of a place-confirmation pin and
 * asks the drop-off point service about it. There are two paths. One is fetchLocation, then
 * requestDropOffPoint, then handleResponse, with setPinInfo and updatePinInfo; it keeps a
 * PoiSearchResult and a PoiSelection. The other is fetchPoiConfirmLocation with setReverseResult
 * and notifyPoiConfirmAddressChanged; it keeps a reverse answer and a PoiConfirmAddress. The two
 * paths share fenceInfo. Place changes are announced under the
 * "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS" event with what 1 and the new place, or what 2
 * and the bare point. reset clears both paths.
 */
package com.didi.map.poiconfirm;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.track.PoiConfirmTrack;
import com.didi.map.poiconfirm.util.DensityUtil;
import com.didi.map.poiconfirm.model.LocationInfo;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.model.LocationSnapshot;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.model.PoiConfirmCallback;
import com.didi.map.poiconfirm.model.PoiConfirmCityModel;
import com.didi.map.poiconfirm.model.PoiConfirmLatLngInfo;
import com.didi.map.poiconfirm.model.PoiConfirmReverseInfo;
import com.didi.map.poiconfirm.model.PoiSearchResult;
import com.didi.map.poiconfirm.model.PoiSelection;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtils;
import com.sdk.poibase.PoiApiFactory;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.HttpResponseCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;
import com.sdk.poibase.model.poi.FenceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiConfirmLocationStore extends BaseStore {
    /**
     * handleResponse compares an answer's countryId with this value; for a list-opened config with
     * a match, the city id and name are copied into each result POI.
     */
    private static int POI_TYPE_CODE = 86;
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PoiConfirmLocationStore instance = null;

    /**
     * Holds the recommended end points of the last setPinInfo. It is null before the first call
     * and after reset.
     */
    private List<RpcPoi> poiList;
    /**
     * The last PoiSearchResult given to setPinInfo or updatePinInfo. getPoiList writes its
     * searchId into each listed POI.
     */
    private PoiSearchResult pinInfo;
    //是否有地图电子围栏信息
    private FenceInfo fenceInfo = null;

    //最新选择的地址
    private PoiSelection selectedPoi;

    //记录中心点
    private LatLng location;

    //记录上个地址
    private PoiSelection lastPoi;
    //得到选中的poi
    private RpcPoi selectedRpcPoi;

    private PoiConfirmCallback callback;

    private String source;

    /**
     * requestDropOffPoint sets this to null right after sending its request.
     */
    private RpcPoi pendingPoi;

    private String fromPage;

    // The pin's side (PoiConfirmSelector): the last reverse answer, the place the pin stands on
    // and the one before, where it stands, and how it got there.
    private PoiConfirmReverseInfo reverseInfo;
    private PoiConfirmAddress pinAddress;
    private PoiConfirmAddress prePinAddress;
    private LatLng poiConfirmLatLng;
    private PoiConfirmCityModel prePoiConfirmCityModel;
    /** How the pin was put on its place: "none", "frontend", "backend" or "recclick". */
    private String absorbType = "none";
    /** What moved the pin last ("sug_poi", "rec_poi", ...; empty once handled). */
    private String operation = "";
    /** The suggested or recommended place the pin was sent to, if it was. */
    private RpcPoi sugRpcPoi;

    /**
     * Private, so instances come only from getInstance. The string is the name handed to
     * BaseStore.
     */
    private PoiConfirmLocationStore(){
        super("framework-PoiConfirmLocationStore");
    }

    public void setPendingPoi(RpcPoi result) {
        pendingPoi = result;
    }

    public RpcPoi getPendingPoi() {
        return pendingPoi;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * The first, unlocked check skips the lock once the instance exists. The second check, inside
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static PoiConfirmLocationStore getInstance(){
        if(instance == null){
            synchronized(PoiConfirmLocationStore.class){
                if(instance == null){
                    instance = new PoiConfirmLocationStore();
                }
            }
        }
        return instance;
    }

    public FenceInfo getFenceInfo(){
        return fenceInfo;
    }

    public PoiSelection getCurrentPoi() {
        return selectedPoi;
    }

    public LatLng getLocation() {
        return location;
    }

    public PoiSelection getLastPoi() {
        return lastPoi;
    }

    PoiConfirmCallback getCallback() {
        return callback;
    }

    void setCallback(PoiConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns true in every case, whatever pinInfo holds.
     */
    public boolean isAvailable(){
        if (pinInfo != null) {
            boolean available = pinInfo.available;
        }
        return true;
    }

    /**
     * Returns a new list, so adding to or removing from it leaves poiList unchanged. The RpcPoi
     * objects themselves are shared, and each gets the current pinInfo's searchId written into it
     * first. The result is empty when poiList is null or empty.
     */
    public List<RpcPoi> getPoiList(){
        List<RpcPoi> res = new ArrayList<>();
        if (!CollectionUtils.isEmpty(poiList)) {
            for (RpcPoi poi: poiList) {
                if (pinInfo != null)
                    poi.searchId = pinInfo.searchId;
            }
            res.addAll(poiList);
        }
        return res;
    }

    //reset poiStore 中的数据
    public void reset(){
        pinInfo = null;
        selectedPoi = null;
        location = null;
        lastPoi = null;
        if (poiList != null) {
            poiList.clear();
            poiList = null;
        }
        fenceInfo = null;
        callback = null;
        selectedRpcPoi = null;
        source = null;
        pendingPoi = null;
        fromPage = null;
        // clear() also drops the reverse answer, the pin address, the previous pin address and the
        // pin point, so reset covers both paths.
        clear();
        prePoiConfirmCityModel = null;
        absorbType = "none";
        operation = "";
        sugRpcPoi = null;
    }

    /**
     * rpcPoi and its base_info must be non-null, since displayname is read from them. The old
     * selection moves to lastPoi before being replaced. The fence is attached only while a pinInfo
     * is held, and receivers get what 1 with the new selection.
     */
    public void updateSelectedPoi(RpcPoi rpcPoi, boolean cameraPosTag, LatLng cameraPos,
                                  int index, boolean center, String address) {
        lastPoi = selectedPoi;
        PoiSelection poiSelection = new PoiSelection(rpcPoi, cameraPosTag,
                rpcPoi.base_info.displayname);
        poiSelection.setAddress(address);
        selectedPoi = poiSelection;
        location = cameraPos;
        if (pinInfo != null) {
            selectedPoi.setFence(fenceInfo);
        }
        dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 1, poiSelection));
    }

    /**
     * 更新pinInfo
     */
    public void updatePinInfo(PoiSearchResult result, LatLng point, RpcPoi closeAdmin,
                              String address, int index, boolean center) {
        // result must be non-null, because both branches below read it. It replaces pinInfo
        // without touching poiList or fenceInfo, unlike setPinInfo.
        pinInfo = result;
        RpcPoi rpcPoi = null;
        boolean mustRecom;
        // A closeAdmin place wins over the result's best POI and marks the selection as
        // must-recommend. A non-empty address overwrites the chosen POI's specialPoiList.
        if (closeAdmin != null) {
            rpcPoi = closeAdmin;
            if (!TextUtils.isEmpty(address)) {
                closeAdmin.specialPoiList = address;
            }
            mustRecom = true;
        } else {
            rpcPoi = result.getBestPoi();
            if (rpcPoi != null && !TextUtils.isEmpty(address)) {
                rpcPoi.specialPoiList = address;
            }
            mustRecom = false;
        }
        // A selection is made only when a POI was found and the result has recommended end points.
        // For example, closeAdmin given but recEndPoints empty still sends what 2 with the point,
        // and selectedPoi, lastPoi and location stay as they were.
        if (rpcPoi != null && !CollectionUtils.isEmpty(result
                .recEndPoints)) {
            lastPoi = selectedPoi;
            // A cityId of -1 is only logged; the selection still goes ahead.
            if (result.cityId == -1) {
                PoiBaseLog.log("PoiConfirmLocationStore", "getcityid is null");
            }
            PoiSelection poiSelection = new PoiSelection(rpcPoi,
                    mustRecom, rpcPoi.base_info.displayname);
            poiSelection.setAddress(result.language);
            poiSelection.setFence(fenceInfo);
            location = point;
            selectedPoi = poiSelection;
            dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 1, poiSelection));
        } else {
            dispatchEvent(new DefaultEvent(
                    "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2,
                    point));

        }
    }

    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }

    /**
     * Only mode 1 leads to a request. With any other mode, or without a config or context, this
     * returns without calling poiStoreListener, so the caller gets no answer. When locationInfo is
     * given, its latLng must be non-null, because it is logged.
     */
    public void fetchLocation(PoiConfirmConfig config, LocationInfo locationInfo, LocationSnapshot poiPosition, final FetchCallback<PoiSearchResult> poiStoreListener) {
        if (config == null || config.context == null) {
            return;
        }

        if (locationInfo != null) {
            PoiBaseLog.log("PoiConfirmLocationStore",
                    "fetch location:" + locationInfo.latLng.latitude + "," + locationInfo.latLng.longitude);
        }
        if (config.mode == 1) {
            requestDropOffPoint(config, locationInfo, poiPosition,  poiStoreListener);
        }
    }

    public void requestDropOffPoint(final PoiConfirmConfig config, LocationInfo info, LocationSnapshot snapshot, final FetchCallback<PoiSearchResult> poiStoreListener) {
        // source comes from the store, so setSource must run before this call for the parameter to
        // carry it.
        final DropOffPointParam dropOffParam = DensityUtil.buildDropOffParam(config, info, snapshot, source);
        // The hex hash tags this log line with one request's parameter object.
        PoiBaseLog.log("pinlocationstore", "getstartpoint request, index: " + Integer.toHexString(dropOffParam.hashCode()) + ", param: " + dropOffParam);

        PoiApiFactory.getPoiApi(config.context, config.isFromList).getDropOffPoint(dropOffParam,
                new HttpResponseCallback<DropOffPointInfo>() {
                    @Override
                    public void onSuccess(DropOffPointInfo dropOffPointInfo) {
                        PoiSearchResult result = PoiSearchResult.fromDropOffInfo(
                                dropOffPointInfo, config.mode);
                        // An answer with no recommended end points is tracked with the target
                        // address and search id before it is handled. A null result skips
                        // tracking, and handleResponse then reports -1.
                        if (result != null && CollectionUtils.isEmpty(result.getRecEndPoints())) {
                            PoiConfirmTrack.trackDropOffNoRecPoi(dropOffParam.searchTargetAddress, dropOffPointInfo.searchId);
                        }
                        handleResponse(config, result, poiStoreListener);
                    }

                    @Override
                    public void onFailure(IOException iException) {
                        handleError(iException, poiStoreListener);
                    }
                });

        // This runs as soon as the request is sent, before any answer arrives.
        setPendingPoi(null);
    }


    private void handleError(IOException iException, FetchCallback<PoiSearchResult> poiStoreListener) {
        // A failure whose message is exactly "Canceled" is only logged, so a cancelled request
        // gets no callback. Any other failure, including a null exception, gets onFail(-1).
        if (iException != null && "Canceled".equals(iException.getMessage())) {
            PoiBaseLog.log("PoiConfirmLocationStore", "取消了请求");
        } else {
            if (poiStoreListener != null) {
                poiStoreListener.onFail(-1);
            }
        }
    }


    /**
     * Stamping and logging happen even without a listener. A null result gives -1. An errorCode of
     * 0 with both the end points and the result POIs empty gives -1. A non-zero errorCode is
     * passed on as it is. Otherwise the listener gets onSuccess; for example, errorCode 0 with one
     * result POI and no end points succeeds.
     */
    private void handleResponse(PoiConfirmConfig config, PoiSearchResult result, final FetchCallback<PoiSearchResult> poiStoreListener) {
        stampResponseTime(result);
        PoiBaseLog.log("PoiConfirmLocationStore", " response: " + result);
        if (poiStoreListener != null) {
            if (result != null) {
                if (result.errorCode == 0) {
                    //防止服务器给了errno为0，但是recendpoints为空的脏数据
                    if (CollectionUtils.isEmpty(result.getRecEndPoints()) &&
                            CollectionUtils.isEmpty(result.getResultPois())) {
                        poiStoreListener.onFail(-1);
                    } else {
                        // For a list-opened config whose answer has countryId equal to
                        // POI_TYPE_CODE, each result POI that has a base_info gets the answer's
                        // city id and name before success is reported.
                        if (config.isFromList && result.countryId == POI_TYPE_CODE) {
                            if (!CollectionUtils.isEmpty(result.result)) {
                                for (RpcPoi rpcPoi : result.result) {
                                    if (rpcPoi.base_info != null) {
                                        rpcPoi.base_info.city_id = result.cityId;
                                        rpcPoi.base_info.city_name = result.city;
                                    }
                                }
                            }
                        }
                        poiStoreListener.onSuccess(result);
                    }
                } else {
                    poiStoreListener.onFail(result.errorCode);
                }
            } else {
                poiStoreListener.onFail(-1);
            }
        }
    }

    /**
     * Every result POI and recommended end point gets the same millisecond time, so one answer
     * shares a single stamp.
     */
    public void stampResponseTime(PoiSearchResult result) {
        if (result == null) {
            return;
        }
        long time = System.currentTimeMillis();
        List<RpcPoi> resultPois = result.getResultPois();
        if (resultPois != null) {
            for (RpcPoi rpcPoi : resultPois) {
                rpcPoi.curTimeMills = time;
            }
        }
        if (result.getRecEndPoints() != null) {
            for (RpcPoi rpcPoi : result.recEndPoints) {
                rpcPoi.curTimeMills = time;
            }
        }
    }



    /**
     * A null result clears only pinInfo; fenceInfo and poiList keep their old values. Otherwise
     * the fence is kept only with a non-empty fenceId, and poiList is cleared, or created on first
     * use, and then refilled with the answer's end points.
     */
    public void setPinInfo(PoiSearchResult pTargetInfo) {
        this.pinInfo = pTargetInfo;
        if (pTargetInfo != null) {
            FenceInfo info = pTargetInfo.dropOffFenceInfo;
            if(info != null && !TextUtils.isEmpty(info.fenceId)){
                this.fenceInfo = info;
            }else{
                this.fenceInfo = null;
            }
            if(poiList != null){
                poiList.clear();
            } else{
                poiList = new ArrayList<>();
            }
            if (pTargetInfo.recEndPoints != null) {
                poiList.addAll(pTargetInfo.recEndPoints);
            }
        }
    }

    public RpcPoi getSelectedPoi() {
        return selectedRpcPoi;
    }

    public void setSelectedPoi(RpcPoi selectedPoi) {
        selectedRpcPoi = selectedPoi;
    }

    public void setLastPoi(PoiSelection selectedPoi) {
        lastPoi = selectedPoi;
    }

    /**
     * A null source gives false.
     */
    public boolean isRecommendSource() {
        return ("rec_poi".equals(source) || "sug_poi".equals(source));
    }

    /** The place the pin stands on, or null before the first one. */
    public PoiConfirmAddress getPinAddress() {
        return pinAddress;
    }

    /** The place the pin stood on before the current one. */
    public PoiConfirmAddress getPrePoiConfirmAddress() {
        return prePinAddress;
    }

    /** Sets the place before the current one (a page opened on a chosen place gives it). */
    public void setPrePoiConfirmAddress(PoiConfirmAddress address) {
        prePinAddress = address;
    }

    /** Where the pin stands, or null before the first place. */
    public LatLng getPoiConfirmLatLng() {
        return poiConfirmLatLng;
    }

    /** The city of the last place that changed the city; null before the first. */
    public PoiConfirmCityModel getPrePoiConfirmCityModel() {
        return prePoiConfirmCityModel;
    }

    public void setPrePoiConfirmCityModel(PoiConfirmCityModel cityModel) {
        prePoiConfirmCityModel = cityModel;
    }

    public String getAbsorbType() {
        return absorbType;
    }

    public void setAbsorbType(String absorbType) {
        this.absorbType = absorbType;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        // null is stored as "", so isSugOrRecOperation and other readers never see null.
        this.operation = operation == null ? "" : operation;
    }

    public RpcPoi getSugRpcPoi() {
        return sugRpcPoi;
    }

    public void setSugRecPoi(RpcPoi poi) {
        sugRpcPoi = poi;
    }

    /** Whether the pin was last sent to a suggested or a recommended place. */
    public boolean isSugOrRecOperation() {
        return "sug_poi".equals(operation) || "rec_poi".equals(operation);
    }

    /** The fence of the last answer, or null outside a fence. */
    public FenceInfo getCurrentFenceInfo() {
        return fenceInfo;
    }

    /** The recommended points of the last reverse answer; empty, never null, before one. */
    public List<RpcPoi> getRecommendPoiConfirmAddressList() {
        // An answer whose getPoiConfirmPoints returns null also yields a new empty list.
        List<RpcPoi> list = reverseInfo == null ? null : reverseInfo.getPoiConfirmPoints();
        return list == null ? new ArrayList<RpcPoi>() : list;
    }

    /** Whether the last answer asks for the correction hint on every absorb. */
    public boolean getEnableGlobalRecAbsorb() {
        return reverseInfo != null && reverseInfo.isGlobalRecAbsorb;
    }

    /** Keeps a new reverse answer with its fence (only one with a fence id counts). */
    public void setReverseResult(PoiConfirmReverseInfo info) {
        // A null info clears reverseInfo but leaves fenceInfo as it was. A non-null one always
        // replaces fenceInfo, so an answer without a fence id drops the previous fence.
        reverseInfo = info;
        if (info != null) {
            FenceInfo fence = info.recPoiConfirmFenceInfo;
            fenceInfo = fence != null && !TextUtils.isEmpty(fence.fenceId) ? fence : null;
        }
    }

    /** Forgets the pin's answer and places (a failed reverse query). */
    public void clear() {
        // fenceInfo, prePoiConfirmCityModel, absorbType, operation and sugRpcPoi survive this;
        // reset clears them too.
        reverseInfo = null;
        pinAddress = null;
        prePinAddress = null;
        poiConfirmLatLng = null;
    }

    /**
     * The pin settled on a place: it becomes the pin's address. The receivers hear of it (what 1,
     * the {@link PoiConfirmAddress}) only when needNotify is set; otherwise the state changes
     * silently.
     */
    public void notifyPoiConfirmAddressChanged(RpcPoi poi, boolean isRecommend, LatLng latLng, int bizId,
                                               boolean needNotify, String language) {
        // A POI without base_info is ignored entirely: no state changes and no event is sent.
        if (poi == null || poi.base_info == null) {
            return;
        }
        // After calls with place A and then place B, getPinAddress gives B and
        // getPrePoiConfirmAddress gives A.
        prePinAddress = pinAddress;
        // The answer's geofence id is written into the caller's RpcPoi itself.
        if (reverseInfo != null && reverseInfo.geoFence != null) {
            poi.geofence = reverseInfo.geoFence.id;
        }
        PoiConfirmAddress address = new PoiConfirmAddress(poi, isRecommend, poi.base_info.displayname);
        address.setLanguage(language);
        // This is the fence held at the time of the call, taken from setReverseResult or
        // setPinInfo; it may be null.
        address.setFenceInfo(fenceInfo);
        if (reverseInfo != null) {
            address.setGeofenceTags(reverseInfo.geofenceTags);
        }
        pinAddress = address;
        poiConfirmLatLng = latLng;
        if (needNotify) {
            dispatchEvent(new DefaultEvent<>("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 1, address));
        }
    }

    /**
     * A reverse answer for the pin: it is kept, and the place chosen in it (selPoi, else the
     * answer's recommended place) becomes the pin's address. With no place, the receivers hear
     * what 2 with the point.
     */
    public void notifyPoiConfirmAddressChanged(PoiConfirmReverseInfo info, LatLng latLng, RpcPoi selPoi,
                                               String specialPoiList, int bizId, boolean needNotify) {
        // The answer is stored first, so the overload called below reads this info's fence,
        // geofence and tags.
        setReverseResult(info);
        RpcPoi poi = selPoi;
        // isRecommend is true only for a selPoi given by the caller, not for the answer's own
        // recommended place.
        boolean isRecommend = selPoi != null;
        if (poi == null && info != null) {
            poi = info.getRecPoiConfirmAddress();
        }
        if (poi == null || poi.base_info == null) {
            // With no usable POI the pin point still moves, while pinAddress and prePinAddress
            // keep their values.
            poiConfirmLatLng = latLng;
            if (needNotify) {
                dispatchEvent(new DefaultEvent<>("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, latLng));
            }
            return;
        }
        // A non-empty specialPoiList overwrites the POI's; an empty or null one keeps the old
        // value.
        if (!TextUtils.isEmpty(specialPoiList)) {
            poi.specialPoiList = specialPoiList;
        }
        notifyPoiConfirmAddressChanged(poi, isRecommend, latLng, bizId, needNotify,
                info == null ? null : info.language);
    }

    /**
     * Asks the drop-off point service about the pin (a drop-off or a departure, as the config
     * says), from the user's location. Does nothing without a config, a context or a pin.
     */
    public void fetchPoiConfirmLocation(final PoiConfirmSelectorConfig config, PoiConfirmLatLngInfo pinLatLng,
                                        Location currentLocation, final FetchCallback<PoiConfirmReverseInfo> callback) {
        if (config == null || config.context == null || pinLatLng == null || pinLatLng.latLng == null) {
            return;
        }
        // Each call builds a fresh parameter, so nothing carries over between requests.
        final DropOffPointParam param = new DropOffPointParam();
        param.productid = config.bizId;
        param.accKey = config.accKey;
        param.requesterType = config.requesterType;
        param.requestSourceType = config.fromSrcTag;
        if (!TextUtils.isEmpty(pinLatLng.coordinateType)) {
            param.coordinateType = pinLatLng.coordinateType;
        }
        RpcPoiBaseInfo target = new RpcPoiBaseInfo();
        target.lat = pinLatLng.latLng.latitude;
        target.lng = pinLatLng.latLng.longitude;
        param.searchTargetAddress = target;
        // The user position, accuracy and provider are sent only when a current location is given.
        if (currentLocation != null) {
            RpcPoiBaseInfo user = new RpcPoiBaseInfo();
            user.lat = currentLocation.latitude;
            user.lng = currentLocation.longtitude;
            param.currentAddress = user;
            param.userLocAccuracy = currentLocation.accuracy;
            param.userLocProvider = currentLocation.provider;
        }
        if (config.user != null) {
            param.phoneNum = config.user.getPhoneNumber();
            param.token = config.user.getToken();
            param.passengerId = config.user.getPassengerId();
            param.userId = config.user.getUid();
        }
        // A departure type sends the pre-chosen place as the start POI; every other type sends it
        // as the destination.
        if (config.poiConfirmType == PoiConfirmReverseInfo.DEPARTURE_POI_CONFIRM_TYPE) {
            param.preChooseStartPoi = config.poiconfirmBaseInfo;
        } else {
            param.preChooseDestationPoi = config.poiconfirmBaseInfo;
        }
        PoiBaseLog.log("PoiConfirmLocationStore", "reverse request, index: " + Integer.toHexString(param.hashCode()));
        PoiApiFactory.getPoiApi(config.context).getDropOffPoint(param, new HttpResponseCallback<DropOffPointInfo>() {
            @Override
            public void onSuccess(DropOffPointInfo info) {
                // With no callback the answer is dropped before conversion and time stamping.
                if (callback == null) {
                    return;
                }
                if (info == null) {
                    callback.onFail(-1);
                    return;
                }
                PoiConfirmReverseInfo result = PoiConfirmReverseInfo.getReverseInfoFromDroppOf(info, config.poiConfirmType);
                stampReverseTime(result);
                // A non-zero errno is passed on. An errno of 0 with both the recommended points
                // and regoResult empty gives -1. Otherwise the callback gets onSuccess; for
                // example, errno 0 with three recommended points succeeds.
                if (result.errno != 0) {
                    callback.onFail(result.errno);
                } else if (CollectionUtils.isEmpty(result.recPoiConfirmPoints) && CollectionUtils.isEmpty(result.regoResult)) {
                    callback.onFail(-1);
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // As in handleError, a "Canceled" failure is only logged and gets no callback.
                if (e != null && "Canceled".equals(e.getMessage())) {
                    PoiBaseLog.log("PoiConfirmLocationStore", "取消了请求");
                } else if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });
    }

    /**
     * info must be non-null. Its recommended points and regoResult all get one shared millisecond
     * time.
     */
    private void stampReverseTime(PoiConfirmReverseInfo info) {
        long time = System.currentTimeMillis();
        if (info.recPoiConfirmPoints != null) {
            for (RpcPoi poi : info.recPoiConfirmPoints) {
                poi.curTimeMills = time;
            }
        }
        if (info.regoResult != null) {
            for (RpcPoi poi : info.regoResult) {
                poi.curTimeMills = time;
            }
        }
    }
}

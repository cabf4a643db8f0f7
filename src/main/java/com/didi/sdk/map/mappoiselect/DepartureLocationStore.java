/*
 * Keeps, as a single process-wide instance, the state of the departure point: the last reply of
 * the reverse-station service, the start point the pin stands on, its fence, and the recommended
 * and grey start points. fetchPoiInfo builds a request from the caller's parameters and the
 * store's one-shot fields (firstLaunch, selectedPoi, requestSrcType), sends it asynchronously and
 * reports the reply or an error code to a FetchCallback. The caller then hands the reply back
 * through refreshStationInfo, applyStationsInfo, selectPoi or the notifyDepartureAddressChanged
 * overloads. These replace currentPoiModel, keep the old one in previousPoiModel and dispatch
 * events to registered receivers. Geofence ids are compared with the last ones seen, so a change
 * event fires only when the set of ids differs.
 */
package com.didi.sdk.map.mappoiselect;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.LogFactory;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DeparturePoiModel;
import com.didi.sdk.map.mappoiselect.model.LocationSession;
import com.didi.sdk.map.mappoiselect.model.ReverseLocation;
import com.didi.sdk.map.mappoiselect.model.StationsCallback;
import com.didi.sdk.map.mappoiselect.model.UserLocation;
import com.didi.sdk.map.mappoiselect.track.DepartureTracker;
import com.didi.sdk.map.mappoiselect.util.PoiLogUtil;
import com.didi.sdk.map.session.MapSession;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtils;
import com.sdk.poibase.PoiApiFactory;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.model.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * departure location  store
 */
public class DepartureLocationStore extends BaseStore {
    private final String TAG = DepartureLocationStore.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile DepartureLocationStore instance;

    /**
     * Replaced by selectPoi, applyStationsInfo and notifyDepartureAddressChanged. Each replacement
     * first moves the old value to previousPoiModel, giving one step of history.
     */
    private DeparturePoiModel currentPoiModel;

    private DeparturePoiModel previousPoiModel;

    private LocationSession locationSession;

    /**
     * The last reply handed in. While it is null, getRecPoints and getGrayStartPoints return null,
     * and the other reply getters fall back to null or false.
     */
    private ReverseStationsInfo stationsInfo;

    private StationsCallback listener;

    /**
     * Compared with the reply's countryId in fetchPoiInfo to decide whether city data is filled
     * into global-mode results.
     */
    private static int CHINA_COUNTRY_ID = 86;

    /**
     * Sent with the next request and then set to false by fetchPoiInfo, so only the first fetch
     * after it is set reports a first launch.
     */
    private boolean firstLaunch = true;

    private LatLng latLng;

    /**
     * Set from the reply's startFenceInfo by refreshStationInfo, or directly by the setters. It is
     * copied into each new model and sent as fence_id in the request JSON.
     */
    private FenceInfo fenceInfo = null;

    /**
     * fetchPoiInfo clears this to null after each request.
     */
    private RpcPoi selectedPoi;

    /**
     * Set before a fetch to send a request source together with the current poi as JSON.
     * fetchPoiInfo resets it to the empty string after each request.
     */
    private String requestSrcType;

    /**
     * A copy of the geofence ids last reported, which notifyGeoFenceChanged compares against;
     * reset() does not clear it.
     */
    private GeoFence lastGeoFence;

    /**
     * The first poi made current by selectPoi or applyStationsInfo. It is set once and not cleared
     * by reset().
     */
    private RpcPoi firstPoi;

    /**
     * Recommended start points from the last reply. The list is cleared and refilled but never
     * replaced, so the list object stays the same.
     */
    private List<RpcPoi> recPoints = new ArrayList<>();

    /**
     * 地图被拖动的次数
     */
    private int mapDragTimes = 0;

    /** What placed the pin last (one of the *_OPERATION names of {@link DepartureConstant}). */
    private String operation = DepartureConstant.DEFAULT_OPERATION;

    /** The suggested or recommended place the pin was put on, if it was. */
    private RpcPoi sugRpcPoi;

    public void setFirstLaunch(boolean isFirstLaunch) {
        this.firstLaunch = isFirstLaunch;
    }

    public int getMapDragTimes() {
        return mapDragTimes;
    }

    public void setMapDragTimes(int mapDragTimes) {
        PoiLogUtil.log(TAG,"setMapDragTimes--mapDragTimes="+(mapDragTimes));
        this.mapDragTimes = mapDragTimes;
    }

    public void setSelectedPoi(RpcPoi selectedPoi) {
        this.selectedPoi = selectedPoi;
    }

    public RpcPoi getSelectedPoi() {
        return selectedPoi;
    }

    public void setRequestSrcType(String requestSrcType) {
        this.requestSrcType = requestSrcType;
    }

    public String getRequestSrcType() {
        return requestSrcType;
    }

    private DepartureLocationStore() {
        super("framework-DepartureLocationStore");
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static DepartureLocationStore getInstance() {

        if (instance == null) {
            synchronized (DepartureLocationStore.class) {
                if (instance == null) {
                    instance = new DepartureLocationStore();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the given points into the held list. recs must not be null, as addAll would throw.
     */
    public void setRecPoints(List<RpcPoi> recs) {
        recPoints.clear();
        recPoints.addAll(recs);
    }

    public FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    public void setFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    public DeparturePoiModel getCurrentPoiModel() {
        return currentPoiModel;
    }

    /** The start point the pin stands on now, or null before the first one. */
    public DepartureAddress getDepartureAddress() {
        return currentPoiModel;
    }


    public LatLng getLatLng() {
        return latLng;
    }

    /** The point of the start the pin stands on: the same as {@link #getLatLng()}. */
    public LatLng getDepartureLatLng() {
        return latLng;
    }

    public DeparturePoiModel getPreviousPoiModel() {
        return previousPoiModel;
    }

    StationsCallback getListener() {
        return listener;
    }

    void setListener(StationsCallback listener) {
        this.listener = listener;
    }

    /**
     * start站点推荐点
     */
    public List<RpcPoi> getRecPoints() {

        // Returns null, not an empty list, when no reply is held. Each stored point is stamped in
        // place with the reply's searchId, and then a new list holding the same point objects is
        // returned.
        if (stationsInfo == null) {
            return null;
        }
        ArrayList<RpcPoi> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(recPoints)) {
            for (RpcPoi p : recPoints) {
                p.searchId = stationsInfo.searchId;
            }
            list.addAll(recPoints);
        }
        return list;
    }

    /**
     * start站点灰色运营点
     */
    public List<RpcPoi> getGrayStartPoints() {
        // Same shape as getRecPoints, but reads the reply's grayStartPoints directly.
        if (stationsInfo == null) {
            return null;
        }
        ArrayList<RpcPoi> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(stationsInfo.grayStartPoints)) {
            for (RpcPoi p : stationsInfo.grayStartPoints) {
                p.searchId = stationsInfo.searchId;
            }
            list.addAll(stationsInfo.grayStartPoints);
        }
        return list;
    }

    public boolean hasRecomRipple() {
        // Only a recomRipple value of exactly 1 counts.
        return stationsInfo != null && stationsInfo.recomRipple == 1;
    }

    String getSpecialPoiList() {
        if (stationsInfo != null && stationsInfo.specialPoiList != null) {
            return stationsInfo.specialPoiList;
        }
        return null;
    }

    /**
     * Drops the reply, the current and previous models, the position, the recommended points and
     * the fence. firstPoi, lastGeoFence, locationSession, selectedPoi, requestSrcType and
     * operation keep their values.
     */
    public void reset() {
        stationsInfo = null;
        currentPoiModel = null;
        latLng = null;
        previousPoiModel = null;
        recPoints.clear();
        fenceInfo = null;
    }

    /**
     * Makes poi the current departure; poi and its base_info must be non-null, as the display name
     * is read from them. When a reply is held, the poi is stamped with the reply's geofence ids
     * and special poi list, and the new model gets the reply's extra data; without a reply the
     * model carries only the poi. It ends by dispatching an address-change event of type 1
     * carrying the new model.
     */
    public void selectPoi(RpcPoi poi, boolean isLeftIcon, LatLng latlng, int type, boolean autosel, String reqSrcType,
                          String requSearchId) {
        previousPoiModel = currentPoiModel;
        if (stationsInfo != null) {
            GeoFence geofence = stationsInfo.geoFence;
            if (geofence != null) {
                poi.geofence = geofence.id;
                // This may dispatch a geofence-change event before the address event below.
                notifyGeoFenceChanged(geofence);
            } else {
                LogFactory.getLogger("DepartureLocationStore").info("getGeofence is null");
            }
            poi.specialPoiList = stationsInfo.specialPoiList;
        }
        currentPoiModel = new DeparturePoiModel(poi, isLeftIcon, poi.base_info.displayname);
        currentPoiModel.setLanguage(reqSrcType);
        currentPoiModel.setSearchId(requSearchId);
        latLng = latlng;
        // A new location session is started for each selection.
        locationSession = new LocationSession(type, currentPoiModel.getRpcPoi());

        if (stationsInfo != null) {
            currentPoiModel.setSpecialPoiGuidance(stationsInfo.specialPoiGuidance);
            currentPoiModel.setGeofenceTags(stationsInfo.geofenceTags);
            currentPoiModel.setRecDestination(stationsInfo.recDestination);
            currentPoiModel.setShowStationInfo(stationsInfo.showStationInfo);
            currentPoiModel.setFenceInfo(fenceInfo);
            currentPoiModel.setStationInfo(stationsInfo.stationInfo);
            currentPoiModel.setStationInfoV2(stationsInfo.stationInfoV2);
            currentPoiModel.setDepartureRecCardInfo(stationsInfo.depatureRecCardInfor);
            currentPoiModel.setCarPoolExtraMsg(stationsInfo.carPoolExtraMsg);
        }

        if (firstPoi == null) {
            firstPoi = currentPoiModel.getRpcPoi();
        }
        dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS",
                1, currentPoiModel));
    }

    /**
     * Lets the reply choose the departure: passing no selected poi makes applyStationsInfo take
     * info.getDefaultPoi().
     */
    public void setStationsInfo(ReverseStationsInfo info, LatLng latlng, String specialPoiList, int type,
                                boolean autosel, String requSearchId) {
        applyStationsInfo(info, latlng, null, specialPoiList, type, autosel, requSearchId);
    }

    /**
     * Stores info as the current reply first, even when no poi results, and then picks the poi. A
     * given selPoi wins and is marked as coming from the left icon; otherwise the reply's default
     * poi is used. A non-empty specialPoiList overrides the poi's own. info must be non-null.
     */
    public void applyStationsInfo(ReverseStationsInfo info, LatLng latlng, RpcPoi selPoi, String specialPoiList, int type,
                                boolean autosel, String requSearchId) {
        stationsInfo = info;

        RpcPoi poi = null;
        boolean isLeftIcon = false;
        if (selPoi != null) {
            if (!TextUtils.isEmpty(specialPoiList)) {
                selPoi.specialPoiList = specialPoiList;
            }
            poi = selPoi;
            isLeftIcon = true;
        } else {
            poi = info.getDefaultPoi();
            if (poi != null && !TextUtils.isEmpty(specialPoiList)) {
                poi.specialPoiList = specialPoiList;
            }
        }
        // No poi to show: dispatches an event of type 2 with the raw position and returns, leaving
        // the current and previous models as they were.
        if (poi == null) {
            dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, latlng));
            return;
        }
        previousPoiModel = currentPoiModel;
        GeoFence geofence = info.geoFence;
        if (geofence != null) {
            poi.geofence = geofence.id;
            notifyGeoFenceChanged(geofence);
        } else {
            LogFactory.getLogger("DepartureLocationStore").info("getGeofence is null");
        }

        // A cityId of -1 is only logged; the model is still built.
        if (info.cityId == -1) {
            LogFactory.getLogger("DepartureLocationStore").info("getcityid is null");
        }

        currentPoiModel = new DeparturePoiModel(poi, isLeftIcon, poi.base_info.displayname);
        currentPoiModel.setLanguage(info.language);
        currentPoiModel.setSpecialPoiGuidance(info.specialPoiGuidance);
        currentPoiModel.setGeofenceTags(info.geofenceTags);
        currentPoiModel.setRecDestination(info.recDestination);
        currentPoiModel.setShowStationInfo(info.showStationInfo);
        currentPoiModel.setFenceInfo(fenceInfo);
        currentPoiModel.setStationInfo(info.stationInfo);
        currentPoiModel.setStationInfoV2(info.stationInfoV2);
        // stationsInfo was set to info above, so these read the same reply.
        currentPoiModel.setDepartureRecCardInfo(stationsInfo.depatureRecCardInfor);
        currentPoiModel.setSearchId(requSearchId);
        currentPoiModel.setCarPoolExtraMsg(stationsInfo.carPoolExtraMsg);
        latLng = latlng;
        locationSession = new LocationSession(type, currentPoiModel.getRpcPoi());
        if (firstPoi == null) {
            firstPoi = currentPoiModel.getRpcPoi();
        }
        dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS",
                1, currentPoiModel));
    }

    /**
     * Dispatches a change only when the sorted id sets differ. With no earlier fence, a non-empty
     * id array is reported against an empty old one. After that, sorted copies are compared: old
     * {3,1} and new {1,3} sort to equal arrays and send nothing, while new {1,2} differs at index
     * 1 and sends once. A null fence or null ids leave lastGeoFence as it was; otherwise it
     * becomes an unsorted copy of the new ids.
     */
    private void notifyGeoFenceChanged(GeoFence newFence) {
        if (lastGeoFence == null) {
            if (newFence != null && newFence.id != null) {
                int[] oldData = new int[0];
                int[] newData = Arrays.copyOf(newFence.id, newFence.id.length);
                if (newData.length != 0) {
                    Arrays.sort(newData);
                    sendGeoFenceChange(oldData, newData);
                }
                lastGeoFence = new GeoFence();
                lastGeoFence.id = Arrays.copyOf(newFence.id, newFence.id.length);
            }
        } else if (lastGeoFence != null && lastGeoFence.id != null) {
            int[] oldData = Arrays.copyOf(lastGeoFence.id, lastGeoFence.id.length);
            if (newFence != null && newFence.id != null) {
                int[] newData = Arrays.copyOf(newFence.id, newFence.id.length);
                Arrays.sort(oldData);
                Arrays.sort(newData);
                if (oldData.length == newData.length) {
                    for (int i = 0; i < oldData.length; i++) {
                        if (oldData[i] != newData[i]) {
                            sendGeoFenceChange(oldData, newData);
                            break;
                        }
                    }
                } else {
                    sendGeoFenceChange(oldData, newData);
                }
                lastGeoFence = new GeoFence();
                lastGeoFence.id = Arrays.copyOf(newFence.id, newFence.id.length);
            }
        }
    }

    /**
     * Receivers get both arrays, sorted, in a Bundle inside an event of type 3.
     */
    private void sendGeoFenceChange(int[] oldData, int[] newData) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("OLD_GEO_FENCE_DATA_KEY", oldData);
        bundle.putIntArray("NEW_GEO_FENCE_DATA_KEY", newData);
        dispatchEvent(new DefaultEvent("com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED",
                3, bundle));
    }


    @Override
    public void registerReceiver(EventReceiver message) {
        super.registerReceiver(message);
    }

    /**
     * Does nothing unless paramModel and its context are non-null; reverseLocation and its
     * location must then be non-null, as the request coordinates are read from them. The reply
     * arrives through the callback: onSuccess for a non-empty reply with errno 0, otherwise onFail
     * with the errno or -1. A canceled request calls neither. The reply does not change the
     * store's fields; callers pass it back in themselves.
     */
    public void fetchPoiInfo(final IDepartureParamModel paramModel, final ReverseLocation reverseLocation,
                             UserLocation userLocation, String callerId, String extendParams,
                             final FetchCallback<ReverseStationsInfo> callback) {

        if (paramModel != null && paramModel.getContext() != null) {
            if (reverseLocation != null) {
                LogFactory.getLogger("DepartureLocationStore")
                        .info("fetch location:" + reverseLocation.location.latitude + "," + reverseLocation.location.longitude);
            }
            final PoiInfoParam poiInfoParam = new PoiInfoParam();
            poiInfoParam.productid = paramModel.getProductId();
            poiInfoParam.acckey = paramModel.getAccKey();
            poiInfoParam.reverseLng = reverseLocation.location.longitude;
            poiInfoParam.reverseLat = reverseLocation.location.latitude;

            if (userLocation != null) {
                poiInfoParam.userLng = userLocation.lng;
                poiInfoParam.userLat = userLocation.lat;
                poiInfoParam.accuracy = userLocation.accuracy;
                poiInfoParam.provider = userLocation.provider;
            }
            if (!TextUtils.isEmpty(callerId)) {
                poiInfoParam.callerId = callerId;
            }
            if (!TextUtils.isEmpty(extendParams)) {
                poiInfoParam.extendParams = extendParams;
            }
            poiInfoParam.isPassenger = paramModel.isPassenger();
            poiInfoParam.isFirstLaunch = firstLaunch;
            poiInfoParam.isFence = true;
            poiInfoParam.isFilterRecom = false;
            // A coordinate type is filled in only when none was given and a map is available; the
            // reverseLocation object is changed in place.
            if (TextUtils.isEmpty(reverseLocation.coordinateType)) {
                Map map = paramModel.getMap();
                if (map != null) {
                    if (map.getMapVendor() == MapVendor.GOOGLE) {
                        reverseLocation.coordinateType = "";
                    } else {
                        reverseLocation.coordinateType = "";
                    }
                }
            }
            poiInfoParam.coordinateType = reverseLocation.coordinateType;
            poiInfoParam.token = paramModel.getToken();
            poiInfoParam.phoneNum = paramModel.getPhoneNum();
            poiInfoParam.passengerId = paramModel.getPassengerId();
            poiInfoParam.departureTime = paramModel.getDepartureTime();
            poiInfoParam.mapSdkType = paramModel.getMapSdkType();
            poiInfoParam.filterRec = 4;
            poiInfoParam.lang = MapSession.getInstance().getText();
            poiInfoParam.requsterType = PoiLogUtil.getRequesterType(paramModel.getContext());
            poiInfoParam.wifiInfor = PoiLogUtil.getWifiInfo();
            // The extra JSON string is built only when a request source is set; otherwise an empty
            // string is sent.
            String reqSrcStr = "";
            if (!TextUtils.isEmpty(requestSrcType)) {
                poiInfoParam.requestSrcType = requestSrcType;
                reqSrcStr = buildPoiJson();
            }

            // Kept for tracking in the callbacks, which run after this method has returned.
            final LatLng location = new LatLng(poiInfoParam.reverseLat, poiInfoParam.reverseLng);
            // The request's hash in hex tags this log line and the response line so the two can be
            // matched.
            PoiLog.info("departurestore", "poiInfo request, index:%s param:%s", Integer.toHexString(poiInfoParam.hashCode()), poiInfoParam.toString());
            PoiApiFactory.getPoiApi(paramModel.getContext(), paramModel.isGlobal()).getReverseStations(poiInfoParam, reqSrcStr, new ResultCallback<ReverseStationsInfo>() {
                @Override
                public void onSuccess(ReverseStationsInfo addresses) {
                    // Every returned poi gets the same receipt time before the callback sees it.
                    stampPoiTime(addresses);
                    LogFactory.getLogger("DepartureLocationStore").info("DapartureAddressesModel:" + addresses);
                    PoiLog.info("departurestore", "poiInfo response, index:%s param:%s", Integer.toHexString(poiInfoParam.hashCode()),
                            addresses ==null?"no_result":addresses.toString());
                    if (callback != null) {
                        if (addresses != null) {
                            if (addresses.errno == 0) {
                                // errno 0 with neither result nor recommended pois counts as a
                                // failure, reported as -1.
                                if (CollectionUtils.isEmpty(addresses.getResultPois()) && CollectionUtils.isEmpty(addresses.getRecommendPois())) {
                                    DepartureTracker.trackRequestResult("", location, poiInfoParam.phoneNum, poiInfoParam.requestSrcType);
                                    callback.onFail(-1);
                                } else {
                                    // In global mode, a reply for country 86 copies the reply's
                                    // city id and name into each result poi that has base_info.
                                    if (paramModel.isGlobal() && addresses.countryId == CHINA_COUNTRY_ID
                                            && !CollectionUtils.isEmpty(addresses.result)) {
                                        for (RpcPoi poi : addresses.result) {
                                            if (poi.base_info != null) {
                                                poi.base_info.city_id = addresses.cityId;
                                                poi.base_info.city_name = addresses.city;
                                            }
                                        }
                                    }
                                    DepartureTracker.trackRequestResult("", location, poiInfoParam.phoneNum, poiInfoParam.requestSrcType);
                                    callback.onSuccess(addresses);
                                }
                            } else {
                                // A server error is passed on as its own errno.
                                DepartureTracker.trackRequestResult("" + addresses.errno, location, poiInfoParam.phoneNum,
                                        poiInfoParam.requestSrcType);
                                callback.onFail(addresses.errno);
                            }
                        } else {
                            DepartureTracker.trackRequestResult("", location, poiInfoParam.phoneNum, poiInfoParam.requestSrcType);
                            callback.onFail(-1);
                        }
                    }
                }

                @Override
                public void onFail(IOException e) {
                    // A canceled call ends silently: neither the tracking nor the callback runs.
                    if (e != null && "Canceled".equals(e.getMessage())) {
                        LogFactory.getLogger("DepartureLocationStore")
                                .info("");
                        return;
                    }
                    // Tracking reads the cause's string form. Any exception thrown while tracking
                    // is swallowed so that the callback below still runs.
                    String errorType = "";
                    try {
                        if (e != null && e.getCause() != null) {
                            String errMsg = e.getCause().toString();
                            if (!TextUtils.isEmpty(errMsg)) {
                                if (errMsg.contains("ConnectException")) {
                                    errorType = "";
                                } else if (errMsg.contains("SocketTimeoutException")) {
                                    errorType = "";
                                } else if (errMsg.contains("UnknownHostException")) {
                                    errorType = "";
                                } else if (errMsg.contains("UnknownServiceException")) {
                                    errorType = "";
                                } else if (errMsg.contains("NoRouteToHostException")) {
                                    errorType = "";
                                } else if (errMsg.contains("HttpRetryException")) {
                                    errorType = "";
                                } else if (errMsg.contains("PortUnreachableException")) {
                                    errorType = "";
                                } else if (errMsg.contains("SocketException")) {
                                    errorType = "";
                                }
                            }
                        }
                        DepartureTracker.trackRequestResult(errorType, location, poiInfoParam.phoneNum, poiInfoParam.requestSrcType);
                    } catch (Exception e1) {
                        // tracking failures are ignored
                    }
                    if (callback != null) {
                        callback.onFail(-1);
                    }
                }
            });
            // Runs right after the request is enqueued, before any reply. These one-shot fields
            // apply to this request only and must be set again for the next one.
            setFirstLaunch(false);
            setSelectedPoi(null);
            setRequestSrcType("");
        }
    }

    /**
     * Describes the source poi as a JSON object string: selectedPoi when the request source is
     * blank, otherwise the current model's poi. With no poi and no fence the result is an empty
     * object "{}", and a JSONException yields an empty string.
     */
    private String buildPoiJson() {
        JSONObject object = new JSONObject();
        RpcPoi poi = null;
        try {
            if (isBlankRequestSrc()) {
                poi = selectedPoi;
            } else if (currentPoiModel != null) {
                poi = currentPoiModel.getRpcPoi();
            }
            if (poi != null && poi.base_info != null) {
                object.put("", poi.base_info.poi_id);
                object.put("displayname", poi.base_info.displayname);
                object.put("address", poi.base_info.address);
                object.put("lat", poi.base_info.lat);
                object.put("lng", poi.base_info.lng);
                object.put("srctag", poi.base_info.srctag);
                object.put("coordinate_type", poi.base_info.coordinate_type);
                object.put("city_id", poi.base_info.city_id);
                object.put("city_name", poi.base_info.city_name);
                if (isBlankRequestSrc()) {
                    object.put("req_search_id ", poi.searchId);
                }
            }

            if (fenceInfo != null && !TextUtils.isEmpty(fenceInfo.fenceId)) {
                object.put("fence_id", fenceInfo.fenceId);
            }
        } catch (JSONException e) {
            return "";
        }

        return object.toString();
    }

    /**
     * One timestamp is used for every poi of the reply, so they all share the same receipt time;
     * null lists are skipped.
     */
    public void stampPoiTime(ReverseStationsInfo addresses) {
        if (addresses == null) return;
        long curTimeMills = System.currentTimeMillis();
        if (addresses.getRecommendPois() != null) {
            for (RpcPoi poi : addresses.getRecommendPois()) {
                poi.curTimeMills = curTimeMills;
            }
        }
        if (addresses.getResultPois() != null) {
            for (RpcPoi poi : addresses.getResultPois()) {
                poi.curTimeMills = curTimeMills;
            }
        }
        if (addresses.recDestination != null) {
            for (RpcPoi recPoi : addresses.recDestination) {
                recPoi.curTimeMills = curTimeMills;
            }
        }
    }

    /**
     * Stores the reply. A non-null reply sets fenceInfo to its startFenceInfo when that has a
     * fence id, else to null, and replaces recPoints with recStartPoints, which must be non-null.
     * A null reply clears stationsInfo but keeps fenceInfo and recPoints.
     */
    public void refreshStationInfo(ReverseStationsInfo addresses) {
        stationsInfo = addresses;
        if (stationsInfo != null) {
            if (stationsInfo.startFenceInfo != null && !TextUtils.isEmpty(stationsInfo.startFenceInfo.fenceId)) {
                fenceInfo = stationsInfo.startFenceInfo;
            } else {
                fenceInfo = null;
            }

            recPoints.clear();
            recPoints.addAll(stationsInfo.recStartPoints);
        }
    }

    public String getLanguage() {
        if (stationsInfo != null) {
            return stationsInfo.language;
        }
        return null;
    }

    /**
     * True only when requestSrcType equals the empty string; null gives false.
     */
    public boolean isBlankRequestSrc() {
        return "".equals(requestSrcType) || "".equals(requestSrcType);
    }

    /** The fence of the current start point, or null outside a fence. */
    public FenceInfo getCurrentFenceInfo() {
        return fenceInfo;
    }

    public void setCurrentFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    public int getMapDragtimes() {
        return getMapDragTimes();
    }

    /** The recommended start points of the last answer; empty, never null, before one. */
    public List<RpcPoi> getRecommendDepartureAddressList() {
        List<RpcPoi> list = getRecPoints();
        return list == null ? new ArrayList<RpcPoi>() : list;
    }

    /** The start points of the last answer that are shown grey (not recommended); never null. */
    public List<RpcPoi> getNonRecommendAddressList() {
        List<RpcPoi> list = getGrayStartPoints();
        return list == null ? new ArrayList<RpcPoi>() : list;
    }

    /** The language of the last answer. */
    public String getCurrentStoreLang() {
        return getLanguage();
    }

    /** Keeps a new answer of the start point service, with its fence and recommended points. */
    public void setReverseResult(ReverseStationsInfo info) {
        refreshStationInfo(info);
    }

    public void clear() {
        reset();
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        // null falls back to DEFAULT_OPERATION, so getOperation never returns null.
        this.operation = operation == null ? DepartureConstant.DEFAULT_OPERATION : operation;
    }

    public RpcPoi getSugRpcPoi() {
        return sugRpcPoi;
    }

    public void setSugRpcPoi(RpcPoi sugRpcPoi) {
        this.sugRpcPoi = sugRpcPoi;
    }

    /** Whether the pin was last put on a suggested or a recommended place. */
    public boolean isSugOrRecOperation() {
        return DepartureConstant.SUGPOI_OPERATION.equals(operation)
                || DepartureConstant.RECPOI_OPERATION.equals(operation);
    }

    /** Whether the recommended points get the ripple circles: when the reply asks for them. */
    public boolean isAllowShowCircles() {
        return hasRecomRipple();
    }

    /**
     * The pin settled on a place of the recommended or reverse-geocoded list: it becomes the
     * departure, and the receivers hear of it when needNotify is set.
     */
    public void notifyDepartureAddressChanged(RpcPoi poi, boolean isRecommend, LatLng latLng, int bizId,
                                              boolean needNotify, String language, String operation) {
        // A poi without base_info is ignored, as the model needs its display name.
        if (poi == null || poi.base_info == null) {
            return;
        }
        setOperation(operation);
        // Silent path: swaps the models and the position only, with no geofence stamping, reply
        // data, location session or event.
        if (!needNotify) {
            previousPoiModel = currentPoiModel;
            currentPoiModel = new DeparturePoiModel(poi, isRecommend, poi.base_info.displayname);
            this.latLng = latLng;
            return;
        }
        // The poi's own searchId becomes the model's search id.
        selectPoi(poi, isRecommend, latLng, bizId, false, language, poi.searchId);
    }

    /**
     * The reverse geocoding of the pin replied: its stations and the place chosen among them (null
     * to take the first); the receivers hear of it when needNotify is set.
     */
    public void notifyDepartureAddressChanged(ReverseStationsInfo info, LatLng latLng, RpcPoi selPoi,
                                              String specialPoiList, int bizId, boolean needNotify,
                                              String operation) {
        setOperation(operation);
        // Silent path: keeps the reply and the position only; fenceInfo, recPoints and the models
        // stay as they were.
        if (!needNotify) {
            stationsInfo = info;
            this.latLng = latLng;
            return;
        }
        // The search id is taken from the reply, and the selection rules of applyStationsInfo
        // apply.
        applyStationsInfo(info, latLng, selPoi, specialPoiList, bizId, false, info == null ? null : info.searchId);
    }

    /** The stations around the pin, as {@link #fetchPoiInfo} fetches them for the user's location. */
    public void fetchDepartureLocation(IDepartureParamModel paramModel, DepartureLatLngInfo pinLatLng,
                                       Location currentLocation, String callerId, String extendParams,
                                       FetchCallback<ReverseStationsInfo> callback) {
        // Converts the pin and user positions into the request's shapes; no provider is set on the
        // user location here.
        ReverseLocation reverseLocation = null;
        if (pinLatLng != null) {
            reverseLocation = new ReverseLocation();
            reverseLocation.location = pinLatLng.latLng;
            reverseLocation.coordinateType = pinLatLng.coordinateType;
        }
        UserLocation userLocation = null;
        if (currentLocation != null) {
            userLocation = new UserLocation();
            userLocation.lat = currentLocation.latitude;
            userLocation.lng = currentLocation.longtitude;
            userLocation.accuracy = currentLocation.accuracy;
        }
        fetchPoiInfo(paramModel, reverseLocation, userLocation, callerId, extendParams, callback);
    }

    /** {@link #notifyDepartureAddressChanged} with the first station of the reply as departure. */
    public void notifyDepartureAddressChanged(ReverseStationsInfo info, LatLng latLng, String specialPoiList,
                                              int bizId, boolean needNotify, String operation) {
        notifyDepartureAddressChanged(info, latLng, null, specialPoiList, bizId, needNotify, operation);
    }

    /** The departure card was shown and closed: the current reply no longer asks to show it. */
    public void disableDepartureRecCardShowState() {
        if (stationsInfo != null && stationsInfo.depatureRecCardInfor != null) {
            // Changes the held reply in place, so models built from it later see the card as not
            // to be shown.
            stationsInfo.depatureRecCardInfor.isShowDeparureCard = 0;
        }
    }
}

package com.didi.map.destinationselector;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.model.DestinationLatLngInfo;
import com.didi.map.destinationselector.model.DestinationPinAddress;
import com.didi.map.destinationselector.model.DestinationPinInfo;
import com.didi.map.destinationselector.model.LabelCount;
import com.didi.map.destinationselector.model.LabeledPoint;
import com.didi.map.destinationselector.model.Location;
import com.didi.map.destinationselector.model.LocationInfo;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.map.session.MapSession;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtils;
import com.sdk.poibase.PoiApiFactory;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.HttpResponseCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.endpoint.EndPointParam;
import com.sdk.poibase.model.poi.FenceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the destination pin: the last answer of the end point service (its
 * recommended points and fence), the place the pin stands on and the one before, and how the pin
 * got there. Its receivers hear "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS": what 1 with the
 * {@link DestinationPinInfo} of a new place, what 2 with the point of a failed lookup.
 */
public class DestinationPinLocationStore extends BaseStore {

    private static final String ACTION_MODIFY_ABOARD_ADDRESS = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";

    private static volatile DestinationPinLocationStore instance;

    private EndPointInfo endPointInfo;
    private FenceInfo fenceInfo;
    private DestinationPinAddress pinAddress;
    private DestinationPinInfo pinInfo;
    private DestinationPinInfo lastPinInfo;
    private LatLng pinLatLng;
    private LabelCount lastCity;
    /** How the pin was put on its place: "none", "frontend", "backend", "station" or "recclick". */
    private String absorbType = "none";
    /**
     * What moved the pin ("drag_map", "sug_poi", "rec_poi", ...; the operation names of the
     * departure pin); empty once the result was handed on.
     */
    private String departureSource = "";
    /** The suggested or recommended place the pin was sent to, if it was. */
    private RpcPoi sugRpcPoi;
    /** Whether the next map stop must ask the service again; nothing in the tree sets it. */
    private boolean needRefresh;
    /** Whether the pin must not snap to recommended points; nothing in the tree sets it. */
    private boolean recommendDisabled;

    private DestinationPinLocationStore() {
        super("framework-DestinationPinLocationStore");
    }

    public static DestinationPinLocationStore getInstance() {
        if (instance == null) {
            synchronized (DestinationPinLocationStore.class) {
                if (instance == null) {
                    instance = new DestinationPinLocationStore();
                }
            }
        }
        return instance;
    }

    public String getAbsorbType() {
        return absorbType;
    }

    public void setAbsorbType(String absorbType) {
        this.absorbType = absorbType;
    }

    public String getDepartureSource() {
        return departureSource;
    }

    public void setDepartureSource(String source) {
        departureSource = source == null ? "" : source;
    }

    /** What moved the pin: the same as {@link #getDepartureSource()}. */
    public String getOperation() {
        return departureSource;
    }

    public RpcPoi getSugRpcPoi() {
        return sugRpcPoi;
    }

    public void setSugRecPoi(RpcPoi poi) {
        sugRpcPoi = poi;
    }

    /** Whether the pin was last sent to a suggested or a recommended place. */
    public boolean isSugOrRecOperation() {
        return "sug_poi".equals(departureSource) || "rec_poi".equals(departureSource);
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public boolean isRecommendDisabled() {
        return recommendDisabled;
    }

    public LabelCount getLastCity() {
        return lastCity;
    }

    public void setLastCity(LabelCount city) {
        lastCity = city;
    }

    /** The place the pin stands on, as its receivers got it; null before the first. */
    public DestinationPinInfo getDeparturePinInfo() {
        return pinInfo;
    }

    /** The place the pin stood on before the current one. */
    public DestinationPinInfo getLastPinInfo() {
        return lastPinInfo;
    }

    public DestinationPinAddress getDestinationPinAddress() {
        return pinAddress;
    }

    /** Where the pin stands, or null before the first place. */
    public LatLng getDepartureLatLng() {
        return pinLatLng;
    }

    /** The fence of the last answer, or null outside a fence. */
    public FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    public FenceInfo getCurrentFenceInfo() {
        return fenceInfo;
    }

    /** The recommended points of the last answer; empty, never null, before one. */
    public List<RpcPoi> getRecommendDestinationAddressList() {
        List<RpcPoi> list = endPointInfo == null ? null : endPointInfo.getRecEndPoints();
        return list == null ? new ArrayList<RpcPoi>() : list;
    }

    /**
     * The recommended points of the last answer as the pin task reads them ({@code
     * getRecStartPois}); empty, never null, before one.
     */
    public List<RpcPoi> getRecommendData() {
        List<RpcPoi> list = endPointInfo == null ? null : endPointInfo.getRecStartPois();
        return list == null ? new ArrayList<RpcPoi>() : list;
    }

    /** The language of the last answer. */
    public String getCurrentStoreLang() {
        return endPointInfo == null ? null : endPointInfo.language;
    }

    /** Keeps a new answer with its fence (only one with a fence id counts). */
    public void setReverseResult(EndPointInfo info) {
        endPointInfo = info;
        if (info != null) {
            FenceInfo fence = info.endFenceInfo;
            fenceInfo = fence != null && !TextUtils.isEmpty(fence.fenceId) ? fence : null;
        }
    }

    /** Forgets the answer and the places (a failed lookup). */
    public void clear() {
        endPointInfo = null;
        fenceInfo = null;
        pinAddress = null;
        pinInfo = null;
        lastPinInfo = null;
        pinLatLng = null;
    }

    /**
     * The pin settled on a place: it becomes the destination, titled as given. The receivers hear
     * of it (what 1) only when notify is set; otherwise the state changes silently.
     */
    public void updateDeparture(RpcPoi poi, boolean manual, LatLng latLng, int cityId, boolean notify, String title) {
        if (poi == null || poi.base_info == null) {
            return;
        }
        lastPinInfo = pinInfo;
        DestinationPinInfo info = new DestinationPinInfo(poi, manual, poi.base_info.displayname);
        info.setTitle(title);
        info.setFence(fenceInfo);
        if (endPointInfo != null) {
            info.setNearbyPois(endPointInfo.getRecEndPoints());
        }
        DestinationPinAddress address = new DestinationPinAddress(poi, manual, poi.base_info.displayname);
        address.setLanguage(endPointInfo == null ? null : endPointInfo.language);
        address.setFenceInfo(fenceInfo);
        if (endPointInfo != null) {
            address.setGeofenceTags(endPointInfo.geofenceTags);
        }
        pinInfo = info;
        pinAddress = address;
        pinLatLng = latLng;
        if (notify) {
            dispatchEvent(new DefaultEvent<>(ACTION_MODIFY_ABOARD_ADDRESS, 1, info));
        }
    }

    /** The same as {@link #updateDeparture}: the place, marked recommended or not. */
    public void notifyDestinationAddressChanged(RpcPoi poi, boolean isRecommend, LatLng latLng, int bizId,
                                                boolean needNotify, String language) {
        updateDeparture(poi, isRecommend, latLng, bizId, needNotify, language);
    }

    /**
     * An answer for the pin: it is kept, and the place chosen in it (selPoi, else the answer's
     * destination) becomes the pin's place, titled with the session text as the selector compares
     * it. With no place, the receivers hear what 2 with the point.
     */
    public void notifyDestinationAddressChanged(EndPointInfo info, LatLng latLng, RpcPoi selPoi,
                                                String specialPoiList, int bizId, boolean needNotify) {
        setReverseResult(info);
        RpcPoi poi = selPoi;
        boolean isRecommend = selPoi != null;
        if (poi == null && info != null) {
            poi = info.getDestinationAddress();
        }
        if (poi == null || poi.base_info == null) {
            pinLatLng = latLng;
            if (needNotify) {
                dispatchEvent(new DefaultEvent<>(ACTION_MODIFY_ABOARD_ADDRESS, 2, latLng));
            }
            return;
        }
        if (!TextUtils.isEmpty(specialPoiList)) {
            poi.specialPoiList = specialPoiList;
        }
        updateDeparture(poi, isRecommend, latLng, bizId, needNotify, MapSession.getInstance().getText());
    }

    /**
     * The pin stays where it was dropped: the answer is kept, and its reverse-geocoded place (not
     * a recommended one) becomes the pin's place.
     */
    public void updateByPin(EndPointInfo info, LatLng latLng, String specialPoiList, int bizId, boolean needNotify) {
        setReverseResult(info);
        RpcPoi poi = info == null ? null : info.getResultPoi();
        if (poi == null || poi.base_info == null) {
            pinLatLng = latLng;
            if (needNotify) {
                dispatchEvent(new DefaultEvent<>(ACTION_MODIFY_ABOARD_ADDRESS, 2, latLng));
            }
            return;
        }
        if (!TextUtils.isEmpty(specialPoiList)) {
            poi.specialPoiList = specialPoiList;
        }
        updateDeparture(poi, false, latLng, bizId, needNotify, MapSession.getInstance().getText());
    }

    /** The answer's own destination at the point, with the special place list given. */
    public void notifyDestinationAddressChanged(EndPointInfo info, LatLng latLng, String specialPoiList,
                                                int bizId, boolean needNotify) {
        notifyDestinationAddressChanged(info, latLng, null, specialPoiList, bizId, needNotify);
    }

    /**
     * Asks the end point service about the pin, from the user's location. Does nothing without a
     * config, a context or a pin.
     */
    public void fetchDestinationLocation(DestinationPinSelectorConfig config, DestinationLatLngInfo pinLatLng,
                                         Location currentLocation, FetchCallback<EndPointInfo> callback) {
        if (config == null || config.context == null || pinLatLng == null || pinLatLng.latLng == null) {
            return;
        }
        EndPointParam param = new EndPointParam();
        param.productid = config.bizId;
        param.accKey = config.accKey;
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
        param.preChooseStartPoi = config.start;
        param.preChooseDestationPoi = config.dest;
        requestEndPoint(config.context, param, pinLatLng.latLng, pinLatLng.coordinateType, callback);
    }

    /**
     * The same request for the pin task: the pin's point with its coordinate type as its text,
     * and the last place (null for none) as the user's position.
     */
    public void reverseGeocode(PinSelectorConfig config, LabeledPoint pin, LocationInfo last,
                               FetchCallback<EndPointInfo> callback) {
        if (config == null || config.context == null || pin == null || pin.point == null) {
            return;
        }
        EndPointParam param = new EndPointParam();
        param.productid = config.cityId;
        param.accKey = config.accKey;
        if (last != null) {
            RpcPoiBaseInfo user = new RpcPoiBaseInfo();
            user.lat = last.lat;
            user.lng = last.lng;
            param.currentAddress = user;
        }
        param.preChooseStartPoi = config.startPoi;
        param.preChooseDestationPoi = config.endPoi;
        requestEndPoint(config.context, param, pin.point, pin.text, callback);
    }

    private void requestEndPoint(Context context, EndPointParam param, LatLng point, String coordinateType,
                                 final FetchCallback<EndPointInfo> callback) {
        if (!TextUtils.isEmpty(coordinateType)) {
            param.coordinateType = coordinateType;
        }
        RpcPoiBaseInfo target = new RpcPoiBaseInfo();
        target.lat = point.latitude;
        target.lng = point.longitude;
        param.searchTargetAddress = target;
        PoiBaseLog.log("DestinationPinLocationStore", "end point request, index: " + Integer.toHexString(param.hashCode()));
        PoiApiFactory.getPoiApi(context).getEndPoint(param, new HttpResponseCallback<EndPointInfo>() {
            @Override
            public void onSuccess(EndPointInfo info) {
                if (callback == null) {
                    return;
                }
                if (info == null) {
                    callback.onFail(-1);
                } else if (info.errno != 0) {
                    callback.onFail(info.errno);
                } else if (CollectionUtils.isEmpty(info.recEndPoints) && CollectionUtils.isEmpty(info.result)) {
                    callback.onFail(-1);
                } else {
                    stampTime(info);
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (e != null && "Canceled".equals(e.getMessage())) {
                    PoiBaseLog.log("DestinationPinLocationStore", "取消了请求");
                } else if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });
    }

    private static void stampTime(EndPointInfo info) {
        long time = System.currentTimeMillis();
        if (info.recEndPoints != null) {
            for (RpcPoi poi : info.recEndPoints) {
                poi.curTimeMills = time;
            }
        }
        if (info.result != null) {
            for (RpcPoi poi : info.result) {
                poi.curTimeMills = time;
            }
        }
    }
}

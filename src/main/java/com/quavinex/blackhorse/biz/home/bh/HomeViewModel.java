/*
 * Backs the home screen: methods start requests through manager singletons and KopClient, and
 * their callbacks push results to the view by postValue on the BHLiveData fields that the getters
 * expose. Many entry points return early unless privacy consent is agreed, an account or phone
 * number is present, or the user is or is not restricted. loadHomeData saves the chosen city in
 * preferences and, on success, posts its id in cityEvent. loadMarketing and loadMarketingConfig
 * then use that id as their city, and use the current location's city before it arrives. A
 * successful cert sync, and any answer to order recovery, ends in checkHomeMessage posting a
 * messageType. Map helpers work out distances, nearest vehicles, region shapes and marker states
 * from the location stored by setCurrentLocation or held by the map service.
 */
package com.quavinex.blackhorse.biz.home.bh;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.biz.gift.GiftTrigger;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.services.preference.PreferenceService;
import com.didi.bike.utils.JsonUtils;
import com.didi.common.map.util.CollectionUtil;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.homerelated.RideHomeInfoResult;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.homerelated.RideOpRegionResp;
import com.didi.ride.biz.data.homerelated.RideRegionShape;
import com.didi.ride.biz.data.homerelated.RideVehiclePosition;
import com.didi.ride.biz.data.resp.RideOrderRecoveryResp;
import com.didi.ride.biz.manager.RideHomeRelatedManager;
import com.didi.ride.biz.manager.RideOrderRecoveryManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideLog;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.emergencycontact.AutoShareTravelState;
import com.quavinex.blackhorse.baseservice.emergencycontact.ContactListCallback;
import com.quavinex.blackhorse.baseservice.emergencycontact.ShareTravelService;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.biz.card.CardCallback;
import com.quavinex.blackhorse.biz.card.CardManager;
import com.quavinex.blackhorse.biz.home.CityConfigManager;
import com.quavinex.blackhorse.biz.login.cert.CertCallback;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.market.MarketManager;
import com.quavinex.blackhorse.biz.market.MarketManager.Callback;
import com.quavinex.blackhorse.biz.msgboard.StreamMessageManager;
import com.quavinex.blackhorse.biz.msgboard.StreamMessageType;
import com.quavinex.blackhorse.biz.score.BehaviorScoreManager;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.behaviorscore.BehaviorScoreResp;
import com.quavinex.blackhorse.data.behaviorscore.BehaviorScoreSwitchReq;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.data.config.CityConfig;
import com.quavinex.blackhorse.data.config.bh.RegionConfig;
import com.quavinex.blackhorse.data.home.ChargeRule;
import com.quavinex.blackhorse.data.home.EstimateFee;
import com.quavinex.blackhorse.data.home.FindBikeByRingReq;
import com.quavinex.blackhorse.data.home.QueryEstimateFeeReq;
import com.didi.bike.ebike.data.cert.CertConfig;
import com.quavinex.blackhorse.data.login.LoginData;
import com.quavinex.blackhorse.data.login.LoginReq;
import com.quavinex.blackhorse.data.login.QueryUserLabelReq;
import com.quavinex.blackhorse.data.login.UserLabel;
import com.quavinex.blackhorse.data.login.RestrictInfo;
import com.quavinex.blackhorse.data.login.RestrictInfoReq;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.data.market.MarketingConfigData;
import com.quavinex.blackhorse.data.market.OperationPositionEnum;
import com.quavinex.blackhorse.data.market.TriggerTypeEnum;
import com.quavinex.blackhorse.data.recommend.DisplayRecommendRsp;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Getters return the same BHLiveData instances on every call. Values reach these fields only
 * through postValue, inside callbacks or small helper methods, never by direct setting.
 */
public class HomeViewModel extends BaseViewModel {
    /**
     * Set by checkCertStatus: a DotFlag with enabled true after a successful cert sync, and false
     * after a failed one.
     */
    private final BHLiveData<DotFlag> certState = newLiveData();
    private final BHLiveData<StreamMessageType> messageType = newLiveData();
    private final BHLiveData<OrderHolder> orderState = newLiveData();
    /**
     * Carries the city id in BadgeCount.count rather than a badge number. loadHomeData posts it,
     * and loadMarketing and loadMarketingConfig read it back as their city. Until a city config
     * load succeeds, those two use the located city instead.
     */
    private final BHLiveData<BadgeCount> cityEvent = newLiveData();
    private final BHLiveData<Boolean> cityChanged = newLiveData();
    private final BHLiveData<MarketActivityData> depositPaidData = newLiveData();
    private final BHLiveData<MarketingConfigData.HomePopupWindow> homePopupWindow = newLiveData();
    private final BHLiveData<List<MarketingConfigData.HomeInfoFlow>> topInfoFlowEbike = newLiveData();
    private final BHLiveData<List<MarketingConfigData.HomeInfoFlow>> topInfoFlowBike = newLiveData();
    private final BHLiveData<MarketActivityData> appHomeTip = newLiveData();
    private final BHLiveData<Boolean> marketingFlag = newLiveData();
    private final BHLiveData<Boolean> identityVerified = newLiveData();
    /**
     * Written by loadRecommend (whether a recommendation exists) and by loadBehaviorScore (whether
     * the score switch is on). Observers see whichever of the two was posted last.
     */
    private final BHLiveData<Boolean> recommendData = newLiveData();
    private final BHLiveData<Boolean> behaviorData = newLiveData();
    private final BHLiveData<ApiResult> loginResult = newLiveData();
    private final BHLiveData<RestrictInfo> restrictInfo = newLiveData();
    private final BHLiveData<ApiResult> findBikeResult = newLiveData();
    private final BHLiveData<EstimateFee> estimateFee = newLiveData();
    /**
     * Every completed path of checkCertThenLoad and checkCertPassed posts true here. A value
     * therefore marks that the cert checks finished, not how they came out.
     */
    private final BHLiveData<Boolean> certPassed = newLiveData();
    /**
     * Holds the reference passed to setCurrentLocation and is null until then. It is read back
     * only through getCurrentLocation, which hands out a copy.
     */
    private RideLatLng currentLocation;

    public BHLiveData<OrderHolder> getOrderState() {
        return orderState;
    }

    public BHLiveData<BadgeCount> getCityEvent() {
        return cityEvent;
    }

    public BHLiveData<Boolean> getCityChanged() {
        return cityChanged;
    }

    public BHLiveData<RestrictInfo> getRestrictInfo() {
        return restrictInfo;
    }

    public BHLiveData<Boolean> getIdentityVerified() {
        return identityVerified;
    }

    public BHLiveData<ApiResult> getFindBikeResult() {
        return findBikeResult;
    }

    public BHLiveData<Boolean> getMarketingFlag() {
        return marketingFlag;
    }

    public BHLiveData<Boolean> getRecommendData() {
        return recommendData;
    }

    /**
     * Counts vehicles whose haversine distance from the map service's current location is strictly
     * below radius, in whatever unit MapUtil2.haversineDistance returns. A vehicle exactly at
     * radius is not counted.
     */
    public int countNearbyVehicles(Context context, RideHomeInfoResult result, int radius) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        int count = 0;
        // A missing level of the result, or an empty position list, returns 0 before any distance
        // is computed.
        if (result == null || result.nearbyVehicle == null || result.nearbyVehicle.vehiclePosInfoList == null || result.nearbyVehicle.vehiclePosInfoList.isEmpty()) {
            return 0;
        }
        for (RideVehiclePosition position : result.nearbyVehicle.vehiclePosInfoList) {
            // Example: with radius 500 and vehicles measured at 120, 500 and 730, only the first
            // passes, so the count is 1.
            if (MapUtil2.haversineDistance(position.getLat(), position.getLng(), mapService.getLocationInfo().lat, mapService.getLocationInfo().lng) < radius) {
                count++;
            }
        }
        return count;
    }

    public BHLiveData<EstimateFee> getEstimateFee() {
        return estimateFee;
    }

    public BHLiveData<DotFlag> getCertState() {
        return certState;
    }

    public BHLiveData<StreamMessageType> getMessageType() {
        return messageType;
    }

    public BHLiveData<Boolean> getBehaviorData() {
        return behaviorData;
    }

    /**
     * Builds a marker state on a new MarkerItem. The position is set to the center only when that
     * point is valid. The points are the given list only when none of them is invalid, and the
     * padding is always copied.
     */
    public MarkerItem buildMapState(RideLatLng rideLatLng, ArrayList<RideLatLng> arrayList, ViewportConfig.Padding padding) {
        MarkerItem markerItem = new MarkerItem();
        markerItem.tags.clear();
        markerItem.points.clear();
        // This new list is what points ends up holding, so the item never keeps the caller's
        // arrayList itself. The caller's elements are copied into it only when every point is
        // valid.
        ArrayList arrayList2 = new ArrayList();
        if (!MapUtil2.isInvalid(new RideLatLng[]{rideLatLng})) {
            Logger.debug("DepartureController", "center lat is=" + rideLatLng.latitude + "lng is =" + rideLatLng.longitude);
            markerItem.position = rideLatLng;
        }
        // One invalid point drops the whole list, not just that point. The fixed level below is
        // then applied only when PermissionService reports permission 1 as held.
        if (!MapUtil2.containsInvalid(arrayList)) {
            arrayList2.addAll(arrayList);
        } else if (ServiceManager.getInstance().getService(ActivityStack.getContext(), PermissionService.class).hasPermission(1)) {
            // no points to fit: use a fixed close-up level around the center
            markerItem.alpha = 19.0F;
        }
        markerItem.points = arrayList2;
        markerItem.padding = padding;
        return markerItem;
    }

    /**
     * Returns the same state as buildMapState with visible set to true; buildMapState itself never
     * sets visible.
     */
    public MarkerItem buildVisibleMapState(RideLatLng rideLatLng, ArrayList<RideLatLng> arrayList, ViewportConfig.Padding padding) {
        MarkerItem stateHolder = buildMapState(rideLatLng, arrayList, padding);
        stateHolder.visible = true;
        return stateHolder;
    }

    /**
     * Returns a new RideLatLng with the stored coordinates, so changing the returned object leaves
     * the stored location as it was. Returns null when no location has been set.
     */
    public RideLatLng getCurrentLocation() {
        RideLatLng rideLatLng = this.currentLocation;
        if (rideLatLng != null) {
            return new RideLatLng(rideLatLng.latitude, this.currentLocation.longitude);
        }
        return null;
    }

    public void setCurrentLocation(RideLatLng rideLatLng) {
        this.currentLocation = rideLatLng;
    }

    /**
     * Does a linear scan for the entry closest to getCurrentLocation, measured with
     * MapUtil2.distance. Returns null for a null or empty list.
     */
    public RideVehiclePosition findNearestVehicle(List<RideNearbyVehiclePosInfo> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        RideLatLng location = getCurrentLocation();
        int nearestIndex = 0;
        double distance = MapUtil2.distance(location, new RideLatLng(list.get(0).getLat(), list.get(0).getLng()));
        for (int i = 1; i < list.size(); i++) {
            double distance2 = MapUtil2.distance(getCurrentLocation(), new RideLatLng(list.get(i).getLat(), list.get(i).getLng()));
            // The strict comparison keeps the earlier entry on ties. Example: distances 50, 30, 30
            // pick index 1, not index 2.
            if (distance > distance2) {
                nearestIndex = i;
                distance = distance2;
            }
        }
        return list.get(nearestIndex);
    }

    /**
     * Reads result, its nearbyVehicle and the position list without checks, so all three must be
     * non-null. The positions become RideLatLng points, and MapUtil2.pointsWithin keeps those
     * within radius of the current location.
     */
    public int countVehiclesInRange(RideHomeInfoResult result, double radius) {
        ArrayList arrayList = new ArrayList();
        for (RideVehiclePosition position : result.nearbyVehicle.vehiclePosInfoList) {
            arrayList.add(new RideLatLng(position.getLat(), position.getLng()));
        }
        List pointsWithin = MapUtil2.pointsWithin(getCurrentLocation(), arrayList, radius);
        // A null answer from pointsWithin counts as 0.
        return pointsWithin == null ? 0 : pointsWithin.size();
    }

    /**
     * Does nothing until privacy is agreed. The city id is saved in preferences before the
     * request, so it stays stored even if the config load then fails.
     */
    public void loadHomeData(final Context context, final int cityId, double latitude, double longitude) {
        if (!BizServices.getShare().isPrivacyAgreed()) {
            return;
        }
        ServiceManager.getInstance().getService(context, PreferenceService.class).putInt("key_city_id", cityId);
        // The trailing false is the only argument that differs from loadHomeDataForced, which
        // passes true.
        CityConfigManager.getInstance().loadCityConfig(context, cityId, latitude, longitude, new CityConfigManager.CityConfigCallback() {
            @Override
            public void onSuccess(CityConfig cityConfigResp) {
                BadgeCount badgeCount = new BadgeCount();
                badgeCount.count = cityId;
                HomeViewModel.this.cityEvent.postValue(badgeCount);
                HomeViewModel.this.cityChanged.postValue(true);
            }

            // A failure posts nothing, so observers keep the previous city after a failed load.
            @Override
            public void onFailure() {
            }

            @Override
            public void onFinish() {
            }
        }, false);
    }

    /**
     * Same as loadHomeData, but it runs without the privacy check and passes true as the last
     * argument of loadCityConfig.
     */
    public void loadHomeDataForced(final Context context, final int cityId, double latitude, double longitude) {
        ServiceManager.getInstance().getService(context, PreferenceService.class).putInt("key_city_id", cityId);
        CityConfigManager.getInstance().loadCityConfig(context, cityId, latitude, longitude, new CityConfigManager.CityConfigCallback() {
            @Override
            public void onSuccess(CityConfig cityConfigResp) {
                BadgeCount badgeCount = new BadgeCount();
                badgeCount.count = cityId;
                HomeViewModel.this.cityEvent.postValue(badgeCount);
                HomeViewModel.this.cityChanged.postValue(true);
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onFinish() {
            }
        }, true);
    }

    /**
     * Sends the ring request for vehicleId in cityId. Success posts nothing. Of the failures, only
     * code 901020 reaches findBikeResult; other errors are not passed to observers. The context
     * parameter is not read.
     */
    public void findBikeByRing(String vehicleId, int cityId, final Context context) {
        FindBikeByRingReq findBikeByRingReq = new FindBikeByRingReq();
        findBikeByRingReq.id = vehicleId;
        findBikeByRingReq.cityId = cityId;
        KopClient.getInstance().send(findBikeByRingReq, new KopCallback<Object>() {
            public void onSuccess(Object obj) {
            }

            public void onFailure(int code, String msg) {
                if (code == 901020) {
                    HomeViewModel.this.findBikeResult.postValue(ApiResult.create(code, msg));
                }
            }
        });
    }

    /**
     * Runs only for a user whom CertManager reports as restricted.
     */
    public void loadRestrictInfo(final Context context) {
        if (!CertManager.getInstance().isRestricted(context)) {
            return;
        }
        KopClient.getInstance().send(new RestrictInfoReq(), new KopCallback<RestrictInfo>() {
            public void onSuccess(RestrictInfo restrictInfo) {
                // A null reply leaves restrictInfo unchanged, while a failed request posts null.
                if (restrictInfo == null) {
                    return;
                }
                Logger.debug("UnlockViewModel", restrictInfo.toString());
                // The new status is written back to CertManager before observers are posted.
                CertManager.getInstance().setRestrictStatus(context, restrictInfo.status);
                HomeViewModel.this.restrictInfo.postValue(restrictInfo);
            }

            public void onFailure(int i, String str) {
                HomeViewModel.this.restrictInfo.postValue((RestrictInfo) null);
            }
        });
    }

    /**
     * Syncs cert info and reports the outcome through certState. Only a successful sync goes on to
     * look up the home message, with origin biz type 0.
     */
    public void checkCertStatus(final Context context) {
        CertManager.getInstance().syncCertInfo(context, new CertCallback() {
            @Override
            public void onSuccess() {
                DotFlag dotFlag = new DotFlag();
                dotFlag.enabled = true;
                HomeViewModel.this.certState.postValue(dotFlag);
                HomeViewModel.this.checkHomeMessage(context, 0);
            }

            @Override
            public void onFail() {
                DotFlag dotFlag = new DotFlag();
                dotFlag.enabled = false;
                HomeViewModel.this.certState.postValue(dotFlag);
            }
        });
    }

    /**
     * Like checkCertStatus but leaves certState alone. A successful sync looks up the home message
     * for biz type 0; a failure does nothing.
     */
    public void checkCertAndLoadHome(final Context context) {
        CertManager.getInstance().syncCertInfo(context, new CertCallback() {
            @Override
            public void onSuccess() {
                HomeViewModel.this.checkHomeMessage(context, 0);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * The analytics event with scene 4 is sent before the cert check starts, so it is counted even
     * when the check fails. Only a successful check broadcasts IntentFactory.certInfoUpdateIntent,
     * through LocalBroadcastManager, which delivers within this app process only.
     */
    public void trackCertResearch(final Context context) {
        if (!BizServices.getShare().isPrivacyAgreed()) {
            return;
        }
        Analytics.newEvent("bicy_p_cert_info_research").addParam("scene", 4).track(context);
        CertManager.getInstance().checkCert(context, new CertCallback() {
            @Override
            public void onSuccess() {
                LocalBroadcastManager.getInstance(context).sendBroadcast(IntentFactory.certInfoUpdateIntent);
            }

            @Override
            public void onFail() {
            }
        });
    }

    public void loadOrderState(Context context, final boolean firstLoad) {
        // Skipped for users without an account, as judged by checkAccount with a null argument.
        if (!getCertService(context).checkAccount((String) null)) {
            return;
        }
        RideOrderManager.getInstance().recoverOrder(new RideOrderManager.RecoveryListener() {
            public void onRecoveredOrder(int bizType, RideBaseOrder rideBaseOrder) {
                OrderHolder orderHolder = new OrderHolder();
                orderHolder.enabled = true;
                // Biz type 1 keeps the recovered order in rideOrder. Every other type ignores
                // rideBaseOrder and puts BHOrderManager's current order into bhOrder instead.
                if (bizType == 1) {
                    orderHolder.rideOrder = rideBaseOrder;
                } else {
                    orderHolder.bhOrder = BHOrderManager.getInstance().getCurrentOrder();
                }
                HomeViewModel.this.orderState.postValue(orderHolder);
            }

            public void onRecoverFailed(int errCode, String failMsg) {
                // A failure posts enabled false only when firstLoad is set, so callers that pass false
                // receive nothing on failure.
                if (firstLoad) {
                    OrderHolder orderHolder = new OrderHolder();
                    orderHolder.enabled = false;
                    HomeViewModel.this.orderState.postValue(orderHolder);
                }
            }
        });
    }

    /**
     * Looks up the stream message type for originBizType and posts it. The posted value may be null if the
     * manager returns none.
     */
    public void checkHomeMessage(Context context, int originBizType) {
        StreamMessageType streamMessageType = StreamMessageManager.getInstance().getStreamMessageType(context, originBizType);
        RideLog.log("checkAndShowHomeMessage() called, return type===" + streamMessageType);
        postMessageType(streamMessageType);
    }

    public void recoverHome(Context context, final int originBizType) {
        // Requests order recovery and then looks up the home message on success and on failure
        // alike, so messageType is posted either way.
        RideOrderRecoveryManager.getInstance().requestRecovery(new KopCallback<RideOrderRecoveryResp>() {
            public void onSuccess(RideOrderRecoveryResp rideOrderRecoveryResp) {
                if (rideOrderRecoveryResp != null) {
                    RideLog.log("homeRecover success, unpayOrderNum===" + rideOrderRecoveryResp.unPayOrderNum);
                    // A non-null reply stores its unpaid order count in StreamMessageManager
                    // before the lookup below runs. A null reply skips only this step.
                    StreamMessageManager.getInstance().setPendingCount(rideOrderRecoveryResp.unPayOrderNum);
                }
                HomeViewModel.this.checkHomeMessage(context, originBizType);
            }

            public void onFailure(int code, String str) {
                RideLog.log("homeRecover fail, code===" + code + ", msg=" + str);
                HomeViewModel.this.checkHomeMessage(context, originBizType);
            }
        });
    }

    /**
     * Posts null only when MarketManager holds no vehicle icon activity, which loadMarketing sets
     * for APP_HOME_TIP. Otherwise the current tip is left as it is.
     */
    public void refreshAppHomeTip() {
        if (MarketManager.getInstance().getVehicleIconActivity() == null) {
            this.appHomeTip.postValue(null);
        }
    }

    private void postMessageType(StreamMessageType streamMessageType) {
        this.messageType.postValue(streamMessageType);
    }

    /**
     * Turns milliseconds into whole seconds, rounded up, as text. Examples: 999 gives "0", 1000
     * gives "1", 1001 gives "2", and any negative value gives "0". Second counts beyond
     * Integer.MAX_VALUE are clamped to it by the double-to-int cast.
     */
    public String formatSeconds(long millis) {
        if (millis < 1000) {
            return "0";
        }
        return "" + ((int) Math.ceil(((double) millis) / 1000.0d));
    }

    /**
     * Returns the haversine distance between the vehicle and the given position, in MapUtil2's
     * unit.
     */
    public double calcDistance(RideVehiclePosition rideVehiclePosition, PositionInfo positionInfo) {
        return MapUtil2.haversineDistance(rideVehiclePosition.getLat(), rideVehiclePosition.getLng(), positionInfo.latitude, positionInfo.longitude);
    }

    /**
     * Applies MapUtil2.scale to m, then formats the scaled value with round at 0 decimal places.
     */
    public String formatDistance(double m) {
        return MapUtil2.round(MapUtil2.scale(m), 0);
    }

    /**
     * The guide shows only when the storage service has the hm_show_park_default key and the
     * preference has not been cleared. The preference defaults to true, so the guide shows once
     * the key exists and until it is dismissed.
     */
    public boolean shouldShowParkingGuide(Context context) {
        if (!ServiceManager.getInstance().getService(context, StorageService.class).hasKey("hm_show_park_default")) {
            return false;
        }
        return ServiceManager.getInstance().getService(context, PreferenceService.class).getBoolean("key_show_guide_parking_spots", true);
    }

    /**
     * Stores false under the same preference key that shouldShowParkingGuide reads, which hides
     * the guide from then on.
     */
    public void dismissParkingGuide(Context context) {
        ServiceManager.getInstance().getService(context, PreferenceService.class).putBoolean("key_show_guide_parking_spots", false);
    }

    /**
     * When i2 is 2, the polygons come from OpRegionManager's region config; for any other value
     * they come from RideHomeRelatedManager's operating region info. Each list entry is one
     * region's coordinate array, in source order. Returns null when the chosen source has no
     * regions.
     */
    public ArrayList<RideLatLng[]> getOperationRegionCoordinates(Context context, int cityId, int i2) {
        if (i2 == 2) {
            // The region config itself is read without a null check, so this branch needs
            // getRegionConfig to return an object.
            RegionConfig regionConfig = OpRegionManager.getInstance().getRegionConfig(context, cityId);
            if (regionConfig.regions == null || regionConfig.regions.size() <= 0) {
                return null;
            }
            ArrayList<RideLatLng[]> arrayList = new ArrayList<>();
            for (RegionConfig.Region region : regionConfig.regions) {
                // A region with null coordinates adds a null entry here, whereas
                // getOperationRegionPoints skips such regions.
                arrayList.add(region.coordinates);
            }
            return arrayList;
        }
        RideOpRegionResp opRegionInfo = RideHomeRelatedManager.getInstance().getOpRegionInfo(context, cityId);
        if (opRegionInfo == null || CollectionUtil.isEmpty(opRegionInfo.opRegionList)) {
            return null;
        }
        ArrayList<RideLatLng[]> arrayList2 = new ArrayList<>();
        for (RideRegionShape shape : opRegionInfo.opRegionList) {
            arrayList2.add(shape.getCoordinates());
        }
        return arrayList2;
    }

    /**
     * Flattens the same sources as getOperationRegionCoordinates into one list of points, region
     * after region. Regions with null coordinates are skipped, so the result is an empty list, not
     * null, when every region lacks coordinates.
     */
    public ArrayList<RideLatLng> getOperationRegionPoints(Context context, int cityId, int i2) {
        if (i2 == 2) {
            RegionConfig regionConfig = OpRegionManager.getInstance().getRegionConfig(context, cityId);
            if (regionConfig.regions == null || regionConfig.regions.size() <= 0) {
                return null;
            }
            ArrayList<RideLatLng> arrayList = new ArrayList<>();
            for (RegionConfig.Region region : regionConfig.regions) {
                if (region.coordinates != null) {
                    for (RideLatLng point : region.coordinates) {
                        arrayList.add(point);
                    }
                }
            }
            return arrayList;
        }
        RideOpRegionResp opRegionInfo = RideHomeRelatedManager.getInstance().getOpRegionInfo(context, cityId);
        if (opRegionInfo == null || CollectionUtil.isEmpty(opRegionInfo.opRegionList)) {
            return null;
        }
        ArrayList<RideLatLng> arrayList2 = new ArrayList<>();
        for (RideRegionShape shape : opRegionInfo.opRegionList) {
            if (shape.getCoordinates() != null) {
                for (RideLatLng point : shape.getCoordinates()) {
                    arrayList2.add(point);
                }
            }
        }
        return arrayList2;
    }

    public BHLiveData<MarketActivityData> getDepositPaidData() {
        return this.depositPaidData;
    }

    public BHLiveData<MarketingConfigData.HomePopupWindow> getHomePopupWindow() {
        return this.homePopupWindow;
    }

    /**
     * Skipped for restricted users.
     */
    public void loadMarketing(final Context context, final OperationPositionEnum operationPositionEnum) {
        if (CertManager.getInstance().isRestricted(context)) {
            return;
        }
        // The city is the id held in cityEvent once loadHomeData has succeeded; before that it is
        // the city of the map service's current location.
        int i = this.cityEvent.getValue() != null ? this.cityEvent.getValue().count : ServiceManager.getInstance().getService(context, MapService.class).getLocationInfo().cityId;
        MarketManager.getInstance().requestActivities(context, operationPositionEnum, i, new Callback<MarketActivityData>() {
            public void onSuccess(MarketActivityData marketActivityData) {
                // The reply is used without a null check and is tagged with the operation
                // position's value before it is routed.
                marketActivityData.type = operationPositionEnum.getValue();
                // APP_HOME_TIP is stored through setVehicleIconActivity, which refreshAppHomeTip
                // reads back, and is also posted. VEHICLE_ICON is only saved. DEPOSIT_PAID_PAGE is
                // only posted. Any other position is dropped.
                if (operationPositionEnum == OperationPositionEnum.APP_HOME_TIP) {
                    MarketManager.getInstance().setVehicleIconActivity(marketActivityData);
                    HomeViewModel.this.appHomeTip.postValue(marketActivityData);
                } else if (operationPositionEnum == OperationPositionEnum.VEHICLE_ICON) {
                    MarketManager.getInstance().saveVehicleIconActivity(context, marketActivityData);
                } else if (operationPositionEnum == OperationPositionEnum.DEPOSIT_PAID_PAGE) {
                    HomeViewModel.this.depositPaidData.postValue(marketActivityData);
                }
            }

            public void onFailure() {
            }
        });
    }

    /**
     * Requests marketing config for spot spotId. The city is chosen the same way as in loadMarketing.
     * Each spot id is parsed from variantInfo into its own model.
     */
    public void loadMarketingConfig(final Context context, final String spotId) {
        int cityId = this.cityEvent.getValue() != null ? this.cityEvent.getValue().count : ServiceManager.getInstance().getService(context, MapService.class).getLocationInfo().cityId;
        MarketManager.getInstance().requestMarketingConfig(context, spotId, cityId, new Callback<MarketingConfigData>() {
            // Each branch copies the reply's layout id, spot id, tracking data and biz content
            // onto the parsed model before the model is stored or posted.
            public void onSuccess(MarketingConfigData marketingConfigData) {
                if (TextUtils.equals(spotId, "open-screen")) {
                    // variantInfo holds the JSON for this spot. A parse that yields null takes the
                    // clear branch below.
                    MarketingConfigData.OpenScreen openScreen = JsonUtils.fromJson(marketingConfigData.variantInfo, MarketingConfigData.OpenScreen.class);
                    if (openScreen != null) {
                        if (!TextUtils.isEmpty(openScreen.img)) {
                            ImageLoader imageLoader = ServiceManager.getInstance().getService(context, ImageLoader.class);
                            // If the image is not cached, preload is called for that URL.
                            if (!imageLoader.isCached(openScreen.img)) {
                                imageLoader.preload(openScreen.img);
                            }
                        }
                        openScreen.setMarketingLayoutId(marketingConfigData.layoutId);
                        openScreen.setMarketingSpotId(spotId);
                        openScreen.setTrackingList(marketingConfigData.trackingList);
                        openScreen.setBizContent(marketingConfigData.bizContent);
                        openScreen.setTrackingInfo(marketingConfigData.variantInfo, marketingConfigData.thirdTrackings);
                        openScreen.endTime = marketingConfigData.endTime;
                        openScreen.setMarketingLayoutId(marketingConfigData.layoutId);
                        openScreen.isAd = marketingConfigData.isAd;
                        // A parsed screen replaces the saved one. A reply whose variantInfo does
                        // not parse clears the saved screen instead of keeping the old one.
                        MarketManager.getInstance().saveOpenScreen(context, openScreen);
                    } else {
                        MarketManager.getInstance().clearOpenScreen(context);
                    }
                } else if (TextUtils.equals(spotId, "bh-ebike-home-top-infoflow") || TextUtils.equals(spotId, "bh-bike-home-top-infoflow")) {
                    // An empty layoutId posts nothing for either info flow.
                    if (!TextUtils.isEmpty(marketingConfigData.layoutId)) {
                        List arrayList = new ArrayList();
                        // Each of these four single-item layouts parses variantInfo as one
                        // HomeInfoFlow.
                        if (TextUtils.equals(marketingConfigData.layoutId, "bh-ebike-infoflows:img") || TextUtils.equals(marketingConfigData.layoutId, "bh-ebike-infoflows:title") || TextUtils.equals(marketingConfigData.layoutId, "bh-bike-infoflows:img") || TextUtils.equals(marketingConfigData.layoutId, "bh-bike-infoflows:title")) {
                            MarketingConfigData.HomeInfoFlow homeInfoFlow = JsonUtils.fromJson(marketingConfigData.variantInfo, MarketingConfigData.HomeInfoFlow.class);
                            if (homeInfoFlow != null) {
                                homeInfoFlow.layoutId = marketingConfigData.layoutId;
                                homeInfoFlow.endTime = marketingConfigData.endTime;
                                homeInfoFlow.setMarketingLayoutId(marketingConfigData.layoutId);
                                homeInfoFlow.setMarketingSpotId(spotId);
                                homeInfoFlow.setTrackingList(marketingConfigData.trackingList);
                                homeInfoFlow.setBizContent(marketingConfigData.bizContent);
                                homeInfoFlow.setTrackingInfo(marketingConfigData.variantInfo, marketingConfigData.thirdTrackings);
                                arrayList.addAll(Arrays.asList(new MarketingConfigData.HomeInfoFlow[]{homeInfoFlow}));
                            }
                        }
                        // The multiframe layout parses variantInfo as a list, with one frame per
                        // element.
                        if (TextUtils.equals(marketingConfigData.layoutId, "bh-infoflows:multiframe") || TextUtils.equals(marketingConfigData.layoutId, "bh-infoflows:multiframe")) {
                            List parseList = JsonUtils.parseList(marketingConfigData.variantInfo, MarketingConfigData.HomeInfoFlow.class);
                            for (int i = 0; i < parseList.size(); i++) {
                                MarketingConfigData.HomeInfoFlow homeInfoFlow2 = (MarketingConfigData.HomeInfoFlow) parseList.get(i);
                                homeInfoFlow2.layoutId = marketingConfigData.layoutId;
                                homeInfoFlow2.endTime = marketingConfigData.endTime;
                                // Frame i gets bizContent entry i alone, plus the tracking list.
                                // Frames beyond the end of bizContent get neither. Example: three
                                // frames and two bizContent entries leave the third frame with
                                // neither biz content nor tracking list.
                                if (!(marketingConfigData.bizContent == null || marketingConfigData.bizContent.size() <= i)) {
                                    ArrayList arrayList2 = new ArrayList();
                                    arrayList2.add(marketingConfigData.bizContent.get(i));
                                    homeInfoFlow2.setTrackingList(marketingConfigData.trackingList);
                                    homeInfoFlow2.setBizContent(arrayList2);
                                }
                                homeInfoFlow2.setMarketingLayoutId(marketingConfigData.layoutId);
                                homeInfoFlow2.setMarketingSpotId(spotId);
                                homeInfoFlow2.setTrackingInfo(marketingConfigData.variantInfo, marketingConfigData.thirdTrackings);
                                // GiftTrigger resolves the jump link against the frame's first biz
                                // content, so this line must follow the setBizContent above.
                                homeInfoFlow2.jumpLink = GiftTrigger.getInstance().resolveKey(homeInfoFlow2.jumpLink, homeInfoFlow2.getFirstBizContent());
                            }
                            arrayList.addAll(parseList);
                        }
                        // An empty result keeps the last posted list. The spot id decides whether
                        // the ebike or the bike LiveData receives the list.
                        if (arrayList.size() > 0) {
                            if (TextUtils.equals(spotId, "bh-ebike-home-top-infoflow")) {
                                HomeViewModel.this.topInfoFlowEbike.postValue(arrayList);
                            }
                            if (TextUtils.equals(spotId, "bh-bike-home-top-infoflow")) {
                                HomeViewModel.this.topInfoFlowBike.postValue(arrayList);
                            }
                        }
                    }
                } else if (TextUtils.equals(spotId, "bh-hm-popup-window")) {
                    // This local name shadows the field, which is why the post below goes through
                    // HomeViewModel.this.
                    MarketingConfigData.HomePopupWindow homePopupWindow = JsonUtils.fromJson(marketingConfigData.variantInfo, MarketingConfigData.HomePopupWindow.class);
                    if (homePopupWindow != null) {
                        homePopupWindow.layoutId = marketingConfigData.layoutId;
                        homePopupWindow.endTime = marketingConfigData.endTime;
                        homePopupWindow.setMarketingLayoutId(marketingConfigData.layoutId);
                        homePopupWindow.setMarketingSpotId(spotId);
                        homePopupWindow.setTrackingList(marketingConfigData.trackingList);
                        homePopupWindow.setBizContent(marketingConfigData.bizContent);
                        homePopupWindow.setTrackingInfo(marketingConfigData.variantInfo, marketingConfigData.thirdTrackings);
                        homePopupWindow.jumpLink = GiftTrigger.getInstance().resolveKey(homePopupWindow.jumpLink, homePopupWindow.getFirstBizContent());
                        // A popup that MarketManager finds invalid is neither saved nor posted,
                        // and the saved one is left in place. Only a reply that fails to parse
                        // resets the saved popup.
                        if (MarketManager.getInstance().isHomePopupWindowValid(homePopupWindow)) {
                            MarketManager.getInstance().saveHomePopupWindow(context, homePopupWindow);
                            HomeViewModel.this.homePopupWindow.postValue(homePopupWindow);
                        }
                    } else {
                        MarketManager.getInstance().resetHomePopupWindow(context);
                    }
                }
            }

            public void onFailure() {
                // fall back to the locally saved popup window
                if (TextUtils.equals(spotId, "bh-hm-popup-window")) {
                    MarketingConfigData.HomePopupWindow loadHomePopupWindow = MarketManager.getInstance().loadHomePopupWindow(context);
                    if (loadHomePopupWindow != null) {
                        HomeViewModel.this.homePopupWindow.postValue(loadHomePopupWindow);
                    }
                }
            }
        });
    }

    /**
     * Runs only for users with a phone number on record. Posts whether a recommendation exists,
     * and nothing on failure. The reply is used without a null check.
     */
    public void loadRecommend(Context context, int i) {
        if (!TextUtils.isEmpty(getCertService(context).getPhone())) {
            RecommendManager.getInstance().loadRecommend(i, true, new RecommendManager.RecommendCallback<DisplayRecommendRsp>() {
                public void onSuccess(DisplayRecommendRsp displayRecommendRsp) {
                    HomeViewModel.this.recommendData.postValue(displayRecommendRsp.isExist());
                }

                public void onFailure(int i, String str) {
                }
            });
        }
    }

    public void checkMarketingFlag(Context context) {
        // Gated on privacy consent. Posts the activity-center flag as received, and nothing on
        // failure.
        if (!BizServices.getShare().isPrivacyAgreed()) {
            return;
        }
        MarketManager.getInstance().requestActCenterPoint(context, new Callback<Boolean>() {
            public void onSuccess(Boolean bool) {
                HomeViewModel.this.marketingFlag.postValue(bool);
            }

            public void onFailure() {
            }
        });
    }

    /**
     * Runs only for users with a phone number. START_APP is triggered first, and the
     * already-triggered check runs after it. When that check holds, DEPOSIT_FIRST_PAID is also
     * triggered for the same uid.
     */
    public void triggerStartAppMarketing(Context context) {
        LoginService certService = getCertService(context);
        if (!TextUtils.isEmpty(certService.getPhone())) {
            String uid = certService.getUid();
            MarketManager.getInstance().triggerVoucher(context, TriggerTypeEnum.START_APP, uid);
            if (MarketManager.getInstance().hasTriggeredVoucher(context, uid)) {
                MarketManager.getInstance().triggerVoucher(context, TriggerTypeEnum.DEPOSIT_FIRST_PAID, uid);
            }
        }
    }

    /**
     * Triggers DEPOSIT_FIRST_PAID directly, behind the same phone check as
     * triggerStartAppMarketing.
     */
    public void triggerDepositMarketing(Context context) {
        LoginService certService = getCertService(context);
        if (!TextUtils.isEmpty(certService.getPhone())) {
            MarketManager.getInstance().triggerVoucher(context, TriggerTypeEnum.DEPOSIT_FIRST_PAID, certService.getUid());
        }
    }

    /**
     * Resets the saved home popup, with the same call used when a popup reply fails to parse.
     */
    public void dismissMarketing(Context context) {
        MarketManager.getInstance().resetHomePopupWindow(context);
    }

    public BHLiveData<MarketActivityData> getAppHomeTip() {
        return this.appHomeTip;
    }

    public boolean isRecommendReady(Context context) {
        return RecommendManager.getInstance().shouldShowDot(context);
    }

    /**
     * Clears the saved open screen, as a failed open-screen parse does.
     */
    public void clearMarketing(Context context) {
        MarketManager.getInstance().clearOpenScreen(context);
    }

    /**
     * verifyIdentityDialog and verifyIdentityFlow both post true on success and nothing on
     * failure. They differ only in loading sale info versus remain info, and observers of
     * identityVerified cannot tell the two apart.
     */
    public void verifyIdentityDialog(Context context) {
        CardManager.getInstance().loadSaleInfo(context, true, new CardCallback() {
            @Override
            public void onSuccess() {
                HomeViewModel.this.identityVerified.postValue(true);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void verifyIdentityFlow(Context context) {
        CardManager.getInstance().loadRemainInfo(context, true, new CardCallback() {
            @Override
            public void onSuccess() {
                HomeViewModel.this.identityVerified.postValue(true);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void stopCertListening() {
        CardManager.getInstance().clear();
    }

    public void prepareBehaviorScore(Context context) {
        BehaviorScoreManager.getInstance().reset(context);
    }

    public void startBehaviorTracking(Context context) {
        BehaviorScoreManager.getInstance().setNoticeShown(context, true);
    }

    public void loadBehaviorScore(final Context context) {
        // Needs both an account and privacy consent.
        if (!getCertService(context).checkAccount((String) null) || !BizServices.getShare().isPrivacyAgreed()) {
            return;
        }
        BehaviorScoreSwitchReq behaviorScoreSwitchReq = new BehaviorScoreSwitchReq();
        KopClient.getInstance().send(behaviorScoreSwitchReq, new KopCallback<BehaviorScoreResp>() {
            public void onSuccess(BehaviorScoreResp behaviorScoreResp) {
                if (behaviorScoreResp != null) {
                    // The reply is handed to BehaviorScoreManager first. The switch and warning
                    // flags are then read back from the manager. The switch flag lands in
                    // recommendData, which loadRecommend also writes.
                    BehaviorScoreManager.getInstance().updateScore(context, behaviorScoreResp);
                    HomeViewModel homeViewModel = HomeViewModel.this;
                    homeViewModel.recommendData.postValue(BehaviorScoreManager.getInstance().isScoreSwitchOn());
                    HomeViewModel homeViewModel2 = HomeViewModel.this;
                    homeViewModel2.behaviorData.postValue(BehaviorScoreManager.getInstance().isWarning(context));
                }
            }

            public void onFailure(int i, String str) {
            }
        });
    }

    /**
     * Posts an EstimateFee for the vehicle in every case except a null vehicle. Without an account
     * it posts at once with a null charge rule and sends no request. A failed request also posts a
     * null rule, so observers must handle a null rule.
     */
    public void queryEstimateFee(Context context, final RideVehiclePosition vehicle) {
        if (vehicle == null) {
            return;
        }
        if (!ServiceManager.getInstance().getService(context, LoginService.class).checkAccount((String) null)) {
            this.estimateFee.postValue(new EstimateFee(vehicle, null));
            return;
        }
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        QueryEstimateFeeReq queryEstimateFeeReq = new QueryEstimateFeeReq();
        // The city comes from the current location, not from cityEvent as in loadMarketing.
        queryEstimateFeeReq.cityId = mapService.getLocationInfo().cityId;
        queryEstimateFeeReq.vehicleId = vehicle.getVehicleId();
        KopClient.getInstance().send(queryEstimateFeeReq, new KopCallback<ChargeRule>() {
            public void onSuccess(ChargeRule chargeRule) {
                HomeViewModel.this.estimateFee.postValue(new EstimateFee(vehicle, chargeRule));
            }

            public void onFailure(int i, String str) {
                HomeViewModel.this.estimateFee.postValue(new EstimateFee(vehicle, null));
            }
        });
    }

    /**
     * A successful sync runs checkCertPassed; a failed sync posts true straight away.
     */
    public void checkCertThenLoad(final Context context) {
        CertManager.getInstance().syncCertInfo(context, new CertCallback() {
            @Override
            public void onSuccess() {
                HomeViewModel.this.checkCertPassed(context);
            }

            @Override
            public void onFail() {
                HomeViewModel.this.certPassed.postValue(true);
            }
        });
    }

    /**
     * Posts true whether the config fetch succeeds or fails.
     */
    public void checkCertPassed(Context context) {
        CertManager.getInstance().fetchCertConfig(context, new CertCallback() {
            @Override
            public void onSuccess() {
                HomeViewModel.this.certPassed.postValue(true);
            }

            @Override
            public void onFail() {
                HomeViewModel.this.certPassed.postValue(true);
            }
        });
    }

    public BHLiveData<ApiResult> getLoginResult() {
        return this.loginResult;
    }

    /**
     * Success posts ApiResult.SUCCESS. Failure posts null and asks the login service to refresh
     * its token. The ticket is sent as given.
     */
    public void loginWithTicket(final Context context, String ticket) {
        LoginReq loginReq = new LoginReq();
        loginReq.ticket = ticket;
        KopClient.getInstance().send(loginReq, new KopCallback<LoginData>() {
            public void onSuccess(LoginData loginData) {
                HomeViewModel.this.loginResult.postValue(ApiResult.SUCCESS);
            }

            public void onFailure(int i, String str) {
                HomeViewModel.this.loginResult.postValue((ApiResult) null);
                HomeViewModel.this.getCertService(context).refreshToken();
            }
        });
    }

    public BHLiveData<Boolean> getCertPassed() {
        return this.certPassed;
    }

    /**
     * Runs three nested steps. It fetches the cert config. Only when that config is fresh and
     * nothing was awarded, it syncs cert info. Only when the cert passed and the
     * CERT_HOME_NO_VOUCHER config has content, it broadcasts action_cert_info_update locally. A
     * failure at any step ends the chain silently.
     */
    public void checkNoVoucherCert(final Context context) {
        CertManager.getInstance().fetchCertConfig(context, new CertCallback() {
            @Override
            public void onSuccess() {
                if (CertManager.getInstance().isConfigFresh() && !CertManager.getInstance().isAwarded()) {
                    CertManager.getInstance().syncCertInfo(context, new CertCallback() {
                        @Override
                        public void onSuccess() {
                            if (CertManager.getInstance().isCertPassed(context)) {
                                CertConfig certConfig = CertManager.getInstance().getCertConfig("CERT_HOME_NO_VOUCHER");
                                if (certConfig != null && !TextUtils.isEmpty(certConfig.content)) {
                                    Intent intent = new Intent("action_cert_info_update");
                                    // Freshness is read again after the sync, and the
                                    // success-dialog extra is added only when it still holds.
                                    if (CertManager.getInstance().isConfigFresh()) {
                                        intent.putExtra("key_need_show_identify_success_dialog", true);
                                    }
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                            }
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    public void showCertDialog(Context context) {
        // Passes no callback, so nothing from the order check is reported back here.
        CertManager.getInstance().checkHasOrder(context, (CertCallback) null);
    }

    /**
     * Asks the share-travel settings for the emergency contacts: a user who has one is marked so
     * and is not asked again; a user with none has the server's label decide whether to ask.
     */
    public void loadEmergencyContacts(final Context context) {
        ShareTravelService emergencyContactService = ServiceManager.getInstance().getService(context, ShareTravelService.class);
        emergencyContactService.getShareState(new ContactListCallback() {
            @Override
            public void onSuccess(AutoShareTravelState state) {
                // A missing state or contact list ends the call here, with neither the mark nor
                // the label query.
                if (state == null || state.mDefaultContacter == null) {
                    return;
                }
                if (state.mDefaultContacter.size() > 0) {
                    markEmergencyContactSet(context);
                } else {
                    queryUserLabel(context);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failure is only tracked with its code and message; no prompt decision is made.
                Analytics.newEvent("bicy_p_dev_get_safe_contacter_list_fail").put("code", errorCode).put("msg", errorMsg)
                        .send(context);
            }
        });
    }

    /**
     * Whether to ask a signed-in user for an emergency contact: not once one is set, and not again
     * within the configured hours (12 when unset) of the last prompt.
     */
    public boolean shouldPromptEmergencyContact(Context context) {
        LoginService store = getCertService(context);
        if (!store.checkAccount((String) null)) {
            return false;
        }
        PreferenceService preferences = ServiceManager.getInstance().getService(context, PreferenceService.class);
        StorageService configService = ServiceManager.getInstance().getService(context, StorageService.class);

        // Both preference keys end in the uid, so each account keeps its own mark and prompt time
        // on a shared device.
        if (preferences.getBoolean("key_has_emergency_contact" + store.getUid(), false)) {
            return false;
        }
        long lastAlertTime = preferences.getLong("key_alert_emergency_contact_time" + store.getUid(), 0L);
        int hours = configService.getInt("hm_guide_add_contacter_time_interval", "time_interval");
        // the config answers -1 where it has no value
        if (hours <= 0) {
            hours = 12;
        }
        // Example: with 12 hours the interval is 43,200,000 ms. A user never prompted has a stored
        // time of 0 and passes at once. The 1000L keeps the product in long arithmetic.
        return (System.currentTimeMillis() - lastAlertTime) >= 1000L * 60 * 60 * hours;
    }

    /**
     * Writes the key that shouldPromptEmergencyContact checks first, so the prompt stops for this
     * uid.
     */
    public void markEmergencyContactSet(Context context) {
        ServiceManager.getInstance().getService(context, PreferenceService.class)
                .putBoolean("key_has_emergency_contact" + getCertService(context).getUid(), true);
    }

    /**
     * Records the current time under the key that the interval check in
     * shouldPromptEmergencyContact reads.
     */
    public void markEmergencyAlertTime(Context context) {
        ServiceManager.getInstance().getService(context, PreferenceService.class)
                .putLong("key_alert_emergency_contact_time" + getCertService(context).getUid(), System.currentTimeMillis());
    }

    /**
     * When the server's label asks for the emergency popup, the prompt time is stored and the home
     * page is told by the local broadcast IntentFactory.showEmergencyContactIntent; an answer to an
     * ask made while another was pending (each resumed home page asks) finds the prompt shown.
     */
    public void queryUserLabel(final Context context) {
        KopClient.getInstance().send(new QueryUserLabelReq(), new KopCallback<UserLabel>() {
            public void onSuccess(UserLabel model) {
                // The reply model is used without a null check. The interval check runs when the
                // reply arrives, and markEmergencyAlertTime runs before the broadcast is sent.
                if (model.needEmergencyPopup == 1 && shouldPromptEmergencyContact(context)) {
                    HomeViewModel.this.markEmergencyAlertTime(context);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(IntentFactory.showEmergencyContactIntent);
                }
            }

            public void onFailure(int code, String failMsg) {
            }
        });
    }

    /**
     * Looks up LoginService from ServiceManager on every call; nothing is cached.
     */
    private LoginService getCertService(Context context) {
        return ServiceManager.getInstance().getService(context, LoginService.class);
    }
}

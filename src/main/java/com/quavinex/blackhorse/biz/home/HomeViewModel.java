/*
 * Home-screen view model that loads data for the map, ride state, certification, market slots and
 * safety prompts, and publishes each result through its own LiveData for the screen to observe.
 * Most loaders call a singleton manager or KopClient and handle the answer in an anonymous
 * callback, which uses postValue so the result is delivered on the main thread. Some steps depend
 * on earlier ones. loadNearbyBikes stores the last location that findNearestBike measures from,
 * and loadDispatchConfig fills dispatchFee, whose cityId loadOperation reads before it falls back
 * to the map service. Per-user flags and timestamps are stored in BikeService under keys that end
 * with the login uid.
 */
package com.quavinex.blackhorse.biz.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.didi.bike.kop.KopCallback;
import com.didi.bike.kop.KopClient;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.config.ConfigService;
import com.didi.bike.services.storage.BikeService;
import com.quavinex.blackhorse.baseservice.emergencycontact.AutoShareTravelState;
import com.quavinex.blackhorse.baseservice.emergencycontact.ContactListCallback;
import com.quavinex.blackhorse.baseservice.emergencycontact.ShareTravelService;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.quavinex.blackhorse.baseservice.login.LoginStore;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapPoint;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.map.model.MapRequest;
import com.quavinex.blackhorse.biz.actcenter.ActCenterCallback;
import com.quavinex.blackhorse.biz.actcenter.ActCenterManager;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.behaviorscore.BehaviorScoreManager;
import com.quavinex.blackhorse.biz.broadcast.BroadcastIntents;
import com.quavinex.blackhorse.biz.login.cert.CertCallback;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.market.MarketManager;
import com.quavinex.blackhorse.biz.msgboard.StreamMessageManager;
import com.quavinex.blackhorse.biz.msgboard.StreamMessageType;
import com.quavinex.blackhorse.biz.order.OrderRecoveryManager;
import com.quavinex.blackhorse.biz.track.EventTracker;
import com.quavinex.blackhorse.utils.log.Logger;
import com.quavinex.blackhorse.data.behaviorscore.BehaviorScoreSwitchReq;
import com.quavinex.blackhorse.data.behaviorscore.BehaviorScoreSwitchResp;
import com.quavinex.blackhorse.data.config.DispatchConfig;
import com.quavinex.blackhorse.data.config.OpRegionConfigResp;
import com.quavinex.blackhorse.data.common.ApiError;
import com.quavinex.blackhorse.data.home.BikeInfo;
import com.quavinex.blackhorse.data.home.FindBikeByRingReq;
import com.quavinex.blackhorse.data.home.NearbyBikes;
import com.quavinex.blackhorse.data.login.QueryUserLabelReq;
import com.quavinex.blackhorse.data.login.RestrictInfo;
import com.quavinex.blackhorse.data.login.RestrictInfoReq;
import com.quavinex.blackhorse.data.login.UserLabel;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.data.market.OperationPositionEnum;
import com.quavinex.blackhorse.data.market.TriggerTypeEnum;
import com.quavinex.blackhorse.data.order.Order;
import com.quavinex.blackhorse.data.recommend.RecommendInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeViewModel extends BaseViewModel {
    // 距离展示时的换算系数
    private static final double SCALE_FACTOR = 66;
    /**
     * Position of the latest nearby-bikes request, written before the request is sent;
     * getLastLocation hands out copies of it.
     */
    private BHLatLng lastLocation;
    /**
     * Holds null after a failed nearby-bikes load. A successful load, or a cached list from
     * loadDispatchConfig, replaces it.
     */
    private MutableLiveData<NearbyBikes> nearbyBikes = createLiveData();
    private MutableLiveData<CertState> certState = createLiveData();
    private MutableLiveData<StreamMessageType> streamMessage = createLiveData();
    private MutableLiveData<OrderPopupState> orderState = createLiveData();
    /**
     * Written by loadDispatchConfig. Besides the fee flag, its cityId is the first choice of city
     * in loadOperation.
     */
    private MutableLiveData<DispatchFeeState> dispatchFee = createLiveData();
    /**
     * Posted true when the city config fails to load, which is separate from a null value in
     * nearbyBikes.
     */
    private MutableLiveData<Boolean> nearbyLoadFailed = createLiveData();
    private MutableLiveData<MarketActivityData> operationBanner = createLiveData();
    private MutableLiveData<MarketActivityData> informationFlowItem = createLiveData();
    private MutableLiveData<MarketActivityData> homeTipItem = createLiveData();
    private MutableLiveData<Boolean> marketReady = createLiveData();
    private MutableLiveData<Boolean> actCenterRefresh = createLiveData();
    /**
     * Two loaders write this: loadRecommend and loadBehaviorScore. The last one to post wins.
     */
    private MutableLiveData<Boolean> recommendState = createLiveData();
    private MutableLiveData<Boolean> behaviorScoreState = createLiveData();
    private MutableLiveData<RestrictInfo> restrictInfo = createLiveData();
    private MutableLiveData<ApiError> unlockError = createLiveData();

    public LiveData<OrderPopupState> getOrderState() {
        return orderState;
    }

    public LiveData<DispatchFeeState> getDispatchFee() {
        return dispatchFee;
    }

    public LiveData<Boolean> getNearbyLoadFailed() {
        return nearbyLoadFailed;
    }

    public LiveData<RestrictInfo> getRestrictInfo() {
        return restrictInfo;
    }

    public LiveData<Boolean> getActCenterRefresh() {
        return actCenterRefresh;
    }

    public LiveData<ApiError> getUnlockError() {
        return unlockError;
    }

    public LiveData<Boolean> getMarketReady() {
        return marketReady;
    }

    public LiveData<Boolean> getRecommendState() {
        return recommendState;
    }

    public LiveData<NearbyBikes> getNearbyBikes() {
        return nearbyBikes;
    }

    public MapRequest buildMapParams(BHLatLng curLocation, ArrayList<BHLatLng> validLoc, MapOptimalStatusOptions.Padding padding) {
        MapRequest request = new MapRequest();
        // Both point lists are cleared so the request starts with no leftover points.
        // includePoints is then replaced below.
        request.extraPoints.clear();
        request.includePoints.clear();
        List<BHLatLng> targets = new ArrayList<>();
        if (!LatLngUtils.isEmpty(new BHLatLng[]{})) {
            Logger.debug("DepartureController", "center lat is=" + curLocation.latitude + "lng is =" + curLocation.longitude);
            request.center = curLocation;
        }

        // With at least one valid location, those points become includePoints for the map to fit.
        // Otherwise the zoom is fixed at 16 and includePoints stays an empty list.
        if (!LatLngUtils.isEmpty(validLoc)) {
            targets.addAll(validLoc);
        } else {
            request.zoomLevel = 16f;
        }
        request.includePoints = targets;
        request.padding = padding;
        return request;
    }


    /**
     * -------------------------------地图数据加载相关逻辑------------------------------------------
     */


    /**
     * 加载周边车列表
     */
    public void loadNearbyBikes(Context context, double latitude, double longitude, int distance, long refreshTime, final boolean mapTrigger) {
        // Stored before the async call, so getLastLocation and findNearestBike use the newly
        // requested position even before bikes arrive.
        lastLocation = new BHLatLng(latitude, longitude);
        NearbyBikesLoader.getInstance().loadNearbyBikes(context, latitude, longitude, distance, new NearbyBikesLoader.Callback() {
            @Override
            public void onSuccess(NearbyBikes nearbyBikes) {
                // The loader's result is stamped with this call's refreshTime and mapTrigger, so
                // observers can tell which request and trigger it belongs to.
                nearbyBikes.refreshTime = refreshTime;
                nearbyBikes.mapTrigger = mapTrigger;
                HomeViewModel.this.nearbyBikes.postValue(nearbyBikes);

            }

            @Override
            public void onFail() {
                // On failure null is posted, so observers see the old list cleared rather than
                // kept.
                HomeViewModel.this.nearbyBikes.postValue(null);
            }
        });
    }

    public BHLatLng getLastLocation() {
        if (lastLocation != null) {
            // A new BHLatLng is returned so callers cannot change the stored location through the
            // returned object.
            return new BHLatLng(lastLocation.latitude, lastLocation.longitude);
        }
        return null;
    }

    public ArrayList<BHLatLng> getNearbyLocations() {
        // Returns null, not an empty list, when there is no value, no bike list or zero bikes.
        if (nearbyBikes.getValue() == null || nearbyBikes.getValue().bikes == null || nearbyBikes.getValue().bikes.size() <= 0) {
            return null;
        }
        ArrayList<BHLatLng> nearbyLocations = new ArrayList<>();
        for (BikeInfo nearbyBike : nearbyBikes.getValue().bikes) {
            nearbyLocations.add(new BHLatLng(nearbyBike.lat, nearbyBike.lng));
        }
        return nearbyLocations;
    }

    /**
     * Linear scan that measures each bike from getLastLocation and keeps the index with the
     * smallest distance. The strict comparison keeps the earlier bike on a tie: for distances 30,
     * 20, 20 it returns index 1. A null or empty list returns null.
     */
    public BikeInfo findNearestBike(List<BikeInfo> infos) {
        if (infos == null || infos.size() == 0) {
            return null;
        }
        BHLatLng location = getLastLocation();
        int index = 0;
        double distance = LatLngUtils.distance(location, new BHLatLng(infos.get(0).lat, infos.get(0).lng));
        for (int i = 1; i < infos.size(); i++) {
            double curDis = LatLngUtils.distance(getLastLocation(), new BHLatLng(infos.get(i).lat, infos.get(i).lng));
            if (distance > curDis) {
                index = i;
                distance = curDis;
            }
        }
        return infos.get(index);
    }

    // 加载车列表之前先加载城市配置
    public void loadDispatchConfig(final Context context, final int cityId, double latitude, double longitude) {
        // 此处记下城市id，在后续地图数据加载逻辑中使用
        ServiceManager.getInstance().getService(context, BikeService.class).put("key_city_id", cityId);
        // The city id is saved to BikeService before the config request, so later map loading can
        // read it even if the request fails.
        ConfigManager.getInstance().loadCityConfig(context, cityId, latitude, longitude, new ConfigManager.Callback() {
            @Override
            public void onStart() {
                // The stream message is refreshed as soon as the config load starts, without
                // waiting for its result.
                HomeViewModel.this.loadStreamMessage(context);
            }

            @Override
            public void onConfigLoaded(DispatchConfig resp) {
                DispatchFeeState dispatchFeeState = new DispatchFeeState();
                dispatchFeeState.cityId = cityId;
                // A dispatchFeeFree of 0 posts free=true and 1 posts free=false, both tagged with
                // the city. Any other value posts null, so observers treat the fee as unknown.
                if (resp.dispatchFeeFree == 0) {
                    dispatchFeeState.free = true;
                    HomeViewModel.this.dispatchFee.postValue(dispatchFeeState);
                } else if (resp.dispatchFeeFree == 1) {
                    dispatchFeeState.free = false;
                    HomeViewModel.this.dispatchFee.postValue(dispatchFeeState);
                } else {
                    HomeViewModel.this.dispatchFee.postValue(null);
                }

            }

            @Override
            public void onFail() {
                HomeViewModel.this.nearbyLoadFailed.postValue(true);
            }

            @Override
            public void onCacheLoaded() {
                // 有缓存的车列表时直接使用
                NearbyBikes nearbyBikes = NearbyBikesLoader.getInstance().getCachedBikes(context);
                // A cached bike list is only posted when one exists, so a missing cache leaves the
                // current nearbyBikes value untouched.
                if (nearbyBikes != null) {
                    HomeViewModel.this.nearbyBikes.postValue(nearbyBikes);
                }
            }

            @Override
            public void onNoCache() {
                // 收费信息为空时再次通知
                if (HomeViewModel.this.dispatchFee.getValue() == null) {
                    HomeViewModel.this.dispatchFee.postValue(null);
                }
            }
        });
    }


    /**
     * ------------------------------- 加载相关逻辑------------------------------------------
     */


    /**
     * 处理找车逻辑
     */
    public void findBikeByRing(String code, int currentCityId, final Context context) {
        // The scanned code becomes the request id, sent with the current city.
        final FindBikeByRingReq findBikeByRingParameter = new FindBikeByRingReq();
        findBikeByRingParameter.id = code;
        findBikeByRingParameter.cityId = currentCityId;

        KopClient.getInstance().request(findBikeByRingParameter, new KopCallback<Object>() {
            @Override
            public void onSuccess(Object model) {

            }

            @Override
            public void onFail(int code, String failMsg) {
                // 只有该错误码需要通知界面
                if (code == 901020) {
                    HomeViewModel.this.unlockError.postValue(ApiError.create(code, failMsg));
                }
            }
        });
    }

    /**
     * 加载限制用车信息并更新到本地
     *
     * @param context 上下文信息
     */
    public void loadRestrictInfo(final Context context) {
        // Does nothing unless certification is enabled, so restrictInfo is never posted in that
        // case.
        if (!CertManager.getInstance().isCertEnabled(context)) {
            return;
        }
        RestrictInfoReq param = new RestrictInfoReq();
        KopClient.getInstance().request(param, new KopCallback<RestrictInfo>() {
            @Override
            public void onSuccess(RestrictInfo result) {
                // A null success result is ignored. It neither saves a status nor posts, so the
                // previous restrictInfo stays.
                if (result == null) {
                    return;
                }
                Logger.debug("UnlockViewModel", result.toString());
                // The restrict status is saved through CertManager before it is posted, so code
                // that reads the stored status agrees with what observers receive.
                CertManager.getInstance().saveRestrictStatus(context, result.status);
                HomeViewModel.this.restrictInfo.postValue(result);
            }

            @Override
            public void onFail(int code, String failMsg) {
                HomeViewModel.this.restrictInfo.postValue(null);
            }
        });
    }


    /**
     * 加载认证状态
     */
    public void loadCertState(final Context context) {
        CertManager.getInstance().loadCertState(context, new CertCallback() {
            @Override
            public void onSuccess() {
                // On success, certified state is posted and the stream message is reloaded. On
                // failure, only certified=false is posted.
                CertState certState = new CertState();
                certState.certified = true;
                HomeViewModel.this.certState.postValue(certState);
                HomeViewModel.this.loadStreamMessage(context);
            }

            @Override
            public void onFail() {
                CertState certState = new CertState();
                certState.certified = false;
                HomeViewModel.this.certState.postValue(certState);
            }
        });
    }

    /**
     * 进入预认证流程
     */
    public void startCertFlow(Context context) {
        // The tracking event is sent before the pre-cert flow starts, so it is recorded whatever
        // the flow's outcome.
        EventTracker.create("bicy_p_cert_info_research").put("scene", 4).send(context);
        CertManager.getInstance().startPreCert(context, new CertCallback() {
            @Override
            public void onSuccess() {
                // Success is reported through a local broadcast rather than a LiveData, so any
                // registered receiver in the app can react. Failure is silent.
                LocalBroadcastManager.getInstance(context).sendBroadcast(BroadcastIntents.PRE_CERT_SUCCESS);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 恢复进行中或者计费中行程
     *
     * @param context the context
     */
    public void loadOrderState(final Context context, final boolean firstLoad) {
        LoginStore store = getLoginStore(context);
        // Logged-out users return early, so no order state is posted for them.
        if (!store.isLogin(null)) {
            return;
        }
        OrderRecoveryManager.getInstance().recoverOrder(context, new OrderRecoveryManager.Callback() {
            @Override
            public void onOrderFound(Order order) {
                OrderPopupState orderPopupState = new OrderPopupState();
                orderPopupState.hasOrder = true;
                orderPopupState.order = order;
                HomeViewModel.this.orderState.postValue(orderPopupState);
            }

            @Override
            public void onNoOrder() {
                // A no-order state is posted only on the first load. On later loads an absent
                // order posts nothing and leaves the last posted state as it is.
                if (firstLoad) {
                    OrderPopupState orderPopupState = new OrderPopupState();
                    orderPopupState.hasOrder = false;
                    HomeViewModel.this.orderState.postValue(orderPopupState);
                }
            }
        });

    }

    public LiveData<com.quavinex.blackhorse.biz.msgboard.StreamMessageType> getStreamMessage() {
        return streamMessage;
    }

    /**
     * 加载Todo逻辑
     */
    public void loadStreamMessage(Context context) {
        // Reads the current message type from StreamMessageManager and posts it.
        // loadDispatchConfig and loadCertState both call this.
        postStreamMessage(StreamMessageManager.getInstance().getMessageType(context));
    }

    /**
     * 清除市场常态化返回icon
     */
    public void clearMarketTip() {
        // The home tip LiveData is cleared only when MarketManager no longer holds a home tip. If
        // one is still set, the posted tip stays.
        if (MarketManager.getInstance().getHomeTip() == null) {
            this.homeTipItem.postValue(null);
        }
    }

    private void postStreamMessage(com.quavinex.blackhorse.biz.msgboard.StreamMessageType type) {
        streamMessage.postValue(type);
    }

    /**
     * 把毫秒转成秒做整数展示（向上取整)
     */
    public String formatSeconds(long millisecond) {
        // Anything under one second shows "0". From one second up the value is rounded up: 1000
        // gives "1", 1500 gives 1.5, which ceils to "2", and 2001 gives "3".
        if (millisecond < 1000) {
            return "0";
        }
        return (int) Math.ceil(millisecond / (double) 1000) + "";
    }

    public double distanceToBike(BikeInfo bikeInfo, MapPoint bhLatLng) {
        return LatLngUtils.distance(bikeInfo.lat, bikeInfo.lng, bhLatLng.latitude, bhLatLng.longitude);
    }

    public String formatDistance(double distance) {
        // The distance is divided by SCALE_FACTOR and formatted with zero as the decimal-places
        // argument. For example, 132 becomes 2.0 before formatting.
        return LatLngUtils.formatDecimal(distance / SCALE_FACTOR, 0);
    }

    // 是否展示停车规定
    public boolean shouldShowParkingGuide(Context context) {
        // 首先检查是否通过配置指定了不显示
        boolean shouldShow = ServiceManager.getInstance().getService(context, ConfigService.class).isEnabled("hm_show_park_default");
        if (!shouldShow) {
            return false;
        }

        return ServiceManager.getInstance().getService(context, BikeService.class).get("key_show_guide_parking_spots", true);
    }

    // 是否展示新手页
    public boolean shouldShowNewComerPage(Context context) {
        LoginStore store = getLoginStore(context);
        BikeService bikeService = ServiceManager.getInstance().getService(context, BikeService.class);
        // The flag is stored per user, keyed by uid, and defaults to false. A logged-out user
        // always gets false.
        if (store.isLogin(null)) {
            return bikeService.get("key_show_new_comer_page" + store.getUid(), false);
        }
        return false;
    }

    /**
     * 是否显示保险提示弹窗
     */
    public boolean shouldShowInsuranceHint(Context context) {
        LoginStore store = getLoginStore(context);
        BikeService bikeService = ServiceManager.getInstance().getService(context, BikeService.class);
        //保险提示弹窗每个用户只出现一次
        if (store.isLogin(null)) {
            boolean shown = bikeService.get("key_show_insurance_hint_dialog" + store.getUid(), false);
            return !shown;
        }
        return false;
    }

    /**
     * 标记保险提示弹窗为已消费
     */
    public void markInsuranceHintShown(Context context) {
        LoginStore store = getLoginStore(context);
        BikeService bikeService = ServiceManager.getInstance().getService(context, BikeService.class);
        //保险提示弹窗每个用户只出现一次
        bikeService.put("key_show_insurance_hint_dialog" + store.getUid(), true);
    }


    // 不再展示停车规定
    public void hideParkingGuide(Context context) {
        ServiceManager.getInstance().getService(context, BikeService.class).put("key_show_guide_parking_spots", false);
    }

    public ArrayList<BHLatLng[]> getServiceRegions(Context context, int cityId) {
        OpRegionConfigResp resp = ConfigManager.getInstance().getRegionConfig(context, cityId);
        // Returns null when the config has no regions. getAllRegionPoints returns an empty list in
        // the same situation.
        if (resp.regions != null && resp.regions.size() > 0) {
            ArrayList<BHLatLng[]> ans = new ArrayList<>();
            for (OpRegionConfigResp.Region region : resp.regions) {
                ans.add(region.coordinates);
            }
            return ans;
        }
        return null;
    }

    // 获取所有服务区域的所有坐标点
    public ArrayList<BHLatLng> getAllRegionPoints() {
        ArrayList<BHLatLng> ans = new ArrayList<>();
        OpRegionConfigResp resp = ConfigManager.getInstance().getCurrentRegionConfig();
        // Points from every region are flattened into one list. Regions whose coordinates are null
        // are skipped.
        if (resp != null && resp.regions != null && resp.regions.size() > 0) {
            for (OpRegionConfigResp.Region region : resp.regions) {
                if (region.coordinates != null) {
                    for (BHLatLng l : region.coordinates) {
                        ans.add(l);
                    }
                }
            }
        }
        return ans;
    }

    public void clearDispatchFee() {
        // setValue updates the value at once but must be called on the main thread, unlike the
        // postValue calls used elsewhere in this class.
        this.dispatchFee.setValue(null);
    }

    public MutableLiveData<MarketActivityData> getOperationBanner() {
        return operationBanner;
    }


    /**
     * 加载活动条幅的操作位
     */
    public void loadOperation(final Context context, final OperationPositionEnum operationPosition) {
        // Returns early when certification is enabled, so no operation slot is loaded or posted in
        // that case.
        if (CertManager.getInstance().isCertEnabled(context)) {
            return;
        }

        LoginStore loginStore = getLoginStore(context);
        // Login here means a non-empty ticket, which is a different check from isLogin used by
        // other methods.
        final boolean login = !TextUtils.isEmpty(loginStore.getTicket());
        int cityID;
        // The city from the last dispatch config is preferred. Before loadDispatchConfig has
        // posted, the map service's current location city is used instead.
        if (this.dispatchFee.getValue() != null) {
            cityID = this.dispatchFee.getValue().cityId;
        } else {
            cityID = ServiceManager.getInstance().getService(context, MapService.class).getLocation().cityId;
        }
        MarketManager.getInstance().loadOperation(operationPosition, cityID, new MarketManager.Callback<MarketActivityData>() {
            @Override
            public void onSuccess(MarketActivityData marketActivitiesResp) {
                marketActivitiesResp.type = operationPosition.getCode();

                // Each position goes to a different place. The flicker ad is replaced and cached,
                // the information flow and the home tip are stored in MarketManager and posted,
                // and any other position goes to operationBanner.
                if (operationPosition == OperationPositionEnum.ADVERTISEMENT_FLICKER_ACTIVITY) {
                    MarketManager.getInstance().replaceAd(context, marketActivitiesResp);
                    MarketManager.getInstance().cacheAd(context, marketActivitiesResp);
                } else if (operationPosition == OperationPositionEnum.HOME_INFORMATION_FLOW) {
                    MarketManager.getInstance().setInformationFlow(marketActivitiesResp);
                    HomeViewModel.this.informationFlowItem.postValue(marketActivitiesResp);
                } else if (operationPosition == OperationPositionEnum.APP_HOME_TIP) {
                    MarketManager.getInstance().setHomeTip(marketActivitiesResp);
                    HomeViewModel.this.homeTipItem.postValue(marketActivitiesResp);
                } else {
                    // The popup is saved only when MarketManager says it should show and the
                    // position is the home page. The banner is posted either way.
                    if (MarketManager.getInstance().shouldShow(marketActivitiesResp, false)
                            && operationPosition.getCode() == OperationPositionEnum.APP_HOME_PAGE.getCode()) {
                        MarketManager.getInstance().savePopup(context, marketActivitiesResp);
                    }
                    HomeViewModel.this.operationBanner.postValue(marketActivitiesResp);
                }
            }

            @Override
            public void onFail() {
                // Only the home-page position has a fallback. A cached popup with a styleConfig is
                // posted; otherwise null is posted. Failures at other positions post nothing.
                if (operationPosition.getCode() == OperationPositionEnum.APP_HOME_PAGE.getCode()) {
                    MarketActivityData resp = MarketManager.getInstance().getCachedPopup(context);
                    if (resp != null && resp.styleConfig != null) {
                        HomeViewModel.this.operationBanner.postValue(resp);
                    } else {
                        HomeViewModel.this.operationBanner.postValue(null);
                    }
                }
            }
        }, login);

    }

    public void loadRecommend(final Context context, int cityID) {
        // Uses the same ticket-based login check as loadOperation. Logged-out users get no
        // recommend request.
        boolean isLogin = !TextUtils.isEmpty(getLoginStore(context).getTicket());
        if (!isLogin) {
            return;
        }
        RecommendManager.getInstance().loadRecommend(cityID, true, new RecommendManager.Callback<RecommendInfo>() {
            @Override
            public void onSuccess(RecommendInfo recommendInfo) {
                HomeViewModel.this.recommendState.postValue(recommendInfo.getState());
            }

            @Override
            public void onFail(int code, String errorMsg) {

            }
        });
    }

    /**
     * 拉取活动自动刷新的标记
     */
    public void loadMarketFlag(final Context context) {
        MarketManager.getInstance().loadRefreshFlag(context, new MarketManager.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean isLoaded) {
                // The refresh flag is posted as returned. Failure leaves marketReady unchanged.
                HomeViewModel.this.marketReady.postValue(isLoaded);
            }
            @Override
            public void onFail() {}
        });
    }


    // 启动app
    public void triggerStartApp(Context context) {
        LoginStore store = getLoginStore(context);
        if (TextUtils.isEmpty(store.getTicket())) {
            return;
        }
        String authToken = store.getAuthToken();
        // START_APP is always fired for a user with a ticket. DEPOSIT_FIRST_PAID is also fired
        // only when MarketManager reports that the deposit trigger is still needed for this token.
        MarketManager.getInstance().trigger(context, TriggerTypeEnum.START_APP, authToken);
        if (MarketManager.getInstance().needDepositTrigger(context, authToken)) {
            MarketManager.getInstance().trigger(context, TriggerTypeEnum.DEPOSIT_FIRST_PAID, authToken);
        }
    }

    // 充值押金成功
    public void triggerDepositFirstPaid(Context context) {
        LoginStore store = getLoginStore(context);
        if (TextUtils.isEmpty(store.getTicket())) {
            return;
        }
        MarketManager.getInstance().trigger(context, TriggerTypeEnum.DEPOSIT_FIRST_PAID, store.getAuthToken());
    }

    public void preloadMarket(Context context) {
        MarketManager.getInstance().preload(context);
    }

    /**
     * 刷新活动相关信息
     */
    public void refreshMarket(Context context) {
        MarketManager.getInstance().refresh(context);
    }

    public MutableLiveData<MarketActivityData> getInformationFlowItem() {
        return informationFlowItem;
    }

    public LiveData<MarketActivityData> getHomeTipItem() {
        return this.homeTipItem;
    }

    public void clearOperationItem() {
        MarketManager.getInstance().setInformationFlow(null);
    }

    /**
     * 返回当前是否可显示活动中心入口图标红点提示
     */
    public boolean shouldShowActCenterPoint(Context context) {
        // Defaults to false, so the red dot shows only after something stores true under this key.
        return ServiceManager.getInstance().getService(context, BikeService.class).get("key_act_center_pointreq_show", false);
    }

    /**
     * 置活动中心点已消费
     *
     * @param isShown 是否已展示
     */
    public void setActCenterPointShown(Context context, boolean isShown) {
        ServiceManager.getInstance().getService(context, BikeService.class).put("key_act_center_pointreq_show", isShown);
    }

    public boolean isCertificationNeeded(Context context) {
        return RecommendManager.getInstance().isAvailable(context);
    }

    public void checkActCenter(final Context context) {
        // Both this and checkActCenterNoCache post true on update and ignore failure. The only
        // difference between them is which ActCenterManager check they call.
        ActCenterManager.getInstance().check(context, true, new ActCenterCallback() {
            @Override
            public void onUpdate() {
                HomeViewModel.this.actCenterRefresh.postValue(true);
            }

            @Override
            public void onFail() {
            }
        });
    }

    public void checkActCenterNoCache(final Context context) {
        ActCenterManager.getInstance().checkNoCache(context, true, new ActCenterCallback() {
            @Override
            public void onUpdate() {
                HomeViewModel.this.actCenterRefresh.postValue(true);
            }

            @Override
            public void onFail() {
            }
        });
    }

    public void releaseCertService() {
        ActCenterManager.getInstance().release();
    }

    public LiveData<CertState> getCertState() {
        return this.certState;
    }

    public void startScoreTracking(Context context) {
        BehaviorScoreManager.getInstance().startTracking(context);
    }

    public void toggleScoreTracking(Context context) {
        // Always passes true, so this call can only turn tracking on.
        BehaviorScoreManager.getInstance().setTracking(context, true);
    }

    public void loadBehaviorScore(final Context context) {
        LoginStore store = getLoginStore(context);
        if (!store.isLogin(null)) {
            return;
        }
        BehaviorScoreSwitchReq req = new BehaviorScoreSwitchReq();
        KopClient.getInstance().request(req, new KopCallback<BehaviorScoreSwitchResp>() {
            @Override
            public void onSuccess(BehaviorScoreSwitchResp resp) {
                // A null response is ignored. Otherwise the switch is saved first, and the
                // recommend and score states are then read back from BehaviorScoreManager and
                // posted.
                if (resp != null) {
                    BehaviorScoreManager.getInstance().saveSwitch(context, resp);
                    HomeViewModel.this.recommendState.postValue(BehaviorScoreManager.getInstance().getRecommendState());
                    HomeViewModel.this.behaviorScoreState.postValue(BehaviorScoreManager.getInstance().getScoreState(context));
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    public LiveData<Boolean> getBehaviorScoreState() {
        return behaviorScoreState;
    }

    public void loadEmergencyContacts(final Context context) {
        ShareTravelService emergencyContactService = ServiceManager.getInstance().getService(context, ShareTravelService.class);
        emergencyContactService.getShareState(new ContactListCallback() {
            @Override
            public void onSuccess(AutoShareTravelState state) {
                // A null state or contact list does nothing. A non-empty list marks contacts as
                // set, and an empty one asks the server via queryUserLabel whether to prompt.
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
                // Failure is only tracked with its code and message. No flag is changed, so the
                // next call tries again.
                EventTracker.create("bicy_p_dev_get_safe_contacter_list_fail").put("code", errorCode).put("msg", errorMsg)
                        .send(context);
            }
        });
    }

    /**
     * 是否应该弹出设置紧急联系人弹窗
     */
    public boolean shouldPromptEmergencyContact(Context context) {
        LoginStore store = getLoginStore(context);
        if (!store.isLogin(null)) {
            return false;
        }
        BikeService bikeService = ServiceManager.getInstance().getService(context, BikeService.class);
        ConfigService configService = ServiceManager.getInstance().getService(context, ConfigService.class);

        //判断是否设置过紧急联系人
        if (bikeService.get("key_has_emergency_contact" + store.getUid(), false)) {
            return false;
        }
        //判断配置的时间间隔内弹出过 即不再弹出（未配置时为12小时）
        long lastAlertTime = bikeService.get("key_alert_emergency_contact_time" + store.getUid(), 0L);
        // An unset interval, read as 0, falls back to 12 hours, which is 43,200,000 ms. With no
        // stored alert time the last time is 0, so the prompt is due at once.
        int hours = configService.getInt("hm_guide_add_contacter_time_interval", "time_interval");
        if (hours == 0) {
            hours = 12;
        }
        return (System.currentTimeMillis() - lastAlertTime) >= 1000 * 60 * 60 * hours;
    }

    /**
     * 置设置过紧急联系人
     */
    public void markEmergencyContactSet(Context context) {
        BikeService bikeService = ServiceManager.getInstance().getService(context, BikeService.class);
        LoginStore store = getLoginStore(context);
        bikeService.put("key_has_emergency_contact" + store.getUid(), true);
    }

    public void markEmergencyAlertTime(Context context) {
        BikeService bikeService = ServiceManager.getInstance().getService(context, BikeService.class);
        LoginStore store = getLoginStore(context);
        // Saving the current time restarts the interval checked by shouldPromptEmergencyContact.
        bikeService.put("key_alert_emergency_contact_time" + store.getUid(), System.currentTimeMillis());
    }

    public void queryUserLabel(final Context context) {
        QueryUserLabelReq request = new QueryUserLabelReq();
        KopClient.getInstance().request(request, new KopCallback<UserLabel>() {
            @Override
            public void onSuccess(UserLabel model) {
                // The alert time is saved before the broadcast, so shouldPromptEmergencyContact
                // returns false until the interval has passed again.
                if (model.needEmergencyPopup == 1) {
                    HomeViewModel.this.markEmergencyAlertTime(context);
                    //send broadcast
                    LocalBroadcastManager.getInstance(context).sendBroadcast(BroadcastIntents.SHOW_EMERGENCY_CONTACT);
                }
            }

            @Override
            public void onFail(int code, String failMsg) {
                //ignore
            }
        });
    }


    private LoginStore getLoginStore(Context context) {
        // Each call looks up LoginStore again from ServiceManager; the store is not cached in a
        // field.
        return ServiceManager.getInstance().getService(context, LoginStore.class);
    }

    /**
     * 清除认证回调
     */
    public void clearCertCallback(Context context){
        // Passes null as the callback to CertManager.clearCallback.
        CertManager.getInstance().clearCallback(context, null);
    }
}

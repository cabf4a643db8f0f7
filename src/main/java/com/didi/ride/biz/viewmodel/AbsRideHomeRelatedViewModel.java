/*
 * Shared base for the home-screen view models that holds the nearby-vehicle LiveData and picks the
 * map bubble text for a point. Subclasses use lastRequestTime and lastLocation to skip repeat
 * queries. resolveBubbleText tries these in order: a no-parking-zone match, operation-region
 * membership, a no-vehicles message, and finally the city's configured default or a string
 * resource. Configured texts are looked up by numeric type in the bike or ebike section of the
 * city config, chosen by the subclass's getVehicleType. Each step falls back to a string resource
 * when no configured text exists.
 */
package com.didi.ride.biz.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.R;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.config.HomeConfig;
import com.didi.ride.biz.data.homerelated.RideHomeInfoResult;
import com.didi.ride.biz.data.homerelated.RideOpRegion;
import com.didi.ride.biz.data.homerelated.RideOpRegionResult;
import com.didi.ride.biz.data.park.RegionParkZone;
import com.didi.ride.biz.data.resp.RideRidingBubbleEdu;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.List;

/**
 * <p>
 * 首页附近车辆数据及气泡文案的公共处理
 */
public abstract class AbsRideHomeRelatedViewModel extends BaseViewModel {

    /**
     * Subclasses post to this after each query. A null value means the query failed or returned
     * nothing. The cached value is re-posted when a repeat query is skipped.
     */
    protected BHLiveData<RideHomeInfoResult> homeData = newLiveData();
    /**
     * elapsedRealtime of the latest real request. Subclasses compare against it to drop stale
     * callbacks and to decide whether a new request can be skipped.
     */
    protected long lastRequestTime;
    /**
     * Location of the latest real request, used by subclasses for the 20-metre distance check.
     */
    protected LatLng lastLocation;
    private boolean flag = false;

    public BHLiveData<RideHomeInfoResult> getHomeData() {
        return homeData;
    }

    /**
     * 依次按禁停区、运营区、附近车辆、云控默认文案确定气泡文案
     * <p>
     * 云控文案类型：3 禁停区内，4 运营区内，5 运营区外
     */
    protected String resolveBubbleText(Context context, RideLatLng point, RideHomeInfoResult homeInfoResult, RideOpRegionResult opRegionResult) {
        String bubbleText = resolveNoParkingBubble(context, point, homeInfoResult);
        // 没有数据，说明没有在禁停区内
        if (TextUtils.isEmpty(bubbleText)) {
            bubbleText = resolveOperationRegionBubble(context, point, opRegionResult, homeInfoResult);
        }
        // The text can still be empty here in two cases: the point is in no no-parking zone and no
        // operation regions were given, or the point is inside a region with no nearby vehicle and
        // no city bubble config. In either case a null or empty vehicle list yields the no-bicycle
        // text. homeInfoResult must be non-null for these checks.
        if (TextUtils.isEmpty(bubbleText)
                && (homeInfoResult.nearbyVehicle == null || CollectionUtils.isEmpty(homeInfoResult.nearbyVehicle.vehiclePosInfoList))) {
            // 附近没车时，显示：附近没有可用单车
            bubbleText = context.getString(R.string.ride_map_nearby_no_bicycle);
        }
        if (TextUtils.isEmpty(bubbleText)) {
            // The city bubble config is read again here, after the earlier steps produced nothing.
            HomeConfig.BubbleContent config = CityConfigManager.getInstance().getBubbleContent(context);
            if (config != null && !TextUtils.isEmpty(config.defaultBuble)) {
                bubbleText = config.defaultBuble;
            } else {
                // Only this branch handles a null context, using the ActivityStack context to load
                // the resource.
                bubbleText = context == null ? ActivityStack.getContext().getString(R.string.ride_bubble_text_default) : context.getString(R.string.ride_bubble_text_default);
            }
        }
        return bubbleText;
    }

    /**
     * Returns the type 3 configured text, or the no-parking string resource, for the first zone
     * polygon that contains the point. Zones without coordinates are skipped, and an empty string
     * means no zone matched.
     */
    private String resolveNoParkingBubble(Context context, RideLatLng point, RideHomeInfoResult homeInfoResult) {
        if (homeInfoResult.nearbyNoParkingSpot != null && !CollectionUtils.isEmpty(homeInfoResult.nearbyNoParkingSpot.nearbyNoParkingSpotList)) {
            for (RegionParkZone parkZone : homeInfoResult.nearbyNoParkingSpot.nearbyNoParkingSpotList) {
                if (CollectionUtils.isEmpty(parkZone.coordinates)) {
                    continue;
                }
                if (MapUtil2.isPointInPolygon(point, parkZone.coordinates.toArray(new RideLatLng[0]))) {
                    // 当前用户的位置落在了禁停区内
                    // 首先从云控中获取对应文案进行展示，取不到的话，展示默认的
                    String bubbleText = getBubbleEduText(context, 3);
                    if (bubbleText == null || TextUtils.isEmpty(bubbleText)) {
                        return context.getString(R.string.ride_bubble_text_in_no_parking_new);
                    }
                    return bubbleText;
                }
            }
        }
        return "";
    }

    /**
     * Returns empty when there are no regions. For the first region containing the point with no
     * nearby vehicles, it returns the city default bubble, or the in-region no-bike resource if
     * that default is empty, or empty if no bubble config exists. With nearby vehicles it returns
     * the type 4 text or the in-region resource. Outside every region it returns the type 5 text
     * or the out-of-region resource.
     */
    private String resolveOperationRegionBubble(Context context, RideLatLng point, RideOpRegionResult opRegionResult, RideHomeInfoResult homeInfoResult) {
        if (opRegionResult == null || CollectionUtils.isEmpty(opRegionResult.opRegionList)) {
            // 没有运营区，不特殊处理
            return "";
        }
        // 这里只判断了运营区，不判断服务区
        String bubbleText = getBubbleEduText(context, 4);
        boolean hasNearbyBike = (homeInfoResult.nearbyVehicle != null && !CollectionUtils.isEmpty(homeInfoResult.nearbyVehicle.vehiclePosInfoList));
        HomeConfig.BubbleContent bubbleContent = CityConfigManager.getInstance().getBubbleContent(context);
        for (RideOpRegion opRegion : opRegionResult.opRegionList) {
            if (CollectionUtils.isEmpty(opRegion.coordinates)) {
                continue;
            }
            if (MapUtil2.isPointInPolygon(point, opRegion.coordinates.toArray(new RideLatLng[0]))) {
                // 附近没有车时，使用云控配置的默认文案，没有配置云控时返回空
                if (!hasNearbyBike) {
                    String noBikeText = "";
                    if (bubbleContent != null) {
                        noBikeText = bubbleContent.defaultBuble;
                        if (TextUtils.isEmpty(noBikeText)) {
                            noBikeText = context.getString(R.string.ride_bubble_text_in_operation_region_no_bike);
                        }
                    }
                    return noBikeText;
                }
                // 当前用户的位置落在了运营区内
                // 首先从云控中获取对应文案进行展示，取不到的话，展示默认的
                if (TextUtils.isEmpty(bubbleText)) {
                    return context.getString(R.string.ride_bubble_text_in_operation_region_new);
                }
                return bubbleText;
            }
        }
        // 当前用户的位置没有在运营区内
        bubbleText = getBubbleEduText(context, 5);
        if (bubbleText == null || TextUtils.isEmpty(bubbleText)) {
            return context.getString(R.string.ride_bubble_text_out_operation_region_new);
        }
        return bubbleText;
    }

    /**
     * Returns null when the city config is missing, when the section for the vehicle type is
     * missing, or when no entry matches. Any type other than "bike" reads the ebike section.
     */
    private String getBubbleEduText(Context context, int type) {
        // 获取bubble的配置
        HomeConfig homeConfig = CityConfigManager.getInstance().getCityConfig(context);
        if (homeConfig == null) {
            return null;
        }
        if (TextUtils.equals("bike", getVehicleType())) {
            if (homeConfig.bikeConfig != null) {
                return findBubbleEduContent(homeConfig.bikeConfig.homeBubbleConfigs, type);
            } else {
                return null;
            }
        } else {
            if (homeConfig.ebikeConfig != null) {
                return findBubbleEduContent(homeConfig.ebikeConfig.homeBubbleConfigs, type);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the content of the first entry whose type equals the argument, so duplicate types
     * resolve to the earliest entry. Returns null for a null or empty list.
     */
    private String findBubbleEduContent(List<RideRidingBubbleEdu> list, int type) {
        if (!CollectionUtils.isEmpty(list)) {
            for (RideRidingBubbleEdu bike : list) {
                if (bike.type == type) {
                    return bike.content;
                }
            }
        }
        return null;
    }

    /**
     * Decides which city config section supplies bubble texts: "bike" picks bikeConfig, and
     * anything else picks ebikeConfig.
     */
    protected abstract String getVehicleType();

}

/*
 * Holds route-planning request parameters on top of `BaseRouteParam`, which supplies `from`, `to`,
 * `feature` and `city`. Four overloaded constructors fill a growing set of fields: waypoints
 * first, then the gas-station flag, vehicle type, route type and user points. This class reports
 * protocol type 1, and both serialization methods return null; the subclass in this package
 * overrides `getUrl` to build the request from these fields.
 */
package com.didi.hawiinav.outer.json;

import com.didi.hawiinav.routing.BaseRouteParam;
import com.didi.hawiinav.routing.ByteSerializeException;
import com.didi.hawiinav.routing.RoutePass;
import com.didi.hawiinav.route.data.Poi;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.ArrayList;
import java.util.List;

public class NavigationPlanParamJson extends BaseRouteParam {
    /**
     * The list is never null. Constructors add the caller's elements to it instead of keeping the
     * caller's list object.
     */
    public List<RoutePass> passes = new ArrayList<RoutePass>();
    public float angle;
    public int fenceRadius;
    public String vehicle;
    public String originalRouteId;
    public String currentRouteId;
    public int wayOutIndex;
    public  short routeType;
    public boolean multiRoute;
    /**
     * Defaults to false, but the first constructor forces it to true.
     */
    public boolean needGasStation = false;
    public boolean noTolls; // 不走收费路段
    public boolean noHighway; // 不走高速
    public List<LatLng> userPoints = new ArrayList<>();

    /**
     * No constructor here sets this field, so it stays null until assigned directly.
     */
    public List<NavigationGpsDescriptor> userAttachPoints = null;

    /**
     * @param from 起点
     * @param to 终点
     * @param noHighway 是否不走高速
     * @param noTolls 是否不走收费路段
     * @param fenceRadius 电子围栏半径
     * @param city 当前城市
     * @param passes 途经点
     */
    public NavigationPlanParamJson(Poi from, Poi to, int feature, boolean noHighway, boolean noTolls, int fenceRadius, String city,
                                   float angle, String originalRouteId, String currentRouteId, int wayOutIndex, boolean multiRoute,
                                   List<RoutePass> passes){
        // With this constructor, `vehicle` stays null, `routeType` stays 0 and `userPoints` stays
        // empty.
        this.from = from;
        this.to = to;
        this.feature = feature;
        this.noHighway = noHighway;
        this.noTolls = noTolls;
        this.fenceRadius = fenceRadius;
        this.city = city;
        this.angle = angle;
        this.originalRouteId = originalRouteId;
        this.currentRouteId = currentRouteId;
        this.wayOutIndex = wayOutIndex;
        this.multiRoute = multiRoute;
        // This overload always requests gas-station data, whatever the caller wants.
        this.needGasStation = true ;
        // A null or empty `passes` leaves the list empty. Otherwise the elements are appended, so
        // later changes to the caller's list are not seen here.
        if(passes!=null && passes.size() > 0) {
            this.passes.addAll(passes);
        }
    }

    /**
     * @param from 起点
     * @param to 终点
     * @param noHighway 是否不走高速
     * @param noTolls 是否不走收费路段
     * @param fenceRadius 电子围栏半径
     * @param city 当前城市
     * @param passes 途经点
     * @param needGasStation 是否需要获取沿途加油站数据
     */
    public NavigationPlanParamJson(Poi from, Poi to, int feature, boolean noHighway, boolean noTolls, int fenceRadius, String city,
                                   float angle, String originalRouteId, String currentRouteId, int wayOutIndex, boolean multiRoute,
                                   List<RoutePass> passes,boolean needGasStation){
        // Same as the first constructor, but the gas-station flag comes from the caller.
        this.from = from;
        this.to = to;
        this.feature = feature;
        this.noHighway = noHighway;
        this.noTolls = noTolls;
        this.fenceRadius = fenceRadius;
        this.city = city;
        this.angle = angle;
        this.originalRouteId = originalRouteId;
        this.currentRouteId = currentRouteId;
        this.wayOutIndex = wayOutIndex;
        this.multiRoute = multiRoute;
        if(passes!=null && passes.size() > 0) {
            this.passes.addAll(passes);
        }
        this.needGasStation = needGasStation;
    }

    /**
     * @param from 起点
     * @param to 终点
     * @param noHighway 是否不走高速
     * @param noTolls 是否不走收费路段
     * @param fenceRadius 电子围栏半径
     * @param city 当前城市
     * @param passes 途经点
     * @param needGasStation 是否需要获取沿途加油站数据
     * @param vehicle 车辆类型
     */
    public NavigationPlanParamJson(Poi from, Poi to, int feature, boolean noHighway, boolean noTolls, int fenceRadius, String city,
                                   float angle, String originalRouteId, String currentRouteId, int wayOutIndex, boolean multiRoute,
                                   List<RoutePass> passes,boolean needGasStation,String vehicle){
        // Same as the previous overload, plus the vehicle type.
        this.from = from;
        this.to = to;
        this.feature = feature;
        this.noHighway = noHighway;
        this.noTolls = noTolls;
        this.fenceRadius = fenceRadius;
        this.city = city;
        this.angle = angle;
        this.originalRouteId = originalRouteId;
        this.currentRouteId = currentRouteId;
        this.wayOutIndex = wayOutIndex;
        this.multiRoute = multiRoute;
        if(passes!=null && passes.size() > 0) {
            this.passes.addAll(passes);
        }
        this.needGasStation = needGasStation;
        this.vehicle = vehicle;
    }

    /**
     * @param from 起点
     * @param to 终点
     * @param noHighway 是否不走高速
     * @param noTolls 是否不走收费路段
     * @param fenceRadius 电子围栏半径
     * @param city 当前城市
     * @param passes 途经点
     * @param needGasStation 是否需要获取沿途加油站数据
     * @param vehicle  车辆类型
     */
    public NavigationPlanParamJson(Poi from, Poi to, int feature, boolean noHighway, boolean noTolls, int fenceRadius, String city,
                                   float angle, String originalRouteId, String currentRouteId, int wayOutIndex, boolean multiRoute,
                                   List<RoutePass> passes,
                                   boolean needGasStation, String vehicle, short routeType, List<LatLng> userPoints){
        // The fullest overload: it also sets `routeType` and copies the user points.
        this.from = from;
        this.to = to;
        this.feature = feature;
        this.noHighway = noHighway;
        this.noTolls = noTolls;
        this.fenceRadius = fenceRadius;
        this.city = city;
        this.angle = angle;
        this.originalRouteId = originalRouteId;
        this.currentRouteId = currentRouteId;
        this.wayOutIndex = wayOutIndex;
        this.multiRoute = multiRoute;
        if(passes!=null && passes.size() > 0) {
            this.passes.addAll(passes);
        }
        this.needGasStation = needGasStation;
        this.vehicle = vehicle;
        this.routeType = routeType;
        // `userPoints` follows the same rule as `passes`: elements are copied only when the
        // argument is non-null and non-empty.
        if (userPoints != null && userPoints.size() > 0) {
            this.userPoints.addAll(userPoints);
        }
    }


    @Override
    public int getProtocolType() {
        // Identifies this parameter set as protocol type 1.
        return 1;
    }

    @Override
    public byte[] toByteArray() throws ByteSerializeException {
        // No byte form exists at this level; callers get null.
        return null;
    }

    @Override
    public String getUrl(boolean isWayout, int pf, DriverRouteParamReq driverRouteParamReq) {
        // Returns null here; `NavigationPlanParamWrapperJson` supplies the real query string.
        return null;
    }
}

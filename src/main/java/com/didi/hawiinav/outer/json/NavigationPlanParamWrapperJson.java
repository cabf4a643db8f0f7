/*
 * Extends the plan parameters with location accuracy, GPS speed and free-form `args`, and builds
 * the route request query string from them. `getUrl` first checks that both endpoints exist and
 * each has a point or a name. It then appends fields through the `RouteUrlParams` helpers into one
 * shared buffer, adds feature flags read from global switches, and puts a fixed query prefix in
 * front. Setters must be called before `getUrl` for their values to appear.
 */
package com.didi.hawiinav.outer.json;

import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.routing.RoutePass;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.core.model.car.NavVersion;
import com.didi.hawiinav.route.data.Poi;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationGlobal;

import java.util.List;

public class NavigationPlanParamWrapperJson extends NavigationPlanParamJson {

    /**
     * These defaults (0, 0.0 and "") are still written into the query when the setters are never
     * called.
     */
    protected int locationAccury = 0;
    protected float gpsspeed = 0.0f;
    protected String args = "";
    /**
     * Sent as the `ngFlag` query value.
     */
    public static final int OPENING_FLAG = 4;

    /**
     * @param from 起点
     * @param to 终点
     * @param noHighway 是否不走高速
     * @param noTolls 是否不走收费路段
     * @param fenceRadius 电子围栏半径
     * @param city 当前城市
     * @param passes 途经点
     */
    public NavigationPlanParamWrapperJson(Poi from, Poi to, int feature, boolean noHighway, boolean noTolls, int fenceRadius, String city,
                                          float angle, String originalRouteId, String currentRouteId, int wayOutIndex, boolean multiRoute,
                                          List<RoutePass> passes) {
        // This path uses the parent constructor that forces `needGasStation` to true.
        super(from, to, feature, noHighway, noTolls, fenceRadius, city, angle, originalRouteId, currentRouteId, wayOutIndex, multiRoute, passes);
    }

    /**
     * @param from 起点
     * @param to 终点
     * @param noHighway 是否不走高速
     * @param noTolls 是否不走收费路段
     * @param fenceRadius 电子围栏半径
     * @param city 当前城市
     * @param passes 途经点
     * @param vehicle 车辆类型
     */
    public NavigationPlanParamWrapperJson(Poi from, Poi to, int feature, boolean noHighway, boolean noTolls, int fenceRadius, String city,
                                          float angle, String originalRouteId, String currentRouteId, int wayOutIndex, boolean multiRoute,
                                          List<RoutePass> passes,
                                          String vehicle) {
        // This path passes false for `needGasStation` together with the vehicle type.
        super(from, to, feature, noHighway, noTolls, fenceRadius, city, angle, originalRouteId, currentRouteId, wayOutIndex, multiRoute, passes,false,vehicle);
    }

    public void setLocationAccury(int locationAccury) {
        this.locationAccury = locationAccury;
    }

    /**
     * The speed is stored in `gpsspeed` and sent with the location parameters.
     */
    public void setVolecity(float gpsspeed) {
        this.gpsspeed = gpsspeed;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public int getLocationAccury() {
        return locationAccury;
    }

    public float getVolecity() {
        return gpsspeed;
    }

    @Override
    public String getUrl(boolean isWayout, int searchType, DriverRouteParamReq paramReq){

        // A missing endpoint, or an endpoint with neither a point nor a name, makes `getUrl`
        // return null instead of a partial query. A name alone is enough.
        if (from == null || to == null) {
            HWLog.i("hw", "NavigationPlanParamWrapperJson getUrl from == null || to == null");
            return null;
        }

        if (from.point == null && StringUtil.isEmpty(from.name)) {
            HWLog.i("hw", "NavigationPlanParamWrapperJson getUrl from.point == null && StringUtil.isEmpty(from.name)");
            return null;
        }

        if (to.point == null && StringUtil.isEmpty(to.name)) {
            HWLog.i("hw", "NavigationPlanParamWrapperJson getUrl to.point == null && StringUtil.isEmpty(to.name)");
            return null;
        }

        // Segments are appended in a fixed order: city, from, to, base, fence, waypoints,
        // location, args and ddfp, followed by the flags below.
        StringBuffer stringBuffer = new StringBuffer();
        // city ;
        RouteUrlParams.appendCity(stringBuffer ,city);

        // start point;
        RouteUrlParams.appendFrom(stringBuffer ,from,searchType);

        // end point;
        RouteUrlParams.appendTo(stringBuffer ,to,searchType);

        RouteUrlParams.appendBaseParams(stringBuffer);

        RouteUrlParams.appendFenceParams(stringBuffer ,fenceRadius,wayOutIndex);

        // passes;
        RouteUrlParams.appendPasses(stringBuffer ,passes,searchType);

        // other param;
        RouteUrlParams.appendLocationParams(stringBuffer,angle,locationAccury,gpsspeed);

        // other param;
        RouteUrlParams.appendArgs(stringBuffer,args);

        // other param;
        RouteUrlParams.appendDdfp(stringBuffer, MapUtil.getDDFP());

        if (ApolloHawaii.isUseMultiRoute()) {
            stringBuffer.append("&multi=1");
        } else {
            stringBuffer.append("&multi=0");
        }

        stringBuffer.append("&protocol=pb&v="+ NavVersion.version);
        // The sign of the search type is dropped, e.g. -3 gives `rt=3`. `Integer.MIN_VALUE` would
        // stay negative, because `Math.abs` cannot represent its positive value.
        stringBuffer.append("&rt="+ Math.abs(searchType));
        stringBuffer.append("&ngFlag="+ OPENING_FLAG);

        if (NavigationGlobal.iSGangAoTai()){
            stringBuffer.append("&onlylite=1");
            HWLog.i("hw", "NavigationPlanParamWrapperJson getUrl gangaotai true");
        } else {
            HWLog.i("hw", "NavigationPlanParamWrapperJson getUrl gangaotai false");
        }

        stringBuffer.append("&camera_display=1");

        // This switch comes from `com.didi.map.common.ApolloHawaii`, not the `ApolloHawaii`
        // imported at the top.
        if (com.didi.map.common.ApolloHawaii.MJO_ENABLED) {
            stringBuffer.append("&need_mjo=1");
        }

        //是否开启vec enlarge事件 1 open 0 closed
        if (ApolloHawaii.useVecEnlarge) {
            stringBuffer.append("&vector=1");
        } else {
            stringBuffer.append("&vector=0");
        }

        //park version
        if (null != paramReq) {
            // `park_v` is added only when a request object is given; the version comes from
            // `getParkVersion`.
            int parkVersion = getParkVersion(paramReq.bizType, paramReq.orderId);
            stringBuffer.append("&park_v=" + parkVersion);
            HWLog.i("park_v", "NavigationPlannerParamWrapperJson--search--isWayout:" + isWayout + " searchType:" + searchType+" parkVersion:"+parkVersion);
        }

        // The fixed parameters come first, followed by everything in the buffer. The result is a
        // query string starting with "?", with no host.
        String url = "?token=YOUR_API_TOKEN&q=test&strategy=2&fm=1" + stringBuffer.toString();

        return url;
    }


    /**
     * Returns 1 when `bizType` is 30023, or when `orderId` is non-empty and `bizType` is not 259;
     * otherwise it returns 0. For example, bizType 30023 with an empty order gives 1, bizType 259
     * with order "42" gives 0, and bizType 7 with order "42" gives 1.
     */
    private int getParkVersion(int bizType, String orderId) {
        int paramVersion = 0;
        if (30023 == bizType) {
            paramVersion = 1;
        } else if (!TextUtils.isEmpty(orderId) && 259 != bizType) {
            paramVersion = 1;
        }
        return paramVersion;
    }

}

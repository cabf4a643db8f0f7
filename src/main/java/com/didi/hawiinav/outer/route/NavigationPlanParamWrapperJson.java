/*
 * Builds the query string for a route request from the wrapped plan parameters. buildUrl checks
 * that the start and end spots are usable, then appends groups of parameters through
 * RouteUrlParams in a fixed order. After those it adds flags taken from HawaiiConfig,
 * ApolloHawaii, NavUtil and CarInfo, and a park version derived from the optional
 * DriverRouteParam. Traffic level, speed limit and extra args are set through setters before
 * buildUrl and feed its car-status and args parts.
 */
package com.didi.hawiinav.outer.route;

import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.HawaiiConfig;
import com.didi.hawiinav.core.model.car.CarInfo;
import com.didi.hawiinav.route.PassNodeInfo;
import com.didi.hawiinav.route2.RouteSpot;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.navi.outer.route.DriverRouteParam;
import com.didi.navi.outer.navigation.NavUtil;

import java.util.List;

public class NavigationPlanParamWrapperJson extends NavigationPlanParamWrapper {
    /**
     * Defaults used when the setters are not called: level 0, speed 0 and no extra args.
     */
    protected int trafficLevel = 0;
    protected float speedLimit = 0;
    protected String extraParams = "";

    public NavigationPlanParamWrapperJson(RouteSpot from, RouteSpot to, int routetype, boolean avoidTolls, boolean isMultiRoute,
                                          int strategy, String extra, float heading, String traceId, String ticketId, int routeFlag,
                                          boolean isOffline, List<PassNodeInfo> segments) {
        // Uses the constructor without an init flag, so the wrapper is marked initialized.
        super(from, to, routetype, avoidTolls, isMultiRoute,strategy, extra, heading, traceId, ticketId, routeFlag,
                isOffline, segments);
    }

    public NavigationPlanParamWrapperJson(RouteSpot from, RouteSpot to, int routetype, boolean avoidTolls, boolean isMultiRoute,
                                          int strategy, String extra, float heading, String traceId, String ticketId, int routeFlag,
                                          boolean isOffline, List<PassNodeInfo> segments, String tagName) {
        // Passes init false, so this form leaves initialized false.
        super(from, to, routetype, avoidTolls, isMultiRoute, strategy, extra, heading, traceId, ticketId, routeFlag,
                isOffline, segments, false, tagName);

    }

    public void setTrafficLevel(int trafficLevel) {
        this.trafficLevel = trafficLevel;
    }

    public void setSpeedLimit(float speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }


    public int getTrafficLevel() {
        return this.trafficLevel;
    }

    public float getSpeedLimit() {
        return this.speedLimit;
    }

    @Override
    public String buildUrl(boolean isWayout, int searchType, DriverRouteParam param) {
        // Each spot needs a position or a non-empty address; otherwise the method logs and returns
        // null without building anything.
        if (startSpot == null || endSpot == null) {
            HWLog.log("hw", "NavigationPlanParamWrapperJson getUrl from == null || to == null");
            return null;
        }
        if (startSpot.position == null && StringUtil.isEmpty(startSpot.address)) {
            HWLog.log("hw", "NavigationPlanParamWrapperJson getUrl from.point == null && StringUtil.isEmpty(from.name)");
            return null;
        }

        if (endSpot.position == null && StringUtil.isEmpty(endSpot.address)) {
            HWLog.log("hw", "NavigationPlanParamWrapperJson getUrl to.point == null && StringUtil.isEmpty(to.name)");
            return null;
        }

        // The order of these appends sets the order of parameters in the query.
        StringBuffer buf = new StringBuffer();
        RouteUrlParams.appendExtra(buf, extra);
        RouteUrlParams.appendStartPoint(buf, startSpot, searchType);
        RouteUrlParams.appendEndPoint(buf, endSpot, searchType);

        RouteUrlParams.appendTrafficFlags(buf, avoidTolls);

        RouteUrlParams.appendAdsorb(buf, strategy, routeFlag);
        RouteUrlParams.appendPassNodes(buf, routeSegments, searchType);

        RouteUrlParams.appendCarStatus(buf, heading, trafficLevel, speedLimit);

        RouteUrlParams.appendArgs(buf, extraParams);

        RouteUrlParams.appendDdfp(buf, MapUtil.getDDFP());

        // The multi flag comes from HawaiiConfig, not from the isMultiRoute field.
        if (HawaiiConfig.isMultiRouteEnabled()) {
            buf.append("&multi=1");
        } else {
            buf.append("&multi=0");
        }

        buf.append("&protocol=pb&v=" + CarInfo.version); //protobuf

        // The sign of searchType is dropped: -3 and 3 both give rt=3.
        buf.append("&rt=" + Math.abs(searchType));
        buf.append("&ngFlag=4");
        if (NavUtil.isGangAoTai()) {
            buf.append("&onlylite=1");
            HWLog.log("hw", "NavigationPlanParamWrapperJson getUrl gangaotai true");
        } else {
            HWLog.log("hw", "NavigationPlanParamWrapperJson getUrl gangaotai false");
        }

        buf.append("&camera_display=1");

        if (ApolloHawaii.MJO_ENABLED) {
            buf.append("&need_mjo=1");
        }

        if (HawaiiConfig.vectorEnabled){
            buf.append("&vector=1");
        }else {
            buf.append("&vector=0");
        }

        // park_v is sent only when a DriverRouteParam is given.
        if (param != null){
            int parkVersion = getParkVersion(param.bizType, param.orderId);
            buf.append("&park_v=" + parkVersion);
            HWLog.log("park_v", "NavigationPlannerParamWrapperJson--search--"
                    + "isWayout:" + isWayout
                    + " searchType:" + searchType
                    + " parkVersion:" + parkVersion);
        }

        // The fixed prefix begins the query with "?", and everything collected in buf follows it.
        return "?token=YOUR_TOKEN&q=test&strategy=2&fm=1" + buf.toString();
    }

    /**
     * Returns 1 for bizType 30023, or for a non-empty orderId with any bizType other than 259;
     * otherwise 0. E.g. bizType 259 with order id "A1" gives 0, and bizType 30023 with no order id
     * gives 1.
     */
    private int getParkVersion(int biztype, String orderId){
        if (30023 == biztype) {
            return 1;
        }

        if (!TextUtils.isEmpty(orderId) && 259 != biztype){
            return 1;
        }

        return 0;
    }
}

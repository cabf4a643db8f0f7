/*
 * Builds and sends route-search, re-route, arrival and traffic-status requests over HTTP and turns
 * the protobuf replies into NavResult and RouteResponse objects. planRoute and searchRoute each
 * build a parameter object and hand it to doRouteSearch. doRouteSearch appends query fields taken
 * from the shared NavState and the active RouteDataSource, then calls requestRoute. requestRoute
 * either posts a URL-encoded query (sources 5 to 8) or posts a protobuf order-route request (other
 * sources), and passes the reply bytes to the session's parse before NavPbParser reads them.
 * requestTrafficStatus follows its own path through buildTrafficStatusRequest and
 * parseTrafficStatus. searchRoute reuses the traffic, ferry, route-mode and plan-tag values that
 * buildRequest last stored, so a planRoute call should come first; until then they keep their
 * field defaults.
 */
package com.didi.hawiinav.outer.route;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.ErrorReporter;
import com.didi.hawiinav.common.utils.GeoPointUtils;
import com.didi.hawiinav.common.utils.HawaiiConfig;
import com.didi.hawiinav.core.model.car.CarInfo;
import com.didi.hawiinav.route2.PassPoint;
import com.didi.hawiinav.route2.Route;
import com.didi.hawiinav.route2.RouteSpot;
import com.didi.hawiinav.outer.navigation.NavGlobalState;
import com.didi.hawiinav.outer.navigation.NavResult;
import com.didi.hawiinav.outer.navigation.NavRouteWrapper;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.passenger.SignedRouteRequest;
import com.didi.hawiinav.route.ErrorLogger;
import com.didi.hawiinav.route.NavPbParser;
import com.didi.hawiinav.route.NavState;
import com.didi.hawiinav.route.NaviStatusInfo;
import com.didi.hawiinav.route.PassNodeInfo;
import com.didi.hawiinav.route.ResultHolder;
import com.didi.hawiinav.route.RouteBundle;
import com.didi.hawiinav.route.RouteListResult;
import com.didi.map.MapApolloHawaii;
import com.didi.map.common.utils.ByteUtil;
import com.didi.map.common.utils.SessionUtil;
import com.didi.map.constant.MapUrls;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.RouteOptions;
import com.didi.navi.outer.navigation.LocationPoint;
import com.didi.navi.outer.navigation.NavUtil;
import com.didi.navi.outer.route.DriverRouteParam;
import com.didi.navi.outer.route.RouteDataSource;
import com.didi.navi.outer.route.RouteResponse;
import com.didi.navi.outer.route.RouteSegment;
import com.didi.util.ExceptionReporter;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocationCache;
import com.google.gson.GsonBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import order_route_api_proto.Basic;
import order_route_api_proto.OrderRouteApi;

public class RouteRequester {
    /**
     * May be null, because the constructor accepts a null wrapper; each use below checks it before
     * calling it.
     */
    private final NavigationWrapper_V2 navWrapper;
    /**
     * Supplies the start, end and current positions, segment and section indexes and the time
     * values written into search URLs and traffic requests. It comes from the wrapper when one is
     * given, otherwise it is a NavState created here.
     */
    private final NavState navFlag;

    /**
     * Two data sources: getSession prefers the primary one and getFallbackSession prefers the
     * fallback one, and each returns the other when its first choice is null.
     */
    private RouteDataSource primarySession;
    private RouteDataSource fallbackSession;
    /**
     * useTraffic, useFerry, routeMode and planTag are written by buildRequest and read again by
     * searchRoute, so a re-route search carries the settings of the last planRoute.
     */
    private boolean useTraffic;
    private boolean useFerry;
    private int routeMode;
    private String planTag;

    /**
     * Chooses the order-route event type in requestRoute when the request type is not 2 or 3: true
     * gives 0 and false gives 2.
     */
    private boolean autoMode = true;
    /**
     * Copied element by element into the pathPoints of every request that buildRequest or
     * searchRoute builds.
     */
    private List<LatLng> viaPoints = null;
    /**
     * Attached by reference as the viaList of requests that buildRequest builds.
     */
    private List<LocationPoint> gpsHistory = null;
    /**
     * Read by searchWithRetry between attempts so that the retry loop can end.
     */
    private boolean stopped = false;

    /**
     * Together with lastRequestTime, these timestamps suppress type-5 order-route requests that
     * come within 30 seconds of the last successful type-6 request.
     */
    private long lastCheckTime = 0;
    private long lastRequestTime = 0;
    private int lastStatus = -1;

    /**
     * At most one arrival-notification thread is tracked at a time, and notifyArrival interrupts
     * the previous one before it starts a new one.
     */
    private Thread arriveThread;

    /**
     * Bound to the main looper, so extend-event data is delivered to the wrapper on the UI thread,
     * not on the network thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The test flag is used only to create a NavState when no wrapper is passed in.
     */
    public RouteRequester(NavigationWrapper_V2 wrap, boolean test) {
        navWrapper = wrap;
        if (wrap != null) {
            navFlag = wrap.getNavigationFlag();
        } else {
            navFlag = new NavState(test);
        }
    }

    /**
     * Synchronized on this instance, so it never sees half of a setPrimarySession update. It
     * returns null only when neither session is set.
     */
    public synchronized RouteDataSource getSession() {
        if (primarySession != null) {
            return primarySession;
        } else if (fallbackSession != null) {
            return fallbackSession;
        }
        return null;
    }

    /**
     * Used by doRouteSearch when the caller asks for the fallback source; if no fallback is set,
     * the primary session is returned.
     */
    public synchronized RouteDataSource getFallbackSession() {
        if (fallbackSession != null) {
            return fallbackSession;
        } else if (primarySession != null) {
            return primarySession;
        }
        return null;
    }

    /**
     * Later calls to getSession pick this up at once; passing null makes getSession fall back to
     * the fallback session.
     */
    public synchronized void setPrimarySession(RouteDataSource newSession) {
        primarySession = newSession;
    }

    public void setAutoMode(boolean auto) {
        autoMode = auto;
    }

    /**
     * Keeps one list object and refills it, so the caller's list is copied and not kept. A null or
     * empty argument leaves the stored list empty, or null if it was never created.
     */
    public void setViaPoints(List<LatLng> locations) {
        if (viaPoints != null) {
            viaPoints.clear();
        }

        if (locations == null || locations.size() == 0) {
            return;
        }

        if (viaPoints == null) {
            viaPoints = new ArrayList<LatLng>();
        }

        viaPoints.addAll(locations);
    }

    /**
     * Stores the caller's list by reference after clearing the old one in place, so a list passed
     * in earlier is emptied for every other holder as well.
     */
    public void setGpsHistory(List<LocationPoint> points) {
        if (gpsHistory != null) {
            gpsHistory.clear();
        }

        gpsHistory = points;
    }

    /**
     * Runs a foreground search (type 4) and wraps the result. It returns null when doRouteSearch
     * gives nothing, and a NavResult carrying only code and message when there is no route list or
     * the status is not 2. Status 7 gives an empty route list, not a null one. It also records
     * search statistics when searchType is 0.
     */
    public NavResult planRoute(Context c, LatLng from, LatLng to, float bearing,
                               boolean useTraffic, boolean useFerry, boolean changeRoute, boolean isAvoidJamRoute, List<LatLng> pathPoints,
                               int lastTraffic, float speedLimit, String planTag, int searchType, int passForkType, String routeScene, long lastRouteId, boolean useFallback, int routeSearchRetryCount) throws Exception {
        NavigationPlanParamWrapperJson param = buildRequest(from, to, bearing, useTraffic, useFerry, changeRoute, isAvoidJamRoute, pathPoints, lastTraffic, speedLimit, planTag);

        // route search
        ResultHolder rh = doRouteSearch(4, param, false, searchType, passForkType, routeScene, lastRouteId, useFallback, routeSearchRetryCount);

        // The "heat" scene label goes to statistics only, and only when the data source reports
        // source 5, 6, 7 or 8.
        RouteDataSource session = getSession();
        String scene = null;
        if (session != null) {
            DriverRouteParam psgInfo = session.fetch();
            if (psgInfo != null && (psgInfo.source == 5 ||
                    psgInfo.source == 6 ||
                    psgInfo.source == 7 ||
                    psgInfo.source == 8)) {
                scene = "heat";
            }
        }

        // For searchType 0, a null holder is counted as a failed search before returning null.
        if (rh == null) {
            if (searchType == 0) {
                NavUtil.StatLogger.onSearchFailed(scene, "");
            }
            return null;
        }

        if (searchType == 0) {
            NavUtil.StatLogger.onSearchResult(String.valueOf(rh.code), scene);
        }

        // doRouteSearch stores either null or a RouteListResult in data, so this cast does not
        // fail for the holders it builds.
        RouteListResult rlr = (RouteListResult) rh.data;

        NavResult nr = new NavResult();
        nr.navInfo = rh.navInfo;

        if (rh != null) {
            nr.message = rh.message;
        }

        nr.code = rh.code;
        if (rlr == null) return nr;

        try {
            // Status 7 is reported as an empty list, which callers can tell apart from a null
            // route list that means no usable result.
            if (rlr.status == 7) {
                nr.routes = new ArrayList<NavRouteWrapper>(0);
                return nr;
            }

            if (rlr.status != 2) return nr;
            if (rlr.routes == null) return nr;

            int size = rlr.routes.size();
            if (size == 0) return nr;

            List<NavRouteWrapper> nrs = new ArrayList<NavRouteWrapper>(size);
            NavRouteWrapper nrw;
            Route route;
            // Null entries are dropped, so nr.routes can be shorter than rlr.routes.
            for (int i = 0; i < size; i++) {
                route = rlr.routes.get(i);
                if (route != null) {
                    nrw = new NavRouteWrapper(route);
                    nrs.add(nrw);
                }
            }

            nr.routes = nrs;

        } catch (Exception e) {
            if (!TextUtils.isEmpty(nr.message)) {
                ExceptionReporter.report(e);
            } else {
                throw e;
            }
        }

        return nr;
    }

    /**
     * Stores the traffic, ferry, plan-tag and route-mode settings in fields for later re-route
     * searches, then builds the request parameters. Route mode is 0 when changeRoute is true and 2
     * otherwise. A null or empty pathPoints list leaves the pass-node list null, and null points
     * inside it are skipped.
     */
    public NavigationPlanParamWrapperJson buildRequest(LatLng from, LatLng to, float bearing,
                                                       boolean useTraffic, boolean useFerry, boolean changeRoute, boolean isAvoidJamRoute, List<LatLng> pathPoints,
                                                       int lastTraffic, float speedLimit, String planTag) {
        this.useTraffic = useTraffic;
        this.useFerry = useFerry;
        this.planTag = planTag;

        RouteSpot rsFrom = new RouteSpot();
        rsFrom.position = new LatLng(from);

        RouteSpot rsTo = new RouteSpot();
        rsTo.position = new LatLng(to);

        routeMode = changeRoute ? 0 : 2;

        List<PassNodeInfo> pnis = null;
        if (pathPoints != null) {
            int size = pathPoints.size();
            if (size > 0) {
                pnis = new ArrayList<PassNodeInfo>();
                RouteSpot ws;
                LatLng geo;
                PassNodeInfo pni;

                for (int i = 0; i < size; i++) {
                    geo = pathPoints.get(i);
                    if (geo != null) {
                        ws = new RouteSpot();
                        ws.position = new LatLng(geo);
                        pni = new PassNodeInfo(ws);
                        pnis.add(pni);
                    }
                }
            }
        }

        // The fixed zeros and empty strings fill the constructor slots that searchRoute fills with
        // its own values when it builds a PriorityRouteRequest.
        NavigationPlanParamWrapperJson param = new NavigationPlanParamWrapperJson(rsFrom, rsTo, routeMode,
                this.useTraffic, this.useFerry, 0,
                "", bearing, "",
                "", 0, isAvoidJamRoute, pnis, this.planTag);
        // The traffic level given here is later read back by buildRouteSearchParams as the
        // start-point accuracy.
        param.setTrafficLevel(lastTraffic);
        param.setSpeedLimit(speedLimit);

        // path points
        param.pathPoints.clear();
        // pathPoints is cleared first and then filled with copies of the stored via points, so via
        // points from an earlier request are never added twice.
        if (viaPoints != null) {
            int size = viaPoints.size();
            LatLng vp;
            for (int i = 0; i < size; i++) {
                vp = new LatLng(viaPoints.get(i));
                param.pathPoints.add(vp);
            }
        }

        // gps cache (for start point)
        if (gpsHistory != null) {
            // The list is shared and not copied, so a later setGpsHistory call that clears it also
            // empties this request's viaList.
            param.viaList = gpsHistory;
        }

        return param;
    }

    /**
     * Repeats searchRoute only when times is 0 and the result has code 30009 and no routes. Any
     * other code, a result with routes, a null result or a non-zero times value ends the loop
     * after one attempt. Between attempts it waits up to 3000 ms on this object's monitor and
     * stops early once setStopped(true) has been called.
     */
    public NavResult searchWithRetry(int times, Route preRoute, Route curRoute, int searchType, long lastRouteId, int routeSearchRetryCount, LocationPoint curLocation, int passForkType) {
        NavResult nr = null;

        while (true) {
            nr = searchRoute(preRoute, curRoute, searchType, lastRouteId,
                    routeSearchRetryCount, curLocation, passForkType);
            if ((times == 0) && nr != null && nr.code == 30009) {
                if (nr.routes != null && nr.routes.size() > 0) return nr;
                if (isStopped()) {
                    return nr;
                }
                // wait before retrying
                try {
                    // Object.wait must hold this object's monitor. A notify or notifyAll on this
                    // instance ends the 3-second pause early.
                    synchronized (this) {
                        this.wait(3000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt status that catching InterruptedException cleared, so
                    // code further up can still see the interrupt.
                    Thread.currentThread().interrupt();
                }
            } else {
                break;
            }
        }

        // Code 31005 is sent to the engine-error reporter whether it came from the first attempt
        // or a later one.
        if (nr != null && nr.code == 31005) {
            ErrorReporter.reportEngineError();
        }

        return nr;
    }

    /**
     * Decodes a TrafficStatusRes protobuf and returns null when parsing fails or the server's ret
     * field is non-zero. It copies the rainbow expiry, the server timestamp, ETA lists and the
     * event, extend and navi-event byte blocks into a RouteResponse. The routes found in the
     * navi-event bytes are split so that the one whose key matches oldSignal becomes
     * result.segment and every other route is added to result.segments.
     */
    public RouteResponse parseTrafficStatus(String oldSignal, byte[] outData) {
        RouteResponse result = new RouteResponse();
        OrderRouteApi.TrafficStatusRes res = null;
        try {
            res = OrderRouteApi.TrafficStatusRes.parseFrom(outData);
        } catch (InvalidProtocolBufferException e2) {
            e2.printStackTrace();
        }

        // A protobuf parse failure leaves res null, so a malformed payload and a non-zero server
        // status both give null.
        if (res == null || res.getRet() != 0) {
            return null;
        }

        result.rainbowExpireTime = res.getRainbowExpireTimeMS();
        result.timestamp = res.getServerTimestampNS();

        // 路况 et.
        if (res.getEtasList() != null) {
            result.legacyIndexes = res.getEtasList();
        }

        // 路况 v2
        if (res.getOpRouteResCount() > 0) {
            // The initial capacity of 2 is only a sizing hint; every optional-route entry in the
            // reply is added.
            result.routes = new ArrayList<RouteResponse.IndexInfo>(2);
            RouteResponse.IndexInfo ii;
            // Each IndexInfo pairs a route id with that route's per-segment ETA seconds.
            for (Basic.OptionalRouteRes opres : res.getOpRouteResList()) {
                ii = new RouteResponse.IndexInfo();
                ii.routeId = opres.getRouteId();
                ii.indexes = opres.getEtaSecList();
                result.routes.add(ii);
            }
        }

        // trfc event 数据
        if (res.getEvent() != null) {
            HWLog.log("hw", "setTrafficEventData size=" + res.getEvent().size());
            result.extraData = res.getEvent().toByteArray();
        }

        // mjo 数据
        if (res.getExtendData() != null) {
            HWLog.log("navsdk", "extendData=" + res.getExtendData().size());
            result.mapData = res.getExtendData().toByteArray();
        }

        // route data
        if (res.getNaviEvents() != null) {
            result.routeData = res.getNaviEvents().toByteArray();
        }

        // The navi-event bytes are written to the binary traffic log with the same timestamp that
        // is stored in elapsed, so the log entries and the response can be matched.
        if (result.routeData != null) {
            HWLog.log("hw", "Get TrafficData FromServer " + result.routeData.length);
            long currentTime = HWSystem.currentTime();
            HWLog.log("pblog", "pblog3 save time:" + HWSystem.currentTime());
            logTrafficBytes(result.routeData, currentTime);
            result.elapsed = currentTime;
        }

        // needRefresh is set on every response that got past the status check.
        result.needRefresh = true;

        RouteListResult rlr = OrderRouteParser.parseRouteResult(result.routeData);
        if (rlr.routes != null && rlr.routes.size() > 0) {
            result.segments = new ArrayList<RouteSegment>();
            Route route;
            for (int i = 0; i < rlr.routes.size(); i++) {
                route = rlr.routes.get(i);
                // The route key is compared with the signal that the request was built from, so
                // the current route ends up in segment and the alternatives in segments.
                if (route.getRouteKey().equals(oldSignal)) {
                    result.segment = new RouteSegment();
                    result.segment.data = route.signalBytes;
                    result.segment.events = route.lineItems;
                    result.segment.name = route.getRouteKey();
                } else {
                    RouteSegment segment = new RouteSegment();
                    segment.data = route.signalBytes;
                    segment.events = route.lineItems;
                    segment.name = route.getRouteKey();
                    result.segments.add(segment);
                }
            }
        }

        return result;
    }

    /**
     * Returns null when the request bytes cannot be built, when no session or route parameters
     * exist, when the reply is empty, or when the POST or the parse throws. On success, hasTraffic
     * records whether congestion data was asked for.
     */
    public RouteResponse requestTrafficStatus(String signal, boolean getTrfcStatus, boolean getMJOInfo, HashMap<Long, NaviStatusInfo> statusInfos) {
        byte[] inData = buildTrafficStatusRequest(signal, getTrfcStatus, getMJOInfo, statusInfos);
        if (inData == null || inData.length == 0) return null;

        RouteDataSource session = getSession();
        if (session == null || session.fetch() == null) {
            return null;
        }

        String url = MapUrls.trafficUrl;
        // Data source 10000 is sent to the second traffic endpoint and every other source to the
        // default one.
        if (session.fetch().source == 10000) {
            url = MapUrls.trafficUrlV2;
        }
        try {
            // The URL is signed by NavUtil before posting the raw protobuf bytes.
            NetUtil.NetResponse nr = NetUtil.doPost(NavUtil.signUrl(url), inData);
            if (nr == null || nr.bytResponse == null || nr.bytResponse.length == 0) {
                return null;
            }

            RouteResponse result = parseTrafficStatus(signal, nr.bytResponse);

            if (result != null) {
                result.hasTraffic = getTrfcStatus;
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a serialized TrafficStatusReq for the route given by signal. signal must be a decimal
     * route id, because Long.valueOf throws NumberFormatException otherwise. It returns null when
     * signal is empty, when there is no session, when no ticket can be found, or when the data
     * source gives no route parameters.
     */
    public byte[] buildTrafficStatusRequest(String signal, boolean getTrfcStatus, boolean getMJOInfo, HashMap<Long, NaviStatusInfo> statusInfos) {
        RouteDataSource session = getSession();
        if (TextUtils.isEmpty(signal) || session == null) {
            return null;
        }

        OrderRouteApi.TrafficStatusReq.Builder request = OrderRouteApi.TrafficStatusReq.newBuilder();
        DriverRouteParam dri = session.fetch();
        // A ticket from the data source is used first; the global driver ticket is used only when
        // that one is null or empty, and the request is abandoned when both are missing.
        if (dri != null && dri.ticket != null && !dri.ticket.equals("")) {
            request = request.setTicket(dri.ticket);
        } else {
            String ticket = NavUtil.getDriverTicket();
            if (ticket == null || ticket.equals("")) {
                ErrorReporter.reportError("driverTicket is null,server return 20002");
                HWLog.log("nv", "token get failed");
                return null;
            }

            request = request.setTicket(ticket);
        }

        // Fetched again because the first fetch may have returned null and only reached the ticket
        // fallback; bizType below needs a non-null value.
        dri = session.fetch();
        if (dri == null) {
            return null;
        }
        request = request.setBizType(dri.bizType);
        // The mission flag is sent only for business type 1000.
        if (dri.bizType == 1000) {
            request = request.setNeedMission(HawaiiConfig.needMission);
        }

        request = request.setNgVersion(CarInfo.ngVersion)
                .setRouteId(Long.valueOf(signal))
                .setSdkmaptype("didi")
                .setVersion("6")
                .setRouteEngineType("didi");

        // optional routes
        if (statusInfos != null && statusInfos.size() > 0) {
            NaviStatusInfo info = null;
            Basic.OptionalRouteReq.Builder opReq = null;
            Basic.DoublePoint route = null;
            for (Map.Entry<Long, NaviStatusInfo> entry : statusInfos.entrySet()) {
                if (entry.getKey() != null) {
                    request.addOptionalRouteIds(entry.getKey());
                }

                info = entry.getValue();
                if (info != null) {
                    opReq = Basic.OptionalRouteReq.newBuilder();
                    opReq.setRouteId(entry.getKey());
                    // Coordinates are sent as degrees times 100000 in a float. For example,
                    // latitude 39.9 becomes 3990000.0.
                    route = Basic.DoublePoint.newBuilder()
                            .setLat((float) (info.position.latitude * 100000.0))
                            .setLng((float) (info.position.longitude * 100000.0))
                            .build();

                    Basic.NaviStatus nasiStatus = Basic.NaviStatus.newBuilder()
                            .setPosition(route)
                            .setAccuracy(info.accuracy)
                            .setAngle(info.angle)
                            .setCoorStart(info.coorStart)
                            .setSpeed(info.speed)
                            .build();

                    opReq.setStatus(nasiStatus);
                    request.addOpRoutes(opReq.build());
                }
            }
        }

        // noNeedRainbow is the inverse of getTrfcStatus, so asking for traffic status asks the
        // server for rainbow (congestion) data.
        request = request.setIsNavi(2)
                .setNoNeedRainbow(!getTrfcStatus)
                .setShowEvent(true);

        // The main status carries the current start position, scaled the same way, and the segment
        // index from the navigation state.
        LatLng start = navFlag.getStartPos();
        Basic.DoublePoint route = Basic.DoublePoint.newBuilder()
                .setLat((float) (start.latitude * 100000.0))
                .setLng((float) (start.longitude * 100000.0))
                .build();
        Basic.NaviStatus nasiStatus = Basic.NaviStatus.newBuilder()
                .setCoorStart(navFlag.getSegmentIndex())
                .setPosition(route)
                .build();
        request = request.setStatus(nasiStatus);

        request.setNeedMjo(getMJOInfo); // for mjo data

        // The park version is logged with the business type and source so that the value sent can
        // be traced.
        int parkVersion = getParkVersion(dri.bizType, dri.orderId);
        request.setParkVersion(parkVersion);
        request.setDidiVersion(navFlag.getTargetTag() != null ? navFlag.getTargetTag() : "");
        request.setOS(Basic.enumOSType.Android);
        request.setRole(2);
        // A driver id that is not a decimal number is ignored, and the passenger id field is then
        // left unset.
        try {
            request.setPassengerId(Long.valueOf(dri.driverId));
        } catch (Exception e) {
        }

        HWLog.log("park_v", "NavigationPlannerJson--getTraffic--:" + dri.bizType + " source:" + dri.source + " parkVersion:" + parkVersion);

        return request.build().toByteArray();
    }

    /**
     * Business type 30023 always gives 1, even with no order id. Otherwise an empty order id or
     * business type 259 gives 0, and everything else gives 1. Example: bizType 259 with order id
     * "123" gives 0, and bizType 30023 with an empty order id gives 1.
     */
    private int getParkVersion(int bizType, String orderId){
        if (30023 == bizType) {
            return 1;
        }else if (TextUtils.isEmpty(orderId) || 259 == bizType) {
            return 0;
        }
        return 1;
    }

    /**
     * Builds a background re-route request from the current location toward curRoute's
     * destination. It keeps preRoute's pass points that lie beyond passForkType and sends the
     * request as type 9. Its result rules are stricter than planRoute's: statuses other than 2, 6
     * and 7 and empty route lists give null, while codes 30009 with no routes and 31005 give a
     * NavResult holding only the code, which searchWithRetry uses to decide on retries.
     */
    private NavResult searchRoute(Route preRoute, Route curRoute, int searchType, long lastRouteId, int routeSearchRetryCount, LocationPoint curLocation, int passForkType) {
        LatLng from = new LatLng(curLocation.getLatitude(), curLocation.getLongitude());
        if (searchType == 6 || searchType == 8)
            from = navFlag.getEndPos();
        RouteSpot rsFrom = new RouteSpot();
        rsFrom.position = from;

        List<PassNodeInfo> pnis = new ArrayList<PassNodeInfo>();
        // A pass point is kept only when its coordinate index is greater than passForkType. For
        // example, with passForkType 10, points at index 5 and 10 are dropped and a point at index
        // 12 is kept.
        int count = preRoute.getPassPointCount();
        if (count > 0) {
            pnis = new ArrayList<PassNodeInfo>();
            PassPoint pp;
            RouteSpot rs;
            PassNodeInfo pni;
            for (int i = 0; i < count; i++) {
                pp = preRoute.getPassPoint(i);

                // keep only pass points not yet passed
                if (pp == null || pp.coorIndex <= passForkType) {
                    continue;
                }

                rs = new RouteSpot();
                rs.position = pp.position;
                rs.address = pp.address;
                pni = new PassNodeInfo(rs);
                pnis.add(pni);
            }
        }

        // The request carries both route keys, preRoute's and curRoute's. The value 40 and
        // passForkType fill the slots that buildRequest leaves at 0.
        PriorityRouteRequest param = new PriorityRouteRequest(rsFrom, curRoute.getDestinationSpot(), routeMode,
                this.useTraffic, this.useFerry, 40,
                "", curLocation.direction, preRoute.getRouteKey(), curRoute.getRouteKey(),
                passForkType, false, pnis, this.planTag
        );
        // The location accuracy goes into the traffic-level slot and the speed into the
        // speed-limit slot; buildRouteSearchParams reads them back out as accuracy and speed.
        param.setTrafficLevel((int) curLocation.accuracy);
        param.setSpeedLimit(curLocation.speed);
        param.setRouteLabel(preRoute.routeLabel);
        if (curRoute.counter != null) {
            param.setPriority(curRoute.counter.priority);
        }

        // path points
        param.pathPoints.clear();
        if (viaPoints != null) {
            int size = viaPoints.size();
            LatLng vp;
            for (int i = 0; i < size; i++) {
                vp = new LatLng(viaPoints.get(i));
                param.pathPoints.add(vp);
            }
        }

        ResultHolder rh = null;
        try {
            // The pass-fork value sent in the URL here is fixed at 1; this method's passForkType
            // is used only to filter pass points and to build the parameter object.
            rh = doRouteSearch(9, param, true, searchType, 1, lastRouteId, routeSearchRetryCount);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        if (rh == null) return null;

        RouteListResult curRouteList = null;
        if (rh.data != null && rh.data instanceof RouteListResult) {
            curRouteList = (RouteListResult) rh.data;
        }

        // The 30009 check comes before the status checks, so a retryable reply with no routes
        // always reaches searchWithRetry with its code.
        if (rh.code == 30009 && (curRouteList == null || curRouteList.routes == null || curRouteList.routes.size() <= 0)) {
            NavResult ret = new NavResult();
            ret.code = rh.code;
            return ret;
        }

        if (rh.code == 31005) {
            NavResult ret = new NavResult();
            ret.code = rh.code;
            return ret;
        }

        RouteListResult rlr = (RouteListResult) rh.data;

        NavResult nr = new NavResult();
        if (rh != null) {
            nr.message = rh.message;
            nr.code = rh.code;
        }

        if (rlr == null) return nr;

        try {
            if (rlr.status == 7) {
                nr.routes = new ArrayList<NavRouteWrapper>(0);
                return nr;
            }

            // Status 6 is accepted here besides 2, and any other status gives null instead of a
            // code-only result.
            if (rlr.status != 2 && rlr.status != 6) {
                return null;
            }
            if (rlr.routes == null) return null;

            int size = rlr.routes.size();
            if (size == 0) return null;

            List<NavRouteWrapper> nrs = new ArrayList<NavRouteWrapper>(size);
            NavRouteWrapper nrw;
            Route route;
            for (int i = 0; i < size; i++) {
                route = rlr.routes.get(i);
                if (route != null) {
                    nrw = new NavRouteWrapper(route);
                    nrs.add(nrw);
                }
            }

            nr.routes = nrs;

        } catch (Exception e) {
        }

        return nr;
    }

    /**
     * A shorter overload for background callers: no route scene and no fallback session.
     */
    private ResultHolder doRouteSearch(int type, final NavigationPlanParamWrapperJson param, boolean background, int searchType, int passForkType, long lastRouteId, int routeSearchRetryCount) throws Exception {
        return doRouteSearch(type, param, background, searchType, passForkType, null, lastRouteId, false, routeSearchRetryCount);
    }

    /**
     * Picks a data source, builds the base URL from the parameters, and maps the search type to a
     * request type called mrouter. It then appends foreground or background query fields, signs
     * the URL through SignedRouteRequest, and sends it with requestRoute. A non-empty reply is
     * decoded by NavPbParser into a ResultHolder with status 2. A reply with no route bytes gives
     * a holder carrying only the error code. A missing session, URL, signed request or reply gives
     * null.
     */
    private ResultHolder doRouteSearch(int type, final NavigationPlanParamWrapperJson param, boolean background, int searchType, int passForkType, String routeScene, long lastRouteId, boolean useFallback, int routeSearchRetryCount) throws Exception {
        RouteDataSource session = getSession();
        if (useFallback) {
            session = getFallbackSession();
        }

        if (param == null || session == null) {
            ErrorLogger.report(null, "search", "param == null || mDownloader == null");
            return null;
        }

        String baseUrl = param.buildUrl(background, searchType, session.fetch());
        if (StringUtil.isEmpty(baseUrl)) {
            ErrorLogger.report(null, "search", "url== null");
            return null;
        }

        // mrouter starts at 2 for background and 1 for foreground. Search type 20001 sets it to
        // 20001, type 7 to 7 and type 3 to 9, and later branches may change it again. For example,
        // a background search with type 3 ends up as 9, which requestRoute turns into event type
        // 3.
        int mrouter;
        if (background) {
            mrouter = 2;
        } else {
            mrouter = 1;
        }

        SignedRouteRequest routeParam = buildRouteSearchParams(param);
        if (20001 == searchType) {
            mrouter = 20001;
        } else if (searchType != 0) {
            if (7 == searchType) {
                mrouter = 7;
            } else if (3 == searchType) {
                mrouter = 9;
            }
        }

        // Returning before the token step keeps an unsigned URL from being sent when the start
        // spot is missing.
        if (routeParam == null) {
            return null;
        }
        baseUrl = routeParam.applyTokenQuery(baseUrl);

        LatLng start = navFlag.getStartPos();
        // A foreground search of type 0 always sends lastrouteid 0 and a zero current point,
        // whatever id the caller passed.
        if (!background) {
            if (searchType == 0) {
                lastRouteId = 0;
            }

            baseUrl += "&lastrouteid=" + lastRouteId;
            if (searchType == 0) {
                baseUrl += "&curpoint=0,0,0";
                baseUrl += "&passfork=" + passForkType;
            } else if (searchType == 5) {
                if (start != null) {
                    // GeoPointUtils turns the stored start position into integer x/y, and the
                    // segment index is added as the third value.
                    Point curPoint = GeoPointUtils.toPoint(start);
                    int x = curPoint.x;
                    int y = curPoint.y;

                    baseUrl += "&curpoint=" + x + "," + y + "," + navFlag.getSegmentIndex();
                }
                baseUrl += "&passfork=" + passForkType;

                if (routeScene != null) {
                    baseUrl += "&routescene=" + routeScene;
                }


                mrouter = 5;
            }else if (searchType == -5) {
                if (start != null) {
                    Point curPoint = GeoPointUtils.toPoint(start);
                    int x = curPoint.x;
                    int y = curPoint.y;

                    baseUrl += "&curpoint=" + x + "," + y + "," + navFlag.getSegmentIndex();
                }
                baseUrl += "&passfork=" + passForkType;

                if (routeScene != null) {
                    baseUrl += "&routescene=" + routeScene;
                }

                mrouter = -5;
            }
        } else {
            baseUrl += "&lastrouteid=" + lastRouteId;
            // current location point & bind point for renavigation
            if (searchType == 6 || searchType == 8) {
                if (navFlag.getEndPos() != null) {
                    Point curPoint = GeoPointUtils.toPoint(navFlag.getEndPos());
                    int x = curPoint.x;
                    int y = curPoint.y;

                    baseUrl += "&curpoint=" + x + "," + y + "," + navFlag.getSegmentIndex();
                    baseUrl += "&lastbindpos=" + x + "," + y + ","
                            + navFlag.getSegmentIndex() + ","
                            + navFlag.getEndTime() + ","
                            + navFlag.getRemainDistance();
                }
                mrouter = searchType;
            } else {
                // Other background searches report the current position with the signal, ETA and
                // traffic times, and add the turn type as the yaw type.
                if (navFlag.getCurrentPos() != null) {
                    Point curPoint = GeoPointUtils.toPoint(navFlag.getCurrentPos());
                    int x = curPoint.x;
                    int y = curPoint.y;

                    baseUrl += "&lastbindpos=" + x + "," + y + ","
                            + navFlag.getSignalTime() + ","
                            + navFlag.getEtaTime() + ","
                            + navFlag.getTrafficTime();
                }

                baseUrl += "&yawtype=" + navFlag.getTurnType();
            }

            // yaw_v is 2 only when the config enables it and navigation is running; otherwise it
            // is 1.
            baseUrl += "&yaw_v=" + (HawaiiConfig.isYawV2Enabled() && navFlag.isNavigating() ? "2" : "1");
            baseUrl += "&passfork=" + passForkType;
            baseUrl += "&traceid=" + NavUtil.getTraceId();

            baseUrl += "&dia_upgrade=" + HawaiiConfig.getDiaUpgrade();

        }

        HWLog.log("park_v", "NavigationPlannerJson--search--type:" + type + " searchType:" + searchType);

        if(HawaiiConfig.isTrafficEventEnabled()){
            baseUrl += "&trfcevent=1";
        }
        // The time field holds three comma-separated values: the stored end time, the current time
        // in seconds, and the section time.
        baseUrl += "&time=" + navFlag.getEndTime() + "," + HWSystem.currentTime() / 1000 + "," + navFlag.getSectionTime();

        // The route count is added only when a wrapper exists and it has a current route.
        if(null != navWrapper && null != navWrapper.getCurrentRoute()){
            baseUrl += "&routecnt=" + navWrapper.getAllRouteCount();
        }

        if (MapApolloHawaii.isOpenFbRoadName()) {
            baseUrl += "&fb_roadname=1";
        } else {
            baseUrl += "&fb_roadname=0";
        }

        DriverRouteParam psgInfo = session.fetch();
        String scene = null;
        if (psgInfo != null && (psgInfo.source == 5 ||
                psgInfo.source == 6 ||
                psgInfo.source == 7 ||
                psgInfo.source == 8)) {
            scene = "heat";
        }

        if (searchType == 0) {
            NavUtil.StatLogger.onSearchStart(scene);
        }

        RouteResponse response = null;
        // With sessions enabled, the session id and sequence are added and a one-element array
        // receives the event type that requestRoute picks. On error code 40000 that event type is
        // reported together with the recorded network requests as JSON. Without sessions no event
        // is recorded.
        if (SessionUtil.isEnabled()) {
            String sessionId = SessionUtil.getSessionId();
            String seq = SessionUtil.getSeq();
            baseUrl += "&sessionId=" + sessionId + "&seq=" + seq;
            HWLog.log("hw", "doRouteGet:" + baseUrl);
            int[] event = new int[1];
            try {
                response = requestRoute(psgInfo, Math.abs(mrouter), baseUrl, routeParam, event, routeSearchRetryCount);
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
            // Only this branch returns early on a null reply; in the other branch a null reply
            // passes through the checks below and reaches the final null.
            if (response == null) {
                return null;
            }
            if (response.errorCode == 40000) {
                ErrorReporter.reportRequestFailure(event[0], new GsonBuilder().disableHtmlEscaping().create().toJson(AsyncNetUtils.netRequestMap));
            }
        } else {
            DriverRouteParam routeInfo = session.fetch();
            try {
                response = requestRoute(routeInfo, Math.abs(mrouter), baseUrl, routeParam, null, routeSearchRetryCount);
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }

        if (response != null && response.routeData != null) {
            try {
                // The same reply bytes are decoded as an order-route response only to pull out the
                // extend data. A decode failure is printed and does not stop the main parse below.
                OrderRouteApi.DriverOrderRouteRes ret = OrderRouteApi.DriverOrderRouteRes.parseFrom(response.routeData);
                if (navWrapper != null && ret != null && ret.getExtendData() != null) {
                    // The bytes are taken out before posting, so the Runnable on the main thread
                    // does not touch the protobuf object.
                    final byte[] extendData = ret.getExtendData().toByteArray();
                    HWLog.log("mjo", "outway in order setExtendData in seq");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            navWrapper.setExtendEventData(extendData);
                        }
                    });
                }else {
                    HWLog.log("mjo", "outway in order setExtendData is null in seq");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For plain background searches, code 30011 is reported as 30012.
        if (mrouter == 2 && response != null && response.errorCode == 30011) {
            response.errorCode = 30012;
        }

        // A reply without route bytes becomes a holder with the error code and null data, which
        // planRoute turns into a NavResult with no routes.
        if (response != null && response.routeData == null) {
            HWLog.log("nv", "search result ret code : " + response.errorCode);
            return new ResultHolder(response.errorCode, null);
        }


        // A zero-length route byte array skips decoding and ends in the final null.
        if (response != null && response.routeData != null && response.routeData.length != 0) {
            long currentTime = HWSystem.currentTime();
            HWLog.log("pblog", "pblog2 save time:" + currentTime);
            // The request type is logged next to the bytes so that a logged reply can be matched
            // to its request kind.
            logRouteBytes(response.routeData, mrouter, currentTime);
            response.elapsed = currentTime;
            NavPbParser parser = new NavPbParser(response.routeData);

            // The parser gets the search type and the original from and to spots, which it uses to
            // build the routes it returns.
            RouteBundle rb = parser.parseNavResult(searchType, param.fromSpot, param.toSpot);

            RouteListResult rlr = new RouteListResult();
            rlr.routes = rb.routes;
            rlr.status = 2;
            // The parser's code and cache flag overwrite the network response's values, so
            // rh.navInfo carries the decoded status.
            response.errorCode = rb.code;
            response.fromCache = rb.fromCache;

            ResultHolder rh = new ResultHolder(rb.code, rlr);

            if (rh.code == 0) {
                rh.code = response.errorCode;
            }

            // Code 30011 is rewritten to 30012 here for every search type, not only for the
            // background type handled above.
            if (rh.code == 30011) {
                rh.code = 30012;
            }

            HWLog.log("nv", "search result ret code : " + rh.code);
            rh.navInfo = response;
            RouteListResult routeListResult = (RouteListResult)rh.data;

            // pass the first route's traffic events to the caller
            if(routeListResult.routes != null && routeListResult.routes.size() > 0 ){
                // Only the first route's traffic events and key are passed to the wrapper, and
                // only when the wrapper exists.
                Route routeTrfcTemp = routeListResult.routes.get(0);
                if(null != navWrapper && null!= routeTrfcTemp){
                    navWrapper.setTrafficEventData(routeTrfcTemp.trfcEvent ,routeTrfcTemp.getRouteKey());
                }
                // report eta/eda of every route
                for(Route tmpRoute : routeListResult.routes){
                    // Sends every returned route's planType times 60 together with its planId to
                    // the reporter.
                    ErrorReporter.reportEtaEda(tmpRoute.planType * 60, tmpRoute.planId, "hawaii_sdk_first_etaeda_error");
                }
            }

            return rh;
        }

        return null;
    }

    /**
     * Converts the parameter object into a SignedRouteRequest, which requestRoute receives as its
     * RouteOptions. It returns null when the parameters or their start spot or position are null.
     * The bearing, speed limit and traffic-level slots become direction, speed and accuracy, and
     * the stored routeId is passed along unchanged.
     */
    private SignedRouteRequest buildRouteSearchParams(NavigationPlanParamWrapperJson param) {
        SignedRouteRequest routeParam = null;
        if (param != null && param.fromSpot != null && param.fromSpot.position != null) {
            LatLng from = new LatLng(param.fromSpot.position);
            float bearing = param.bearing;
            float speedLimit = param.getSpeedLimit();
            int lastTraffic = param.getTrafficLevel();
            String paramAuthCode = param.routeId;
            routeParam = new SignedRouteRequest();
            routeParam.startPoint = from;
            routeParam.direction = bearing;
            routeParam.speed = speedLimit;
            routeParam.accuracy = lastTraffic;
            routeParam.routeId = paramAuthCode;
            // Pass nodes without a spot or position are skipped, so passPoints can be shorter than
            // passNodes. It stays null when there are no pass nodes.
            if (param.passNodes != null && !param.passNodes.isEmpty()) {
                routeParam.passPoints = new ArrayList<LatLng>();
                for (PassNodeInfo passNode : param.passNodes) {
                    if (passNode != null && passNode.spot != null && passNode.spot.position != null) {
                        routeParam.passPoints.add(new LatLng(passNode.spot.position));
                    }
                }
            }
        }

        // Only NavigationPlanParamDefault instances carry a plan configuration to copy.
        if (param instanceof NavigationPlanParamDefault && routeParam != null) {
            NavigationPlanParamDefault paramDefault = (NavigationPlanParamDefault) param;
            routeParam.planConfig = paramDefault.planConfig;
        }
        if (routeParam != null) {
            if (param != null) {
                routeParam.endPoint = param.toSpot.position;
            }

            // The original parameter object rides along as serverConfig next to the fields copied
            // out of it.
            routeParam.serverConfig = param;
        }
        return routeParam;
    }

    /**
     * Sends a type-3 request on a background thread with rt=4 and the current route's signature as
     * lastrouteid. It does nothing when there is no session. In requestRoute, type 3 becomes event
     * type 4, and since no options are passed, the start point comes from the data source and must
     * pass isValid.
     */
    public void notifyArrival() {
        final RouteDataSource session = getSession();
        if (session == null) return;
        try {
            // An earlier arrival thread is interrupted before the new one starts. The interrupt
            // only sets that thread's flag, so a request already in flight is not cancelled by
            // this code.
            if (arriveThread != null) {
                arriveThread.interrupt();
                arriveThread = null;
            }

            arriveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String baseUrl = "?rt=4" +
                                "&lastrouteid=" + (navWrapper != null && navWrapper.getCurrentRoute() != null ? navWrapper.getCurrentRoute().getSignature() : "");

                        DriverRouteParam psgInfo = session.fetch();
                        requestRoute(psgInfo, 3, baseUrl, null, null, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "HAWAII ARRIVE DEST");

            arriveThread.start();
        } catch (Exception e) {
            ExceptionReporter.report(e);
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each non-null platform location into a LocationPoint and returns null for a null
     * list. The fused-location strategy is stored URL-encoded as UTF-8, and the satellite count
     * defaults to -1 when the extra is absent. All converted points are logged as one line.
     */
    private List<LocationPoint> convertLocations(List<DIDILocation> dlocs) {
        if (dlocs == null) {
            return null;
        }
        List<LocationPoint> result = new ArrayList<LocationPoint>();
        LocationPoint lp = null;
        for (DIDILocation dloc : dlocs) {
            if (dloc == null) continue;

            lp = new LocationPoint();
            lp.longitude = dloc.getLongitude();
            lp.latitude = dloc.getLatitude();
            lp.time = dloc.getTime();
            lp.direction = dloc.getBearing();
            lp.accuracy = dloc.getAccuracy();
            lp.speed = dloc.getSpeed();
            lp.altitude = dloc.getAltitude();
            lp.provider = dloc.getProvider();
            lp.locationType = dloc.getLocationType();
            lp.localTime = dloc.getLocalTime();
            
            Bundle loc = dloc.getExtra();
            if(loc != null){
                lp.flpStrategy = loc.getString("EXTRA_KEY_FLP_STRATEGY", "");
                try {
                    lp.flpStrategy = URLEncoder.encode(loc.getString("EXTRA_KEY_FLP_STRATEGY", ""), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                lp.satelliteNum = loc.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1);
            }
            
            result.add(lp);
        }

        StringBuilder log = new StringBuilder();
        for (LocationPoint tmpLP : result) {
            log.append(tmpLP.toString());
            log.append(", " + tmpLP.flpStrategy);
            log.append(", " + tmpLP.satelliteNum);
            log.append(",");
        }

        HWLog.log("navsdk", "20 gps points vdrsdk cache : " + log.toString());
        return result;
    }

    /**
     * Sends one route request and wraps the raw reply in a RouteResponse after the session has
     * parsed it. Sources 5 to 8 use the query-string path: a GET for type 20001 and a URL-encoded
     * POST for the rest. Other non-zero sources use the protobuf order-route POST. It returns null
     * for source 0, for an empty reply, for a missing session, and for the order-route skip rules
     * below.
     */
    private RouteResponse requestRoute(DriverRouteParam psgInfo, int type, String baseUrl, RouteOptions options, int[] event, int routeSearchRetryCount) throws Exception {
        if (psgInfo == null) return null;
        HWLog.log("nv", psgInfo.toString() + "       " + baseUrl);

        NetUtil.NetResponse response = null;
        String queryUrl = baseUrl + ((psgInfo == null || TextUtils.isEmpty(psgInfo.driverId)) ? "&userid=" : "&userid=" + psgInfo.driverId);

        // The source is written into the navigation state before the source-0 check, so even a
        // skipped request updates it.
        navFlag.setNextIndex(psgInfo.source);
        if (psgInfo.source == 0) {
            return null;
        }

        if (psgInfo.source == 5 || psgInfo.source == 6 || psgInfo.source == 7 || psgInfo.source == 8) {
            if (HawaiiConfig.isFishboneEnabled()) {
                queryUrl += "&fishbone=" + HawaiiConfig.getFishbone();
            }
            // Type 20001 uses the new route endpoint and may add the order id; every other type
            // uses the route-engine endpoint.
            if(type == 20001){
                baseUrl = MapUrls.newRouteUrl;
                if(psgInfo.withOrderId){
                    queryUrl += "&oid=" + psgInfo.orderId;
                }
            }else {
                baseUrl = MapUrls.routeEngineUrl;
            }
            
            queryUrl += (psgInfo == null || TextUtils.isEmpty(psgInfo.phone)) ? "&phone=" : "&phone=" + psgInfo.phone;
            queryUrl += (psgInfo == null || psgInfo.bizType == 0) ? "&biztype=" : "&biztype=" + psgInfo.bizType;

            // Maps each of the four query-path sources to its scene value; the cases cover every
            // source that reaches this branch.
            switch (psgInfo.source) {
                case 5 :
                    queryUrl += "&scene=heat";
                    break;
                case 6 :
                    queryUrl += "&scene=h5";
                    break;
                case 7 :
                    queryUrl += "&scene=other";
                    break;
                case 8 :
                    queryUrl += "&scene=ordercard";
                    break;
            }
            queryUrl += "&dispatchid=" + (psgInfo.dispatchId == null ? "" : psgInfo.dispatchId);
            queryUrl += "&dispatchtype=" + (psgInfo.dispatchType == null ? "" : psgInfo.dispatchType);

            if(type == 20001){
                response = NetUtil.doGet(baseUrl + queryUrl);
            }else {
                // Up to 20 recent cached locations are used; when the cache is empty, the
                // navigation utility's stored history is used instead.
                List<DIDILocation> dlocs = LocationCache.getInstance().getRecentLocations(20);
                List<LocationPoint> lps = null;
                if(dlocs != null && dlocs.size() != 0){
                    lps = convertLocations(dlocs);
                }else{
                    lps = NavUtil.getHistoryLocations();
                }
                if(lps != null && lps.size() > 0){
                    Basic.HisTraj historyPoint = buildHisTraj(lps);
                    if (historyPoint != null) {
                        String histroyJsonStr = com.c.a.a.a.a(historyPoint).trim();

                        queryUrl += (TextUtils.isEmpty(histroyJsonStr) ? "&trajs=" : "&trajs=" + histroyJsonStr);
                    }
                }
                // Per the existing comment, the whole query string is URL-encoded and posted as
                // the request body, so the endpoint receives the parameters in the body, not in
                // the URL.
                queryUrl = URLEncoder.encode(queryUrl, "utf-8"); //HTTP-POST, 对请求进行urlEncode
                
                Map<String, String> extension = new HashMap<>();
                // The retry header is sent only from the second attempt on. For example, a retry
                // count of 1 sends no header and a count of 2 sends the value 1.
                if (routeSearchRetryCount > 1) {
                    extension.put("DidiMap-Retry", String.valueOf(1));
                }
                response = NetUtil.doPost(baseUrl, queryUrl.getBytes("utf-8"), extension);
            }

            if (response == null || response.bytResponse == null || response.bytResponse.length == 0) {
                HWLog.log("nv", "get route return null");
                return null;
            }

        }
        else {
            // Order-route sources never serve type 4, the planRoute request, and sources 3 and 4
            // never serve type 5.
            if (type == 4) return null;
            if ((psgInfo.source == 3 || psgInfo.source == 4) && type == 5) return null;
            lastCheckTime = HWSystem.currentTime();
            // The gap is computed in whole seconds by long division before the float conversion.
            // For example, a type-5 request 10 s after the last type-6 request gives 10 and is
            // skipped, while a gap under one second gives 0 and is not skipped.
            float time = (lastCheckTime - lastRequestTime) / 1000;
            if (type == 5 && time > 0 && time <= 30) {
                return null;
            }

            // The order id and driver id from the data source are pushed to global state before
            // the request is built.
            NavUtil.setOrderId(psgInfo.orderId);

            navFlag.setTip(psgInfo.orderId);

            NavGlobalState.setDriverId(psgInfo.driverId);
            String oid = psgInfo == null || psgInfo.orderId == null ? "" : psgInfo.orderId;
            int stage = psgInfo == null ? 0 : psgInfo.orderStage;
            OrderRouteApi.DriverOrderRouteReq.Builder builder = OrderRouteApi.DriverOrderRouteReq.newBuilder().setOrderId(oid).setOrderStage(stage).setBizType(psgInfo == null ? 0 : psgInfo.bizType);
            // With options, which is the route-search case, the start point comes from the signed
            // request. Coordinates are sent as plain degrees, not scaled. Accuracy is multiplied
            // by 100, so 12 becomes 1200.
            if (options != null) {
                LatLng latLng = options.startPoint;
                float direction = options.direction;
                float speed = options.speed;
                int accuracy = options.accuracy;

                Basic.DoublePoint.Builder spotBuilder = Basic.DoublePoint.newBuilder();
                spotBuilder.setLat((float) latLng.latitude);
                spotBuilder.setLng((float) latLng.longitude);

                builder = builder.setStartPoint(spotBuilder.build())
                        .setStartPointSpeed((int) speed)
                        .setStartPointDirection((int) direction)
                        .setStartPointAccuracy((int) (accuracy * 100.0));
            } else if (!psgInfo.isValid()) {
                HWLog.log("nv", "null param ++ " + psgInfo.toString());
                return null;
            } else {
                Basic.DoublePoint.Builder spotBuilder = Basic.DoublePoint.newBuilder();
                spotBuilder.setLat((float) psgInfo.startPoint.latitude);
                spotBuilder.setLng((float) psgInfo.startPoint.longitude);

                builder = builder.setStartPoint(spotBuilder.build())
                        .setStartPointSpeed((int) psgInfo.startPoint.speed)
                        .setStartPointDirection((int) psgInfo.startPoint.direction)
                        .setStartPointAccuracy((int) (psgInfo.startPoint.accuracy * 100.0));
            }

            // Checked again because the options branch skips the first check, and the end point
            // below comes from the data source.
            if (!psgInfo.isValid()) {
                return null;
            }

            Basic.DoublePoint.Builder spotBuilder = Basic.DoublePoint.newBuilder();
            spotBuilder.setLat((float) psgInfo.endPoint.latitude);
            spotBuilder.setLng((float) psgInfo.endPoint.longitude);
            spotBuilder.setName(psgInfo.endName);
            spotBuilder.setUID(psgInfo.endUid);
            spotBuilder.setChooseFlag(psgInfo.endChooseFlag);
            builder = builder.setEndPoint(spotBuilder.build());

            // Event type: request type 3 gives 4, type 2 gives 1, and any other type gives 0 in
            // auto mode or 2 otherwise. Types 9, 5, 7, 6 and 8 then override it with 3, 5, 7, 6
            // and 8. For example, a plain background search (type 2) sends 1, and arrival (type 3)
            // sends 4.
            int eventType;
            if (type == 3) {
                eventType = 4;
            } else if (type == 2) {
                eventType = 1;
            } else {
                eventType = autoMode ? 0 : 2;
            }

            if (type == 9) {
                eventType = 3;
            } else if (type == 5) {
                eventType = 5;
            } else if (type == 7) {
                builder.setPsgMultiRouteTraceId(psgInfo == null || psgInfo.multiRouteTraceId == null ? "" : psgInfo.multiRouteTraceId);
                eventType = 7;
            } else if (type == 6) {
                eventType = 6;
            } else if (type == 8) {
                eventType = 8;
            }


            // Light navigation is flagged only while the section index is 0.
            if (navFlag.getSectionIndex() == 0) {
                builder = builder.setLightNavi(1);
            } else {
                builder = builder.setLightNavi(0);
            }

            builder = builder.setEventType(eventType);

            HWLog.log("navsdk", "calculate event type=" + eventType);
            if (event != null) {
                event[0] = eventType;
            }

            // For type-2 requests, the previous route id is parsed from the signed request's
            // routeId, so that value must be decimal or Long.valueOf throws.
            if (type == 2 && options != null) {
                builder = builder.setLastDiDiRouteId(Long.valueOf(options.routeId));
            }

            builder = builder.setTimestamp(HWSystem.currentTime())
                    .setImei("")
                    .setPhoneNum("");

            if (HawaiiConfig.isFishboneEnabled()) {
                queryUrl += "&fishbone=" + HawaiiConfig.getFishbone();
            }

            // The route-engine URL plus the accumulated query is also packed into the protobuf as
            // UTF-8 bytes.
            builder = builder.setRouteEngineReqPack(ByteString.copyFromUtf8(MapUrls.routeEngineUrl + queryUrl));


            // Sources 3 and 4 send version 6 with the travel id; other sources send version 5.
            if(psgInfo.source == 4 || psgInfo.source == 3){
                builder = builder.setVersion("6").setTraverId(psgInfo != null && psgInfo.travelId != null ? psgInfo.travelId : "")
                        ;
            }else{
                builder = builder.setVersion("5");
            }

            if(null != psgInfo.wayPoints){
                List<Basic.OdPoint> odPointList = new ArrayList<>();
                for(DriverRouteParam.WayPoint wayPoint : psgInfo.wayPoints){
                    if (wayPoint != null) {
                        Basic.OdPoint.Builder odBuilder = Basic.OdPoint.newBuilder();
                        Basic.DoublePoint.Builder pointBuilder = Basic.DoublePoint.newBuilder();
                        pointBuilder.setLat((float) wayPoint.position.latitude);
                        pointBuilder.setLng((float) wayPoint.position.longitude);
                        pointBuilder.setName(wayPoint.name);
                        pointBuilder.setUID(wayPoint.uid);
                        pointBuilder.setChooseFlag(wayPoint.chooseFlag);
                        odBuilder.setPoint(pointBuilder.build());
                        // A value of -1 in orderId, odType or pointType means the field is left
                        // unset in the protobuf.
                        if(wayPoint.orderId != -1){
                            odBuilder.setOrderId(wayPoint.orderId);
                        }
                        if(wayPoint.odType != -1){
                            odBuilder.setOdType(wayPoint.odType);
                        }
                        if(wayPoint.pointType != -1){
                            odBuilder.setPointType(wayPoint.pointType);
                        }
                        odPointList.add(odBuilder.build());
                    }
                }
                builder = builder.addAllOdPoints(odPointList);
            }
            // The driver id must be decimal: Long.valueOf throws otherwise, and the exception
            // leaves requestRoute to be reported by doRouteSearch.
            builder = builder.setTicket(psgInfo.ticket == null ? "" : psgInfo.ticket)
                             .setSdkmaptype("didi").setDidiVersion(psgInfo.didiVersion == null ? "" : psgInfo.didiVersion)
                             .setDriverId(Long.valueOf(psgInfo.driverId));
            OrderRouteApi.DriverConfig.Builder configBuilder = OrderRouteApi.DriverConfig.newBuilder();
            configBuilder.setAutoStartNavi(psgInfo.autoStartNavi);
            // When the data source names no navigation engine, a fixed default engine name is
            // sent.
            if (psgInfo.naviEngine == null) {
                configBuilder.setDefaultNaviEngine("didi-native");
            } else {
                configBuilder.setDefaultNaviEngine(psgInfo.naviEngine);
            }

            builder = builder.setConfig(configBuilder.build());

            // The same 20-point trajectory as in the query-path branch is attached, here as a
            // protobuf field rather than as a JSON query parameter.
            List<DIDILocation> dlocs = LocationCache.getInstance().getRecentLocations(20);
            List<LocationPoint> lps = null;
            if(dlocs != null && dlocs.size() != 0){
                lps = convertLocations(dlocs);
            }else{
                lps = NavUtil.getHistoryLocations();
            }
            if(lps != null && lps.size() > 0){
                HWLog.log("hw","histroyPoint = " + lps.toString());
                Basic.HisTraj historyPoint = buildHisTraj(lps);
                if (historyPoint != null) {
                    builder.setTrajs(historyPoint);
                }
            }

            OrderRouteApi.DriverOrderRouteReq ret = builder.build();
            HWLog.log("navsdk", "Request orderRoute doPost " + type);

            Map<String, String> extension = new HashMap<>();
            if (routeSearchRetryCount > 1) {
                extension.put("DidiMap-Retry", String.valueOf(1));
            }
            // The order-route URL is signed before posting, and the same retry header rule as the
            // query path applies.
            response = NetUtil.doPost(NavUtil.signUrl(MapUrls.orderRouteUrl), ret.toByteArray(), extension);

            if (response == null || response.bytResponse == null || response.bytResponse.length == 0) {
                return null;
            }

            // Only a successful type-6 request resets the timer that holds back later type-5
            // requests.
            if(type == 6){
                lastRequestTime = HWSystem.currentTime();
            }
        }

        if (response == null || response.bytResponse == null || response.bytResponse.length == 0) {
            return null;
        }

        // The current session, not necessarily the one psgInfo came from, parses the reply bytes
        // before they are returned. errorMessage is set to the charset name "utf-8".
        RouteDataSource session = getSession();
        if (session == null) return null;

        if (psgInfo.source != 5 && psgInfo.source != 6 && psgInfo.source != 7) {
            session.parse(response.bytResponse);

            RouteResponse result = new RouteResponse();
            result.routeData = response.bytResponse;
            result.errorMessage = "utf-8";
            return result;
        }

        session.parse(response.bytResponse);
        RouteResponse result = new RouteResponse();
        result.routeData = response.bytResponse;
        result.errorMessage = "utf-8";
        return result;
    }

    /**
     * Builds the history-trajectory protobuf: the first point as a scaled base, then per-point
     * time, direction, speed, accuracy, location strategy, satellite count and source, with
     * position offsets from each point to the one before. A null or empty list, or a null first
     * point, gives null. Null entries after the first add no values, so the offset lists can be
     * shorter than the per-point lists.
     */
    private Basic.HisTraj buildHisTraj(List<LocationPoint> lps) {
        List<Long> hisTimestamp = null;
        List<Integer> hisDirection = null;
        List<Integer> hisSpeed = null;
        List<Float> hisAccuracy = null;
        List<String> flpExt = null;
        List<Integer> satellitesNum = null;
        List<Basic.LocationSource> hisLocationSource = null;

        Basic.HisTraj.Builder trajsBuilder = null;
        List<Integer> dlats = null;
        List<Integer> dlngs = null;
        if (lps != null && lps.size() > 0) {
            LocationPoint gp = lps.get(0);
            if(gp == null){
                return null;
            }

            Basic.DoublePoint.Builder doublePoint = Basic.DoublePoint.newBuilder();
            if(doublePoint == null){
                return null;
            }
            // The base point is stored twice: as floats and as doubles, both in degrees times
            // 100000.
            doublePoint = doublePoint
                    .setLat((float) (gp.getLatitude() * 100000.0))
                    .setLng((float) (gp.getLongitude() * 100000.0))
                    .setDlng(gp.getLongitude() * 100000.0)
                    .setDlat(gp.getLatitude() * 100000.0);


            // 统计点串信息
            hisTimestamp = new ArrayList<Long>();
            hisDirection = new ArrayList<Integer>();
            hisSpeed = new ArrayList<Integer>();
            hisAccuracy = new ArrayList<Float>();
            flpExt = new ArrayList<>();
            satellitesNum = new ArrayList<>();
            hisLocationSource = new ArrayList<Basic.LocationSource>();
            dlats = new ArrayList<Integer>();
            dlngs = new ArrayList<Integer>();

            Basic.DiffGeoPoints.Builder diffGeoPointsBuilder = Basic.DiffGeoPoints.newBuilder();

            for (int i = 0; i < lps.size(); ++i) {
                Object o = lps.get(i);
                // The instanceof test also covers the null case, so null entries contribute no
                // time, speed or offset values.
                if (o != null && o instanceof LocationPoint) {
                    LocationPoint point = (LocationPoint) o;

                    hisTimestamp.add(point.getTime());
                    hisDirection.add((int) (point.direction));
                    hisSpeed.add((int) (point.getSpeed()));
                    hisAccuracy.add(point.getAccuracy());
                    flpExt.add(point.flpStrategy);
                    satellitesNum.add(point.satelliteNum);

                    Basic.LocationSource locationSource
                            = toLocationSource(point.getProvider());
                    hisLocationSource.add(locationSource);

                    // offsets to the previous point, in 1e-5 degrees times 100
                    if (i > 0 && lps.get(i) != null && lps.get(i - 1) != null) {
                        // The multipliers combine to 10^7 and the result is truncated to int. For
                        // example, a latitude change of 0.00001 degrees becomes 100, and a change
                        // of -0.000015 becomes -150.
                        double deltaLon = (lps.get(i).getLongitude() - lps.get(i - 1).getLongitude())
                                * 100000.0
                                * 100.0;

                        double deltaLat = (lps.get(i).getLatitude() - lps.get(i - 1).getLatitude())
                                * 100000.0
                                * 100.0;

                        dlats.add((int) deltaLat);
                        dlngs.add((int) deltaLon);
                    }
                }
            }


            diffGeoPointsBuilder.setBase(doublePoint.build());
            diffGeoPointsBuilder.addAllDlats(dlats);
            diffGeoPointsBuilder.addAllDlngs(dlngs);

            trajsBuilder = Basic.HisTraj.newBuilder();
            trajsBuilder.setHistoryTraj(diffGeoPointsBuilder.build());
            trajsBuilder.addAllHisTimestamp(hisTimestamp);
            trajsBuilder.addAllHisDirection(hisDirection);
            trajsBuilder.addAllHisSpeed(hisSpeed);
            trajsBuilder.addAllHisAccuracy(hisAccuracy);
            trajsBuilder.addAllFlpExt(flpExt);
            trajsBuilder.addAllSatellitesNum(satellitesNum);
            trajsBuilder.addAllHisLocationSource(hisLocationSource);

            return trajsBuilder.build();
        }

        return null;
    }

    /**
     * Lowercases the provider name and matches substrings in a fixed order: "gps" wins over "vdr",
     * so "gps_vdr" maps to GPS. Names with "wifi" or "cell" map to Network, and anything else to
     * Unknown.
     */
    private Basic.LocationSource toLocationSource(String gpsSource) {
        gpsSource = gpsSource.toLowerCase();
        if (gpsSource.contains("gps")) {
            return Basic.LocationSource.GPS;
        } else if (gpsSource.contains("vdr")) {
            return Basic.LocationSource.VDR;
        } else if (gpsSource.contains("wifi") || gpsSource.contains("cell")) {
            return Basic.LocationSource.Network;
        }

        return Basic.LocationSource.Unknown;
    }

    /**
     * Returns the value it was given, so callers can set and test the flag in one expression.
     */
    public boolean setStopped(boolean stopped) {
        this.stopped = stopped;
        return stopped;
    }

    /**
     * Read by searchWithRetry before each wait, so setting it ends the retry loop at the next
     * attempt.
     */
    public boolean isStopped() {
        return stopped;
    }

    /**
     * When route logging is on, it prefixes the bytes with the request type as 4 bytes and writes
     * them to binary log channel 1 under the given timestamp.
     */
    private static void logRouteBytes(byte[] data, int type, long elapsed) {
        if (HawaiiConfig.isRouteLogEnabled() && data != null) {
            byte[] dataLog = new byte[4 + data.length];
            System.arraycopy(ByteUtil.intToBytes(type), 0, dataLog, 0, 4);
            System.arraycopy(data, 0, dataLog, 4, data.length);

            HWLog.writeBinary((byte) 1, dataLog, elapsed);
        }
    }

    /**
     * When traffic logging is on, it writes the bytes unchanged to binary log channel 3 under the
     * given timestamp.
     */
    private static void logTrafficBytes(byte[] data, long elapsed) {
        if (HawaiiConfig.isTrafficLogEnabled()) {
            HWLog.writeBinary((byte) 3, data, elapsed);
        }
    }
}

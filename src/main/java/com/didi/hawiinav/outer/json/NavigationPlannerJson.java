/*
 * Plans driving routes and fetches live traffic for a navigation session. It builds requests,
 * sends them over HTTP and turns the byte responses into route and traffic objects. Route searches
 * enter through searchNavigationRoute or the yaw path doWayOutSearch; both reach
 * requestRouteWithScene, which builds a query string and passes it to requestRouteData. That
 * method either sends the query directly or wraps it in a protobuf order-route request, depending
 * on the downloader's source value. Traffic refreshes go through getTrafficRequest and
 * parseTrafficData, while the downloaders, the options stored by buildPlanPramaters, the user
 * point lists and the shared NavigationFlag carry state between calls.
 */
package com.didi.hawiinav.outer.json;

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
import com.didi.hawiinav.internal.ErrorReporter;
import com.didi.hawiinav.internal.MatchPoint;
import com.didi.hawiinav.internal.NavigationFlag;
import com.didi.hawiinav.internal.RoutePass;
import com.didi.hawiinav.internal.RouteParseResult;
import com.didi.hawiinav.internal.RouteParser;
import com.didi.hawiinav.internal.RouteSearchResult;
import com.didi.hawiinav.internal.SearchResponse;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.CoordinateUtils2;
import com.didi.hawiinav.common.utils.NaviLog;
import com.didi.hawiinav.core.model.car.NavVersion;
import com.didi.hawiinav.outer.navigation.AdaptRes;
import com.didi.hawiinav.outer.navigation.DriverInfo;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.outer.navigation.RouteDescriptor;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.travel.TravelSearchParam_V2;
import com.didi.map.MapApolloHawaii;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.common.utils.NetSeqUtils;
import com.didi.map.constant.NavUrls;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.TravelSearchParam;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.TrafficData;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.util.CrashTryCatcher;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.googlecode.protobuf.format.JsonFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import order_route_api_proto.Basic;
import order_route_api_proto.OrderRouteApi;

/**
 * The downloader getters and setters synchronize on the instance, and doWayOutSearch waits on the
 * same monitor between retries.
 */
public class NavigationPlannerJson
{
    /**
     * Primary downloader. Its doParamGet result chooses URLs, the request path in requestRouteData
     * and many request fields.
     */
    private OnNavigationDataDownloaderJson routeDownloader;
    private OnNavigationDataDownloaderJson defaultRouteDownloader;//备用的路由下载器
    /**
     * searchFeature, avoidHighway, avoidTolls and mVehicle are written only by buildPlanPramaters
     * and read again by doWayOutSearch_inner, so a yaw search repeats the options of the most
     * recent planned search.
     */
    private int searchFeature;
    private boolean avoidHighway;
    private boolean avoidTolls;
    private String mVehicle;

    /**
     * On the protobuf request path, when no more specific request type applies, true selects event
     * type 0 and false selects event type 2.
     */
    private boolean firstRoute = true;

    /**
     * busUserPoints is a list owned by this object and filled by setBusUserPoints;
     * userAttachPoints is the caller's list, kept by reference.
     */
    private List<LatLng> busUserPoints = null;
    private List<NavigationGpsDescriptor> userAttachPoints = null;

    private final NavigationWrapper_V2 navigationWrapper;
    private final NavigationFlag navigationFlag;
    /**
     * Read by doWayOutSearch to stop retrying while code 30009 keeps coming back without routes.
     */
    private boolean cancel = false;

    /**
     * lastSearchTime is stamped on every protobuf-path request. lastRequestTime is stamped only
     * after a type-6 request there succeeds, and a type-5 request within 30 s of it is dropped.
     */
    private long lastSearchTime = 0;
    private long lastRequestTime = 0;
    private int lastRetCode = -1;


    /**
     * Bound to the main looper; route responses post their extend event data to the wrapper
     * through it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public NavigationPlannerJson(NavigationWrapper_V2 wrapper, boolean boDolphin)
    {
        // Shares the wrapper's NavigationFlag, so the car position, attached position and bind
        // data recorded during navigation show up in request URLs. Without a wrapper, a standalone
        // flag is created.
        this.navigationWrapper = wrapper;
        if (wrapper != null) {
            navigationFlag = wrapper.getNavigationFlag();
        } else {
            navigationFlag = new NavigationFlag(boDolphin);
        }
        
    }

    /**
     * 获取当前的路由请求下载器<br>
     * 如果当前的下载器为null，则返回默认的下载器
     */
    public synchronized OnNavigationDataDownloaderJson getRouteDownloader()
    {
        // getDefaultRouteDownloader applies the reverse preference; either getter returns null
        // only when neither downloader is set.
        if (routeDownloader != null) {
            return routeDownloader;
        } else {
            if (defaultRouteDownloader !=null){
                return defaultRouteDownloader;
            }
        }
        return null;
    }

    /**
     * Prefers the default downloader and falls back to the primary one; requestRouteWithScene uses
     * it when isUseDefaultDownloader is true.
     */
    public synchronized OnNavigationDataDownloaderJson getDefaultRouteDownloader(){
        if (defaultRouteDownloader!=null){
            return defaultRouteDownloader;
        } else {
            if (routeDownloader!=null){
                return routeDownloader;
            }
        }
        return null;
    }


    /**
     * 设置路由下载器，该下载器将被用于请求路由数据
     */
    public synchronized void setDownloader(OnNavigationDataDownloaderJson routeDownloader)
    {
        this.routeDownloader = routeDownloader;
    }

    public synchronized void setDefaultDownloader(OnNavigationDataDownloaderJson defaultRouteDownloader){
        this.defaultRouteDownloader = defaultRouteDownloader;
    }

    /**
     * 设置是否是第一次请求路由
     */
    public void setIsFirstRoute(boolean first){
        firstRoute =first;
    }

    public void setBusUserPoints(List<LatLng> userPoints)
    {
        // Previous points are dropped first, so a null or empty argument leaves the list empty
        // rather than unchanged.
        if (busUserPoints != null) {
            busUserPoints.clear();
        }
        if (userPoints == null || userPoints.size() == 0) {
            return;
        }
        if (busUserPoints == null) {
            busUserPoints = new ArrayList<LatLng>();
        }

        // The elements are copied into this object's own list, so adding to or removing from the
        // caller's list later does not change requests.
        busUserPoints.addAll(userPoints);
    }

    public void setUserAttachPoints(List<NavigationGpsDescriptor> attachPoints) {
        // The previously stored list object is emptied before it is replaced; because it is held
        // by reference, it is emptied for every holder. The new list, null included, is stored as
        // given.
        if (userAttachPoints != null) {
            userAttachPoints.clear();
        }

        userAttachPoints = attachPoints;
    }


    /**
     * 执行搜索路径
     */
    public AdaptRes searchNavigationRoute(Context context, LatLng from, LatLng to, float fAngle,
            boolean is_avoid_highway, boolean is_avoid_tolls,
            boolean boShortestTimeOrShortestDistance, boolean boMultiRoutes,
            List<LatLng> listwaypoint, int gpsAccury, float gpsSpeed, String vehicle,int searchType, int passfork,
            String routeScene, long lastOnlineRouteId,boolean isUseDefaultDownloader,
                  int retryCount) throws Exception
    {
        // rt 4 only appears in the log; the request type actually sent comes from searchType
        // inside requestRouteWithScene, and isWayout false selects the planning branch of the URL.
        NavigationPlanParamWrapperJson param = buildPlanPramaters(from, to, fAngle, is_avoid_highway, is_avoid_tolls, boShortestTimeOrShortestDistance,
        boMultiRoutes, listwaypoint, gpsAccury, gpsSpeed, vehicle);

        SearchResponse result = this.requestRouteWithScene(4, param, false, searchType, passfork,
                routeScene,lastOnlineRouteId,isUseDefaultDownloader,retryCount);

        // Sources 5 to 8 are labelled "heat" for the first-route tracking events. Any other
        // source, or a missing downloader or missing parameters, leaves the label null.
        OnNavigationDataDownloaderJson downloaderJson = getRouteDownloader();
        String ordertype =null;
        if(downloaderJson!=null) {
            DriverRouteParamReq req2 = downloaderJson.doParamGet();
            if(req2!=null&&(req2.source==5||req2.source==6
                   ||req2.source==7||req2.source==8)) {

               ordertype= "heat";
            }
        }

        // A null response comes from any abort along the request chain, such as no downloader, an
        // empty URL, no start point, or a failed or empty network reply. Only the first route
        // search (searchType 0) is tracked as failed.
        if (result == null) {
            if(searchType==0){
                NavigationGlobal.GlobalOmega.trackFirstRouteRequestFailed(ordertype,"");
            }
            return null;
        }

        if(searchType==0){
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestSuccess(String.valueOf(result.retCode),ordertype);
        }

        RouteSearchResult res = (RouteSearchResult) result.result;


        AdaptRes adaptRes = new AdaptRes();
        adaptRes.navigationData = result.navigationData;
        adaptRes.msg = result.msg;
        adaptRes.retCode = result.retCode;
        // The code, message and raw data are passed on even when no parsed result exists, for
        // example when the server body carried only a code.
        if (res == null) {
            return adaptRes;
        }

        try {
            // Type 7 gives an empty, non-null route list, while every other non-route type leaves
            // routes null, so callers can tell the two apart.
            if (res.type == 7) {
                adaptRes.routes = new ArrayList<RouteDescriptor>(0);
                return adaptRes;
            }
            if (res.type != 2) {
                return adaptRes;
            }

            if (res.routes == null) {
                return adaptRes;

            }

            int isize = res.routes.size();
            if (isize == 0) {
                return adaptRes;
            }

            ArrayList<RouteDescriptor> listRoute = new ArrayList<RouteDescriptor>(isize);
            for (int i = 0; i < isize; i++) {
                com.didi.hawiinav.route.data.Route route = res.routes.get(i);
                // Null entries are skipped, so the returned list can be shorter than res.routes.
                if (route == null) {
                    continue;
                }
                RouteDescriptor naviroute = new RouteDescriptor(route);
                listRoute.add(naviroute);
            }
            adaptRes.routes = listRoute;
        } catch (Exception e) {
            // A conversion error is rethrown only when the server sent no message. When a message
            // exists, the partly filled result is returned and the error is logged.
            if (TextUtils.isEmpty(adaptRes.msg)) {
                throw e;
            }
            CrashTryCatcher.logCrash(e);
        }
        return adaptRes;
    }
    
    public NavigationPlanParamWrapperJson buildPlanPramaters(LatLng from, LatLng to, float fAngle,
            boolean is_avoid_highway, boolean is_avoid_tolls,
            boolean boShortestTimeOrShortestDistance, boolean boMultiRoutes,
            List<LatLng> listwaypoint, int gpsAccury, float gpsSpeed,String vehicle){

        // These fields outlive this call and are reused by doWayOutSearch_inner for later yaw
        // searches.
        avoidHighway = is_avoid_highway;
        avoidTolls = is_avoid_tolls;
        mVehicle = vehicle;

        Poi fromPoi = new Poi();
        fromPoi.point = new LatLng(from);

        Poi toPoi = new Poi();
        toPoi.point = new LatLng(to);


        // For example, true gives feature 0 and false gives feature 2.
        int iFeature = boShortestTimeOrShortestDistance ? 0 : 2;

        this.searchFeature = iFeature;
        ArrayList<RoutePass> listPass = null;
        // Null waypoints are skipped, and a null or empty list leaves listPass null rather than
        // empty.
        if (listwaypoint != null) {
            int iwaysize = listwaypoint.size();
            if (iwaysize > 0) {
                listPass = new ArrayList<RoutePass>();
                for (int i = 0; i < iwaysize; i++) {
                    LatLng waypt = listwaypoint.get(i);
                    if (waypt == null) {
                        continue;
                    }
                    Poi poiPass = new Poi();
                    poiPass.point = new LatLng(waypt);
                    RoutePass passPara = new RoutePass(poiPass);
                    listPass.add(passPara);
                }
            }
        }

        // The yaw call in doWayOutSearch_inner fills certain slots with 40, the two route ids and
        // passIndex; a planned search fills those same slots with 0, empty strings and 0.
        NavigationPlanParamWrapperJson param = new NavigationPlanParamWrapperJson(fromPoi, toPoi,
                searchFeature, avoidHighway, avoidTolls, 0, "", fAngle, "", "", 0,
                boMultiRoutes, listPass, mVehicle);
        param.setLocationAccury(gpsAccury);
        param.setVolecity(gpsSpeed);
        // The wrapper's userPoints are reset and refilled with fresh LatLng copies from
        // busUserPoints, so each request reflects the latest setBusUserPoints call.
        param.userPoints.clear();

        if (busUserPoints != null) {
            int iUserPtSize = busUserPoints.size();
            for (int i = 0; i < iUserPtSize; i++) {
                LatLng geo = new LatLng(busUserPoints.get(i));
                param.userPoints.add(geo);
            }
        }

        if (userAttachPoints != null) {
            // The wrapper's attach points are overwritten only when a list is stored; a null field
            // leaves the wrapper's own value.
            param.userAttachPoints = userAttachPoints;
        }
        return param;
    }

    /**
     * Repeats the yaw search while the controller flag is 0 and the server answers 30009 without
     * routes, waiting up to 3 s between tries. The loop ends when routes arrive, on cancel, on
     * interrupt, or on any other outcome. For example, two empty 30009 replies followed by a
     * code-0 reply cause three inner searches and up to two waits.
     */
    public AdaptRes doWayOutSearch(int biDriverController, com.didi.hawiinav.route.data.Route mOriginalRoute, com.didi.hawiinav.route.data.Route mCurrentRoute,
                             int searchType, long lastOnlineRouteId,
                             int retryCount,
                             NavigationGpsDescriptor fromLocation, int passIndex) {
        while (true) {
            AdaptRes result = doWayOutSearch_inner(mOriginalRoute, mCurrentRoute, searchType, lastOnlineRouteId, retryCount, fromLocation, passIndex);

            if (biDriverController == 0 && result != null && result.retCode == 30009) {
                if ((result.routes != null && result.routes.size() > 0) || isCancel()) {
                    return result;
                }
                try {
                    synchronized (this) {
                        // wait releases the monitor, so a notify on this object or the timeout
                        // resumes the loop. On interrupt, the flag is restored and the current
                        // result is returned.
                        wait(3000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return result;
                }

            } else {
                // This branch is reached for a null result, for any code other than 30009, or when
                // biDriverController is non-zero; code 31005 is tracked as a route failure before
                // returning.
                if (result!=null&&result.retCode==31005){

                    NaviLog.trackRouteFailed();

                }
                return result;
            }
        }

    }


    /**
     * 解析实时路况数据
     */
    public NavigationData parseTrafficData(String routeId, byte[] serverResponData) {
        // Returns null when the bytes fail to parse or the server ret is non-zero. A protobuf
        // parse error is only printed, leaving result null.
        final NavigationData navigationData = new NavigationData();
        OrderRouteApi.TrafficStatusRes result = null;
        try {
            result = OrderRouteApi.TrafficStatusRes.parseFrom(serverResponData);
        } catch (InvalidProtocolBufferException e1) {
            e1.printStackTrace();
        }

        if (result != null && result.getRet() == 0) {


            // ETA lists are kept for the main route and, for each optional route, keyed by that
            // route's id.
            navigationData.expireTime = result.getRainbowExpireTimeMS();
            navigationData.serverTimestamp = result.getServerTimestampNS();
            if (result.getEtasList() != null) {
                navigationData.etas = result.getEtasList();
            }
            if (result.getOpRouteResCount() > 0) {
                navigationData.trafficEtas = new ArrayList<NavigationData.TrafficEta>(2);
                for (Basic.OptionalRouteRes routeRes : result.getOpRouteResList()) {
                    NavigationData.TrafficEta trafficEta = new NavigationData.TrafficEta();
                    trafficEta.routeId = routeRes.getRouteId();
                    trafficEta.etaSeconds = routeRes.getEtaSecList();
                    navigationData.trafficEtas.add(trafficEta);
                }
            }
            if(result.getEvent()!=null){
                HWLog.i("hw","setTrafficEventData size="+result.getEvent().size());
                // Event, extend and navi-event payloads are stored as raw byte arrays; only the
                // navi-event bytes are decoded here, by TrafficDataParser below.
                navigationData.trafficEvent = result.getEvent().toByteArray();
            }
            if(result.getExtendData() != null) {
                HWLog.i("navsdk","extendData="+result.getExtendData().size());
                navigationData.extendData = result.getExtendData().toByteArray();
            }
            if (result.getNaviEvents() != null) {
                navigationData.data = result.getNaviEvents().toByteArray();
                HWLog.i("hw","Get TrafficData FromServer "+navigationData.data.length);
                long timeStamp = HWSystem.currentTime();
                HWLog.i("pblog","pblog3 save time:"+HWSystem.currentTime());
                // One timestamp goes both into the binary log and into pblogTimeStamp, so the two
                // carry the same value.
                logTrafficBinary(navigationData.data, timeStamp);
                navigationData.pblogTimeStamp = timeStamp;
            }


            // The data is marked as parsed before routes are split out, whether or not any routes
            // are found.
            navigationData.hasParse = true;

            // Each parsed route whose id equals routeId becomes parseData, and every other route
            // is added to optionRouteParseDatas. For example, routes 11, 22 and 33 with routeId
            // "22" give parseData for route 22 and two optional entries.
            RouteSearchResult routeret = TrafficDataParser.parse(navigationData.data);
            if (routeret.routes != null && routeret.routes.size() > 0) {
                navigationData.optionRouteParseDatas = new ArrayList<TrafficData>();
                for (int i = 0; i < routeret.routes.size(); i++) {
                    com.didi.hawiinav.route.data.Route rt = routeret.routes.get(i);
                    if (rt.getRouteId().equals(routeId)) {
                        navigationData.parseData = new TrafficData();
                        navigationData.parseData.rgdata = rt.rgdata;
                        navigationData.parseData.traffics = rt.traffics;
                        navigationData.parseData.trafficsRouteId = rt.getRouteId();
                    } else {
                        TrafficData trafficData = new TrafficData();
                        trafficData.rgdata = rt.rgdata;
                        trafficData.traffics = rt.traffics;
                        trafficData.trafficsRouteId = rt.getRouteId();
                        navigationData.optionRouteParseDatas.add(trafficData);
                    }
                }
            }
            return navigationData;
        }
        return null;
    }

    public byte[] doSearchTrafficDataTest(String routeId, boolean isNeedTraffic, boolean hasMJOEvent,HashMap<Long,MatchPoint> matchPoints) {
        // Builds the request and chooses the URL exactly as doSearchTrafficData does, but returns
        // the raw response bytes unparsed. It returns null for an empty request, a missing
        // downloader or missing parameters, a network failure, or an empty body.
        byte[] reqData = getTrafficRequest(routeId, isNeedTraffic, hasMJOEvent,matchPoints);
        if (reqData == null || reqData.length == 0) {
            return null;
        }

        if (getRouteDownloader() == null) {
            return null;
        }

        DriverRouteParamReq paramReq = getRouteDownloader().doParamGet();
        if (paramReq == null) {
            return null;
        }

        String url;
        // Source 10000 selects one traffic URL constant, and every other source uses the other.
        if (getRouteDownloader().doParamGet().source == 10000) {
            url = NavUrls.DidiDolphinTrafficUrl;
        } else {
            url = NavUrls.DidiPassengerTrafficUrl;
        }

        try {
            // Common query parameters are appended to the URL before the protobuf bytes are
            // posted.
            url = NavigationGlobal.appendCommonParam(url);
            NetUtil.NetResponse response = NetUtil.doPost(url, reqData);
            if (response == null || response.bytResponse == null || response.bytResponse.length == 0) {
                return null;
            }

            return response.bytResponse;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取实时路况信息
     *
     * @param routeId   主路由ID
     * @param optionalRouteIds  备选路由的所有ID
     */
    public NavigationData doSearchTrafficData(String routeId, boolean isNeedTraffic, boolean hasMJOEvent, HashMap<Long,MatchPoint> optionalRouteIds) {
        byte[] reqData = getTrafficRequest(routeId,isNeedTraffic,hasMJOEvent,optionalRouteIds);
        if (reqData == null || reqData.length == 0) {
            return null;
        }

        if(getRouteDownloader()==null){
            return null;
        }

        DriverRouteParamReq paramReq = getRouteDownloader().doParamGet();
        if(paramReq==null) {
            return null;
        }

        String url;
        if (getRouteDownloader().doParamGet().source == 10000) {
            url = NavUrls.DidiDolphinTrafficUrl;
        } else {
            url = NavUrls.DidiPassengerTrafficUrl;
        }

        try {
            url = NavigationGlobal.appendCommonParam(url);
            NetUtil.NetResponse response = NetUtil.doPost(url, reqData);
            if (response == null || response.bytResponse == null || response.bytResponse.length == 0) {
                return null;
            }
            NavigationData data = parseTrafficData(routeId, response.bytResponse);
            if (data != null) {
                // hasExtendData follows isNeedTraffic, the same value that sets noNeedRainbow in
                // the request.
                data.hasExtendData = isNeedTraffic;
            }
            return data;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes a TrafficStatusReq for the given main route id. It returns null when routeid is
     * empty, no downloader exists, or no credential string is found. routeid must parse as a long,
     * otherwise Long.valueOf throws.
     */
    public byte[] getTrafficRequest(final String routeid, boolean isNeedTraffic,boolean hasMJOEvent, HashMap<Long,MatchPoint> optionalRouteIds){
        final OnNavigationDataDownloaderJson downloaderJson = getRouteDownloader();

        if (TextUtils.isEmpty(routeid) || downloaderJson == null) {
            return null;
        }

        OrderRouteApi.TrafficStatusReq.Builder builder = OrderRouteApi.TrafficStatusReq.newBuilder();

        DriverRouteParamReq urlparam = downloaderJson.doParamGet();

        // The downloader's ticket value is used when it is non-empty. Otherwise the global driver
        // value is used, and when neither exists the request is abandoned and the error tracked.
        if (urlparam != null && urlparam.ticket != null && !urlparam.ticket.equals("")) {
            builder = builder.setTicket(urlparam.ticket);
        } else {
            String strTicket = NavigationGlobal.getDriverTicket();
            if (strTicket == null || strTicket.equals("")) {
                NaviLog.trackError("driverTicket is null,server return 20002");
                HWLog.i("nv","token get failed");
                return null;
            }
            builder = builder.setTicket(strTicket);
        }

        DriverRouteParamReq param = downloaderJson.doParamGet();

        if (param != null) {
            builder = builder.setBizType(param.bizType);

            // Mission data is requested only for bizType 1000, following the ApolloHawaii switch.
            if(param.bizType== 1000){
                builder = builder.setNeedMission(ApolloHawaii.isNeedMission);
            }
        }

        builder = builder.setNgVersion(NavVersion.ngVersion);

        builder = builder.setRouteId(Long.valueOf(routeid))
                .setSdkmaptype("didi")
                .setVersion("6")
                .setRouteEngineType("didi");

        // Each map key is listed as an optional route id. Only entries with a match point also get
        // an OptionalRouteReq carrying that point, its accuracy, angle, speed and previous point
        // index.
        if (optionalRouteIds != null && optionalRouteIds.size() > 0) {
            Iterator<Map.Entry<Long,MatchPoint>> iterator = optionalRouteIds.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long,MatchPoint> map = iterator.next();

                if(map.getKey()!=null) {
                    builder.addOptionalRouteIds(map.getKey());
                }

                MatchPoint matchPoint = map.getValue();
                if(matchPoint!=null) {
                    Basic.OptionalRouteReq.Builder optionalRouteReqBuilder = Basic.OptionalRouteReq.newBuilder();

                    optionalRouteReqBuilder.setRouteId(map.getKey());

                    Basic.DoublePoint.Builder dBuilder = Basic.DoublePoint.newBuilder();
                    // Coordinates are multiplied by 100000 and stored as float; for example,
                    // latitude 39.90123 becomes 3990123.0.
                    Basic.DoublePoint doublePoint = dBuilder.setLat((float) (matchPoint.attached.latitude * 100000.f))
                            .setLng((float) (matchPoint.attached.longitude * 100000.f))
                            .build();
                    //状态：当前导航的坐标点信息。
                    Basic.NaviStatus naviStatus = Basic.NaviStatus.newBuilder()
                            .setPosition(doublePoint)
                            .setAccuracy(matchPoint.locationAccuracy)
                            .setAngle(matchPoint.angle)
                            .setCoorStart(matchPoint.prePointIndex)
                            .setSpeed(matchPoint.velocity)
                            .build();

                    optionalRouteReqBuilder.setStatus(naviStatus);

                    builder.addOpRoutes(optionalRouteReqBuilder.build());
                }
            }
        }
        // noNeedRainbow is set to the inverse of isNeedTraffic, and showEvent is set true on every
        // request.
        builder = builder.setIsNavi(2);
        builder = builder.setNoNeedRainbow(!isNeedTraffic).setShowEvent(true);

        // The main route status uses the car position and car index from the shared
        // NavigationFlag, scaled the same way as the optional routes.
        LatLng geoPoints = navigationFlag.getCarPosition();

        Basic.DoublePoint.Builder dBuilder = Basic.DoublePoint.newBuilder();
        Basic.DoublePoint doublePoint = dBuilder.setLat((float) (geoPoints.latitude * 100000.f))
                .setLng((float) (geoPoints.longitude * 100000.f))
                .build();
        //状态：当前导航的坐标点信息。
        Basic.NaviStatus naviStatus = Basic.NaviStatus.newBuilder()
                .setCoorStart(navigationFlag.getCarindex()).setPosition(doublePoint).build();

        builder = builder.setStatus(naviStatus);

        builder.setNeedMjo(hasMJOEvent);

        // Without downloader parameters, the park version is 0.
        int parkVersion = param != null ? getParkVersion(param.bizType, param.orderId) : 0;
        builder.setParkVersion(parkVersion);

        builder.setDidiVersion(navigationFlag.getDidiVersion() != null ? navigationFlag.getDidiVersion() : "");
        builder.setOS(Basic.enumOSType.Android);


        boolean driverRole = "driver".equals("passenger");
        OrderRouteApi.TrafficStatusReq.Builder builder5;
        if (driverRole) {
            builder5 = builder.setRole(1);// INT32  1: 司机 2：乘客
            try {
                Long i = Long.valueOf(param.driverId);
                builder5 = builder5.setDriverId(i);
            } catch (Exception e) {
            }
        } else {
            builder5 = builder.setRole(2);
            try {
                Long i = Long.valueOf(param.driverId);
                builder5 = builder5.setPassengerId(i);
            } catch (Exception e) {
            }
        }

        HWLog.i("park_v", "NavigationPlannerJson--getTraffic--:" + (param != null ? param.bizType : 0) + " source:" + (param != null ? param.source : 0) + " parkVersion:" + parkVersion);

        OrderRouteApi.TrafficStatusReq result = builder5.build();

        return result.toByteArray();
    }

    /**
     * Maps business type and order id to a park version. 30023 gives 1; otherwise an empty order
     * id gives 0, and a non-empty one gives 1 except for type 259, which gives 0. For example,
     * biztype 5 with order "abc" gives 1, while biztype 259 with the same order gives 0.
     */
    private int getParkVersion(int biztype, String orderId) {
        if (30023 == biztype) {
            return 1;
        } else if (!TextUtils.isEmpty(orderId)) {
            if (259 == biztype) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

    /**
     *
     * @param passIndex:当前路线上导航到的所在节点in
     */
    public AdaptRes doWayOutSearch_inner(com.didi.hawiinav.route.data.Route mOriginalRoute, com.didi.hawiinav.route.data.Route mCurrentRoute,
                                   int searchType, long lastOnlineRouteId,
                                   int retryCount,
                                   NavigationGpsDescriptor fromLocation, int passIndex) {
        // Searches a new route after the car leaves the current one. Searches 6 and 8 start from
        // the route-attached position in NavigationFlag instead of the raw location, though
        // fromLocation still supplies direction, accuracy and speed.
        LatLng geoFrom = new LatLng(fromLocation.getLatitude(), fromLocation.getLongitude());
        if (searchType == 6 || searchType == 8) {
            geoFrom = navigationFlag.getAttachedPosition();
        }

        Poi fromPoi = new Poi();
        fromPoi.point = geoFrom;

        ArrayList<RoutePass> listPass = new ArrayList<RoutePass>();

        // Only pass points with an index beyond passIndex are sent again. For example, pass points
        // at indexes 10 and 50 with passIndex 30 keep only the second.
        int iwaysize = mOriginalRoute.getPassPointCount();
        if (iwaysize > 0) {

            listPass = new ArrayList<RoutePass>();
            for (int i = 0; i < iwaysize; i++) {
                com.didi.hawiinav.route.data.RoutePassPoint routePoint = mOriginalRoute.getPassPoint(i);
                if (routePoint == null) {
                    continue;
                }
                if (routePoint.pointIndex > passIndex) {
                    Poi poiPass = new Poi();
                    poiPass.point = routePoint.point;
                    poiPass.name = routePoint.name;
                    RoutePass passPara = new RoutePass(poiPass);
                    listPass.add(passPara);
                }

            }
        }

        // The destination comes from the current route, while the original route supplies its id,
        // args and pass points. The feature, avoidance and vehicle values are the ones stored by
        // the last buildPlanPramaters call.
        WayOutPlanParamWrapperJson param = new WayOutPlanParamWrapperJson(fromPoi, mCurrentRoute.getDestination(),
                searchFeature, avoidHighway, avoidTolls, 40, "", fromLocation.direction,
                mOriginalRoute.getRouteId(),
                mCurrentRoute.getRouteId(), passIndex, false, listPass, mVehicle);
        param.setLocationAccury((int) fromLocation.accuracy);
        param.setVolecity(fromLocation.velocity);
        param.setArgs(mOriginalRoute.args);
        if (mCurrentRoute.extraInfo != null) {
            param.setExtraParam(mCurrentRoute.extraInfo.extraParam);
        }

        param.userPoints.clear();

        if (busUserPoints != null) {
            int iUserPtSize = busUserPoints.size();
            for (int i = 0; i < iUserPtSize; i++) {
                LatLng geo = new LatLng(busUserPoints.get(i));
                param.userPoints.add(geo);
            }
        }

        SearchResponse result = null;
        try {
            // rt 9 only appears in the log. isWayout true selects the yaw branch of URL building,
            // and passfork is fixed at 1.
            result = requestRouteSimple(9, param, true, searchType, 1, lastOnlineRouteId, retryCount);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        if (result == null) {
            return null;
        }


        RouteSearchResult res = null;
        if (result.result != null && result.result instanceof RouteSearchResult) {
            res = (RouteSearchResult) result.result;
        }
        // Code 30009 without routes, and code 31005, each return a result holding only the code;
        // doWayOutSearch uses it to retry or to track the failure.
        if (result != null && result.retCode == 30009 && (res == null || res.routes == null || res.routes.size() <= 0)) {
            AdaptRes adaptRes = new AdaptRes();
            adaptRes.retCode = result.retCode;
            return adaptRes;
        }
        if (result!=null&&result.retCode==31005){
            AdaptRes adaptRes = new AdaptRes();
            adaptRes.retCode = result.retCode;
            return adaptRes;
        }
        res = (RouteSearchResult) result.result;

        AdaptRes adaptRes = new AdaptRes();
        if (result != null) {
            adaptRes.msg = result.msg;
            adaptRes.retCode = result.retCode;
        }
        if (res == null) {

            return adaptRes;
        }

        try {
            if (res.type == 7) {
                adaptRes.routes = new ArrayList<RouteDescriptor>(0);
                return adaptRes;
            }
            // Unlike searchNavigationRoute, an unknown type, a null route list or an empty list
            // gives null here, and both types 2 and 6 are accepted.
            if (res.type != 2 && res.type!=6) {
                return null;
            }

            if (res.routes == null) {
                return null;

            }

            int isize = res.routes.size();
            if (isize == 0) {
                return null;
            }

            ArrayList<RouteDescriptor> listRoute = new ArrayList<RouteDescriptor>(isize);
            for (int i = 0; i < isize; i++) {
                com.didi.hawiinav.route.data.Route route = res.routes.get(i);
                if (route == null) {
                    continue;
                }
                RouteDescriptor naviroute = new RouteDescriptor(route);
                listRoute.add(naviroute);

            }
            adaptRes.routes = listRoute;
        } catch (Exception e) {

        }
        return adaptRes;
    }


    /**
     *
     * @param rt 请求类型（仅用于日志）
     */
    private SearchResponse requestRouteSimple(int rt, NavigationPlanParamWrapperJson param, boolean isWayout,
            int searchType, int passfork, long lastOnlineRouteId, int retryCount) throws Exception
    {
        // Searches without a route scene and always uses the primary-first downloader lookup.
        return requestRouteWithScene(rt, param, isWayout, searchType,
                passfork, null, lastOnlineRouteId,false, retryCount);
    }

    private SearchResponse requestRouteWithScene(int rt, NavigationPlanParamWrapperJson param, boolean isWayout,
            int searchType, int passfork, String routeScene, long lastOnlineRouteId,boolean isUseDefaultDownloader,
          int retryCount) throws Exception
    {
        // The default-first lookup is used only when asked for. Either way, a null downloader or a
        // null param ends the search with an error report.
        final OnNavigationDataDownloaderJson downloaderJson = isUseDefaultDownloader?getDefaultRouteDownloader():getRouteDownloader();

        if (param == null || downloaderJson == null) {
            ErrorReporter.report(null, "search", "param == null || mDownloader == null");
            return null;
        }

        // The base URL comes from the parameter wrapper, given the yaw flag, the search type and
        // the downloader's parameters; an empty URL aborts the search.
        String url = param.getUrl(isWayout, searchType, downloaderJson.doParamGet());
        if (StringUtil.isEmpty(url)) {
            ErrorReporter.report(null, "search", "url== null");
            return null;
        }

        // rType is the request type handed to requestRouteData. It starts at 2 for yaw and 1
        // otherwise, then searchType overrides it: 20001 stays 20001, 7 gives 7 and 3 gives 9, and
        // further down 5, -5, 6 and 8 set their own value. For example, a planning search with
        // searchType 3 sends 9, which the protobuf path turns into event type 3.
        int rType = isWayout ? 2 : 1;
        TravelSearchParam_V2 trparam = buildTravelParam(param);

        if(20001 == searchType) {
            rType = 20001;
        }else if(searchType!=0){
            if (7 == searchType) {
                rType = 7;
            } else if (3 == searchType) {
                rType = 9;
            }
        }
        // Without a start point no travel parameter exists, and the search ends with null.
        if (trparam == null) {
            return null;
        }
        url = trparam.packageUrl(url);

        LatLng carpos = navigationFlag.getCarPosition();
        if (!isWayout) {
            // The first search (searchType 0) always sends lastrouteid 0 and a zero current point,
            // whatever value was passed in.
            if (searchType == 0) {
                lastOnlineRouteId = 0;
            }

            url = url + "&lastrouteid=" + lastOnlineRouteId;//添加请求的主路线ID
            
            if (searchType == 0) {
                url = url+"&curpoint=" + 0 + "," + 0 + "," + 0;
                url = url + "&passfork=" + passfork;
            
            } else if (searchType == 5) {

                rType = 5;

                if(carpos!=null) {
                    // The current point is the car position converted by CoordinateUtils2,
                    // followed by the car index; it is left out when no car position is known.
                    Point carPoint = CoordinateUtils2.toPoint(carpos);
                    url = url + "&curpoint=" + carPoint.x + "," + carPoint.y + "," + navigationFlag.getCarindex();
                }
                url+= "&passfork=" + passfork;
                if (routeScene != null) {
                    url+= "&routescene=" + routeScene;
                }
            } else if (searchType == -5) {
                // Appends the same fields as searchType 5 but keeps a negative rType.
                // requestRouteData receives the absolute value, so both reach request type 5,
                // while the binary log records -5.
                rType = -5;
                if(carpos != null) {
                    Point carPoint = CoordinateUtils2.toPoint(carpos);
                    url = url + "&curpoint=" + carPoint.x + "," + carPoint.y + "," + navigationFlag.getCarindex();
                }
                url += "&passfork=" + passfork;
                if (routeScene != null) {
                    url+= "&routescene=" + routeScene;
                }
            }
        } else {

            url = url + "&lastrouteid=" + lastOnlineRouteId;
            // Yaw searches 6 and 8 report the attached position both as the current point and as
            // the last bind position, with attached time and distance. Other yaw searches send the
            // stored last bind data and the yaw type.
            if (searchType == 6 || searchType == 8) {
                rType = searchType;
                if (navigationFlag.getAttachedPosition() != null) {

                    Point pt = CoordinateUtils2.toPoint(navigationFlag.getAttachedPosition());

                    url = url + "&curpoint=" + pt.x + "," + pt.y + "," + navigationFlag.getCarindex();

                    url = url + "&lastbindpos=" + pt.x + "," + pt.y + "," + navigationFlag.getCarindex() + "," + navigationFlag.getAttachedTime() + "," + navigationFlag.getAttachedDistance();
                }
            } else {
                if (navigationFlag.getLastBindPosition() != null) {
                    Point pt = CoordinateUtils2.toPoint(navigationFlag.getLastBindPosition());

                    url = url + "&lastbindpos=" + pt.x + "," + pt.y + "," + navigationFlag.getLastBindIndex() + "," + navigationFlag.getLastBindTime() + "," + navigationFlag.getLastBindDistance();
                }
                url +=  "&yawtype=" + navigationFlag.getMainSideYaw();
            }


            // yaw_v is 2 only when both the ApolloHawaii switch and the flag allow residential
            // yaw; otherwise it is 1.
            url += "&yaw_v=" + (ApolloHawaii.yawResidentialEnable() && navigationFlag.isYawResidentialEnable() ? "2" : "1");
            url +=  "&passfork=" + passfork;

            url += "&traceid=" + NavigationGlobal.getTraceId();

            url += "&dia_upgrade=" + ApolloHawaii.getDIAVersion();
        }

            HWLog.i("park_v","NavigationPlannerJson--search--type:"+rt+" searchType:"+searchType);

        if (ApolloHawaii.isTrafficEventOpen()) {
            url += "&trfcevent=1";
        }

        // The time field carries the attached time, the current time divided by 1000, and the
        // navigation start time, separated by commas.
        url += "&time=" + navigationFlag.getAttachedTime() + "," + HWSystem.currentTime() / 1000 + ","+navigationFlag.getStartTime();

        // routecnt is sent only when the wrapper has a current route.
        if(navigationWrapper!=null&&navigationWrapper.getCurrentRoute()!=null){//有主路线
            url += "&routecnt="+navigationWrapper.getAllRouteCount();//主路线，加上偏航线之和。
        }

        if (MapApolloHawaii.isOpenFbRoadName()) {
            url += "&fb_roadname=1";
        } else {
            url += "&fb_roadname=0";
        }

        NavigationData data = null;
        //统计路线请求开始
        DriverRouteParamReq urlparam = downloaderJson.doParamGet();
        //是否是热启动
        String ordertype =null;
        if(urlparam!=null) {
            if(urlparam.source==5||urlparam.source==6
                    ||urlparam.source==7||urlparam.source==8) {

                ordertype= "heat";
            }
        }
        if(searchType==0){
            NavigationGlobal.GlobalOmega.trackFirstRouteRequest(ordertype);
        }
        // When sequence numbering is ready, session and sequence ids are appended and the protobuf
        // event type is captured in outtype for tracking empty routes. Otherwise the request goes
        // out without them and no type is captured.
        if (NetSeqUtils.isInited()) {
            url +="&sessionId="+NetSeqUtils.getSessionId()+"&seq="+NetSeqUtils.getSeqNumber();

            HWLog.i("hw","doRouteGet:"+url);

            int[] outtype=new int[1];
            try {
              data  = requestRouteData(urlparam, Math.abs(rType), url, trparam, outtype, retryCount);
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
            if (data == null){
                return null;
            }

            // On code 40000, the pending network request map is serialized with HTML escaping off
            // and tracked together with the event type.
            if(data.ret_code==40000){
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String jsonString = gson.toJson(AsyncNetUtils.netRequestMap);
                NaviLog.trackEmptyRoute(outtype[0],jsonString);
            }

        } else {

            DriverRouteParamReq  urlparam파라미터 = downloaderJson.doParamGet();
            try {
               data = requestRouteData(urlparam파라미터, Math.abs(rType), url, trparam, null, retryCount);
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
        }


        // Extend data in the response is handed to the wrapper on the main looper. Parse failures
        // are only printed and do not stop the search.
        if(data!=null&&data.data!=null) {
            try {
                OrderRouteApi.DriverOrderRouteRes result = OrderRouteApi.DriverOrderRouteRes.parseFrom(data.data);
                if (navigationWrapper != null && result != null && result.getExtendData() != null) {
                    final byte[] extendData = result.getExtendData().toByteArray();
                    HWLog.i("mjo","outway in order setExtendData in seq");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            navigationWrapper.setExtendEventData(extendData);
                        }
                    });

                } else {
                    HWLog.i("mjo","outway in order setExtendData is null in seq");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(rType==2&&data!=null&&data.ret_code==30011){//偏航请求返回30011时转为30012
            data.ret_code = 30012;
        }
        
        // A response with a code but no body becomes a SearchResponse with a null result, which
        // searchNavigationRoute turns into an AdaptRes without routes.
        if (data != null && data.data == null) {
            HWLog.i("nv","search result ret code : " + data.ret_code);
            return new SearchResponse(data.ret_code, null);
        }

        // A missing response or an empty body ends the search with null.
        if(data==null||data.data==null||data.data.length==0) {

            return null;
        }

        long timeStamp = HWSystem.currentTime();
        HWLog.i("pblog","pblog2 save time:" +timeStamp);
        // rType, including a negative one, is written as the record prefix so each logged route
        // response carries its request type.
        logRouteBinary(data.data,rType,timeStamp);
        data.pblogTimeStamp = timeStamp;

            RouteParser routeParser = new RouteParser(data.data);

            // Routes are parsed with the search type and the request's start and end points, then
            // wrapped as a type-2 result; the parser's code replaces the transport code on the
            // data.
            RouteParseResult naviData = routeParser.parse(searchType,param.from,param.to);

            RouteSearchResult routeSearchResult = new RouteSearchResult();
            routeSearchResult.routes = naviData.routes;
            routeSearchResult.type = 2;

            data.ret_code = naviData.retCode;
            data.mandatory = naviData.mandatory;

            SearchResponse ret = new SearchResponse(naviData.retCode, routeSearchResult);

            if(ret.retCode==0){
                ret.retCode = data.ret_code;
            }
            // After parsing, 30011 becomes 30012 for every request type, not only for yaw
            // requests.
            if(ret.retCode==30011){
                ret.retCode = 30012;
            }

            HWLog.i("nv","search result ret code : " + ret.retCode);
            ret.navigationData = data;
            RouteSearchResult res = (RouteSearchResult) ret.result;

            // Only the first route's traffic events go to the wrapper. ETA and distance are
            // tracked for every route, with time multiplied by 60.
            if(res.routes!=null&&res.routes.size()>0) {
                com.didi.hawiinav.route.data.Route mRoute = res.routes.get(0);
                if(navigationWrapper!=null&&mRoute!=null) {
                    navigationWrapper.setTrafficEventData(mRoute.trafficEventData, mRoute.getRouteId());
                }
                //上报每条路线的 eta 和路程
                for (com.didi.hawiinav.route.data.Route route : res.routes) {
                    NaviLog.trackEtaEda(route.time * 60,route.distance,"hawaii_sdk_first_etaeda_error");
                    }

            }
            
            return ret;
    }

    /**
     * 由规划参数构建 TravelSearchParam_V2
     */
    private TravelSearchParam_V2 buildTravelParam(NavigationPlanParamWrapperJson param) {
        // Returns null when param, its start or its start point is missing. Otherwise it copies
        // the start point, angle, speed, accuracy and current route id, plus each pass point that
        // has a non-null poi point.
        TravelSearchParam_V2 didiparm = null;

        if (param != null) {
            if (param.from != null) {
                if (param.from.point != null) {
                    LatLng from = new LatLng(param.from.point);
                    float angle = param.angle;
                    float velocity = param.getVolecity();
                    int accuracy = param.getLocationAccury();

                    String curouteid = param.currentRouteId;

                    didiparm = new TravelSearchParam_V2();
                    didiparm.fromPoint = from;
                    didiparm.fromAngle = angle;
                    didiparm.dromVelocity = velocity;
                    didiparm.fromAccuracy = accuracy;
                    didiparm.curRouteid = curouteid;

                    if (param.passes != null && !param.passes.isEmpty()) {
                        didiparm.passedPoint = new ArrayList<LatLng>();
                        List<RoutePass> passDescriptors = param.passes;
                        for (RoutePass nodeDescriptor : passDescriptors) {
                            if (nodeDescriptor == null || nodeDescriptor.poi == null || nodeDescriptor.poi.point == null)
                                continue;
                            didiparm.passedPoint.add(new LatLng(nodeDescriptor.poi.point));
                        }
                    }
                }
            }
        }
        
        // Parameters of the LastAttachedParamWrapperJson subtype also pass along their last
        // attached data.
        if (param != null && param instanceof LastAttachedParamWrapperJson && didiparm != null) {
            didiparm.lastAttached = ((LastAttachedParamWrapperJson) param).lastAttached;
        }
        
        if (didiparm != null) {
            if (param != null) {
                // The end point is assigned without copying, and the original wrapper is kept on
                // the travel parameter.
                didiparm.toPoint = param.to.point;
            }
            didiparm.param = param;
        }
        return didiparm;
    }

    /**
     * Only the most recent arrive thread is tracked; a new request interrupts the previous one
     * first.
     */
    private Thread arriveThread;

    public void postArriveRequest() {
        final OnNavigationDataDownloaderJson downloaderJson = getRouteDownloader();
        if (downloaderJson == null) {
            return;
        }

        try {
            if (arriveThread != null) {
                arriveThread.interrupt();
                arriveThread = null;
            }
            arriveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The query carries rt=4 and the current route id, or an empty id when
                        // there is no route. requestRouteData is called with type 3, which the
                        // protobuf path sends as event type 4. No travel parameters are passed, so
                        // on that path the start point comes from the downloader parameters.
                        String tempUrl = "?rt=4&lastrouteid=" + ((navigationWrapper != null && navigationWrapper.getCurrentRoute() != null) ? navigationWrapper.getCurrentRoute().getRouteId() : "");
                        DriverRouteParamReq urlparam = downloaderJson.doParamGet();
                        requestRouteData(urlparam, 3, tempUrl, null, null, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "HAWAII ARRIVE DEST");
            arriveThread.start();
        } catch (Exception e) {
            // Exceptions and errors raised while creating or starting the thread are caught here
            // and logged or printed.
            CrashTryCatcher.logCrash(e);
        } catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Converts recent location-service readings into NavigationGpsDescriptor objects, skipping
     * null entries and returning null for a null list.
     */
    private List<NavigationGpsDescriptor> convertLocations(List<DIDILocation> locations){
        if (locations == null)
        {
            return null;
        }

        List<NavigationGpsDescriptor> didiLocations = new ArrayList<NavigationGpsDescriptor>();

        for (DIDILocation location : locations) {
            if (location == null) {
                continue;
            }

            NavigationGpsDescriptor didiLocation = new NavigationGpsDescriptor();
            didiLocation.latitude = location.getLatitude();
            didiLocation.longitude = location.getLongitude();
            didiLocation.time = location.getTime();
            didiLocation.direction = location.getBearing();
            didiLocation.accuracy = location.getAccuracy();
            didiLocation.velocity = location.getSpeed();
            didiLocation.altitude = location.getAltitude();
            didiLocation.provider = location.getProvider();
            didiLocation.localTime = location.getLocalTime();
            didiLocation.source = location.getSource();
            Bundle extra = location.getExtra();
            if (extra != null) {
                // The EXTRA_KEY_FLP_STRATEGY string is stored URL-encoded as UTF-8, and the
                // satellite count defaults to -1 when the extra is absent.
                didiLocation.flpPoint = extra.getString("EXTRA_KEY_FLP_STRATEGY", "");
                try {
                    didiLocation.flpPoint = URLEncoder.encode(extra.getString("EXTRA_KEY_FLP_STRATEGY", ""), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                didiLocation.satellitesNum = extra.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1);
            }

            didiLocations.add(didiLocation);
        }

        // Every converted point is logged together with its strategy string and satellite count.
        StringBuilder pts = new StringBuilder();
        for (NavigationGpsDescriptor gps : didiLocations) {
            pts.append(gps.toString());
            pts.append(", ").append(gps.flpPoint);
            pts.append(", ").append(gps.satellitesNum);
            pts.append(",");
        }
        HWLog.i("navsdk", "20 gps points vdrsdk cache : " + pts.toString());
        return didiLocations;
    }

    /**
     * 请求规划路径
     *
     * @param routeRequestType 路线请求类型
     */
    private NavigationData requestRouteData(DriverRouteParamReq urlparam, int routeRequestType, String routeparam,
            TravelSearchParam param, int[] outtype, int retryCount) throws Exception
    {

        // Sends one route request and returns the raw response bytes wrapped in NavigationData
        // with the utf-8 charset, or null. Source 0 stops at once, sources 5 to 8 send the query
        // string directly, and any other source builds a protobuf DriverOrderRouteReq. Either way,
        // the downloader's onRouteGet receives the bytes before they are returned.
        if (urlparam == null) {
            return null;
        }
        HWLog.i("nv", urlparam.toString() + "       " + routeparam);
        // userid is always appended, left empty when no driver id is known.
        routeparam = routeparam + (urlparam != null && !TextUtils.isEmpty(urlparam.driverId) ? "&userid=" + urlparam.driverId : "&userid=");

        // The source is recorded on the shared flag before the zero-source check, so it is updated
        // even when no request is sent.
        navigationFlag.setSource(urlparam.source);

        if (urlparam.source == 0) {
            return null;
        }

        NetUtil.NetResponse res = null;

        if (urlparam.source == 5
                || urlparam.source == 6
                || urlparam.source == 7
                || urlparam.source == 8) {
            /*走新的请求*/
            if (ApolloHawaii.isUseFishBoneData()) {
                // The fishbone value is added only when the ApolloHawaii switch is on; the
                // protobuf path applies the same rule to its embedded query.
                routeparam += "&fishbone=" + ApolloHawaii.getFishBoneValue();
            }

            String url;
            // Type 20001 uses the draw-line URL as a GET, adding the order id when extend data is
            // requested. Every other type posts to the route URL.
            if (routeRequestType == 20001) {
                url = NavUrls.DiDiDrawLineRequesturl;
                if (urlparam.requestExtendData) {
                    routeparam += "&oid=" + urlparam.orderId;
                }
            } else {
                url = NavUrls.DidiRouteUrl;
            }

            routeparam += (urlparam != null && !TextUtils.isEmpty(urlparam.phoneNum) ? "&phone=" + urlparam.phoneNum : "&phone=");
            routeparam += (urlparam != null && urlparam.bizType != 0 ? "&biztype=" + urlparam.bizType : "&biztype=");

            // The source sets the scene: 5 gives heat, 6 gives h5, 7 gives other and 8 gives
            // ordercard.
            if (urlparam.source == 5) {
                routeparam += "&scene=heat";
            } else if (urlparam.source == 6) {
                routeparam += "&scene=h5";
            } else if (urlparam.source == 7) {
                routeparam += "&scene=other";
            } else if (urlparam.source == 8) {
                routeparam += "&scene=ordercard";
            }

            routeparam += "&dispatchid=" + (urlparam.dispatchid == null ? "" : urlparam.dispatchid);
            routeparam += "&dispatchtype=" + (urlparam.dispatchtype != null ? urlparam.dispatchtype : "");

            if (routeRequestType == 20001) {
                res = NetUtil.doGet(url + routeparam);
            } else {
                // Up to 20 recent readings are taken from the location service, falling back to
                // the global GPS queue when none come back. The trajectory is appended as protobuf
                // text-format JSON.
                List<DIDILocation> locations = DIDILocBusinessHelper.getInstance().getRecentGPSLocations(20);
                List<NavigationGpsDescriptor> histroyPointList;
                if (locations == null || locations.size() == 0) {
                    histroyPointList = NavigationGlobal.getNowGpsLooperQueue();
                } else {
                    histroyPointList = convertLocations(locations);
                }

                if (histroyPointList != null && histroyPointList.size() > 0) {
                    Basic.HisTraj hisTraj = buildHisTraj(histroyPointList);
                    if (hisTraj != null) {
                        String hisTrajJson = JsonFormat.printToString(hisTraj);
                        hisTrajJson = hisTrajJson.trim();
                        routeparam += (!TextUtils.isEmpty(hisTrajJson) ? "&trajs=" + hisTrajJson : "&trajs=");
                    }
                }

                // The whole query string, trajectory included, is URL-encoded and sent as the
                // UTF-8 POST body. The retry header is added only when retryCount exceeds 1.
                String encodedParam = URLEncoder.encode(routeparam, "utf-8");
                Map<String, String> headers = new HashMap<>();
                if(retryCount>1){
                    headers.put("DidiMap-Retry",String.valueOf(1));
                }
                res = NetUtil.doPost(url, encodedParam.getBytes("utf-8"), headers);
            }

            if (res == null || res.bytResponse == null || res.bytResponse.length == 0) {
                HWLog.i("nv", "get route return null");
                return null;
            }

        } else {/*走老的请求*/


            // Type 4 is never sent on this path, and type 5 is not sent for sources 3 and 4.
            if (routeRequestType == 4) {
                return null;
            }

            if ((urlparam.source == 3 || urlparam.source == 4)
                    && routeRequestType == 5) {
                return null;
            }

            lastSearchTime = HWSystem.currentTime();

            // For example, a type-6 request sets lastRequestTime at T. A type-5 request at T+12 s
            // gives interval 12 and is dropped, while one at T+45 s goes ahead. Before any type-6
            // request lastRequestTime is 0, so the interval is large and nothing is dropped.
            float interval = (lastSearchTime - lastRequestTime) / 1000L;

            if (routeRequestType == 5 && interval > 0 && interval <= 30) {
                return null;
            }

            // The order and driver ids are published globally and on the flag before the request
            // is built.
            NavigationGlobal.setOrderId(urlparam.orderId);
            navigationFlag.setOrderId(urlparam.orderId);
            DriverInfo.setDriverId(urlparam.driverId);

            OrderRouteApi.DriverOrderRouteReq.Builder builder = OrderRouteApi.DriverOrderRouteReq.newBuilder();
            builder = builder.setOrderId(urlparam == null || urlparam.orderId == null ? "" : urlparam.orderId);
            builder = builder.setOrderStage(urlparam == null ? 0 : urlparam.orderStage);
            builder = builder.setBizType(urlparam == null ? 0 : urlparam.bizType);
            // With travel parameters the start point comes from the search; otherwise it comes
            // from the downloader parameters, which must pass isNoNull. Coordinates go as plain
            // degrees here, unlike the 100000 scaling of traffic requests, and accuracy is
            // multiplied by 100, so 15 becomes 1500.
            if (param != null) {
                LatLng from = param.fromPoint;
                float angle = param.fromAngle;
                float velocity = param.dromVelocity;
                int accuracy = param.fromAccuracy;

                Basic.DoublePoint.Builder startBuilder1 = Basic.DoublePoint.newBuilder();
                startBuilder1.setLat((float) from.latitude);
                startBuilder1.setLng((float) from.longitude);
                builder = builder.setStartPoint(startBuilder1.build());
                builder = builder.setStartPointSpeed((int) velocity);
                builder = builder.setStartPointDirection((int) angle);
                builder = builder.setStartPointAccuracy((int) (accuracy * 100.0));

            } else {
                if (!urlparam.isNoNull()) {//这里参数有从乘客端传入的，没有判空，所以这里需要判一下不为空
                    HWLog.i("nv", "null param ++ " + urlparam.toString());
                    return null;
                }
                Basic.DoublePoint.Builder startBuilder2 = Basic.DoublePoint.newBuilder();
                startBuilder2.setLat((float) urlparam.from.latitude);
                startBuilder2.setLng((float) urlparam.from.longitude);
                builder = builder.setStartPoint(startBuilder2.build());
                builder = builder.setStartPointSpeed((int) urlparam.from.velocity);
                builder = builder.setStartPointDirection((int) urlparam.from.direction);
                builder = builder.setStartPointAccuracy((int) (urlparam.from.accuracy * 100.0)); 
            }
            // The end point also comes from the downloader parameters, so isNoNull must hold on
            // both branches.
            if (!urlparam.isNoNull()) {
                return null;
            }
            Basic.DoublePoint.Builder endBuilder = Basic.DoublePoint.newBuilder();
            endBuilder.setLat((float) urlparam.to.latitude);
            endBuilder.setLng((float) urlparam.to.longitude);
            endBuilder.setName(urlparam.toName);
            endBuilder.setUID(urlparam.toUID);
            endBuilder.setChooseFlag(urlparam.toChooseFlag);

            builder = builder.setEndPoint(endBuilder.build());

            // The request type sets the event type: 3 gives 4, 2 gives 1, 9 gives 3, and 5, 6, 7
            // and 8 keep their value. Anything else gives 0 on the first route or 2 afterwards;
            // for example, a planning search with rType 1 after setIsFirstRoute(false) sends 2.
            int type = 0;

            if (routeRequestType == 3) {
                type = 4;
            }else if(routeRequestType == 2) {
                type = 1;
            }else{
                if (firstRoute){
                    type = 0;
                } else {
                    type = 2;
                }
            }

            if (routeRequestType == 9) {
                type = 3;
            } else if (routeRequestType == 5) {
                type = 5;
            } else if(routeRequestType == 7){
                type = 7;
                // Type 7 also carries the multi-route trace id, or an empty string when there is
                // none.
                builder.setPsgMultiRouteTraceId(urlparam!=null&&urlparam.multiRouteTraceId!=null ? urlparam.multiRouteTraceId:"");
            } else if(routeRequestType==6){
                type=6;
            } else if(routeRequestType==8){
                type=8;
            }

            // Navigation status 0 marks the request as light navigation; any other status clears
            // it.
            if (navigationFlag.getNavigationStatus() == 0) {
                builder = builder.setLightNavi(1);//是否是轻导航
            } else {
                builder = builder.setLightNavi(0);
            }
            builder = builder.setEventType(type);
            HWLog.i("navsdk","calculate event type="+type);
            if (outtype != null) {
                outtype[0] = type;
            }
            // Plain yaw requests send the previous route id, which must parse as a long.
            if (routeRequestType == 2) {
                if (param != null) {
                    builder = builder.setLastDiDiRouteId(Long.valueOf(param.curRouteid));//上一次的路线ID
                }
            }

            builder = builder.setTimestamp(HWSystem.currentTime());//现在时间

            builder = builder.setImei("");
            builder = builder.setPhoneNum("");
            if (ApolloHawaii.isUseFishBoneData()) {
                routeparam += "&fishbone=" + ApolloHawaii.getFishBoneValue();
            }

            // The complete route query, made of the base route URL plus every parameter, travels
            // inside the protobuf as UTF-8 bytes.
            builder = builder.setRouteEngineReqPack(ByteString.copyFromUtf8(NavUrls.DidiRouteUrl + routeparam));//路由引擎的所有参数

            // Sources 3 and 4 use version 6 and send the traverId; all others use version 5.
            if (urlparam.source == 4 || urlparam.source == 3) {
                builder = builder.setVersion("6");
                builder = builder.setTraverId(urlparam.traverId != null && urlparam.traverId != null ? urlparam.traverId : "");
            } else {
                builder = builder.setVersion("5");
            }

            // Each waypoint copies its name, id and choose flag. A value of -1 in orderId,
            // orderType or pointType leaves that field unset.
            if (urlparam.wayPoints != null) {
                List<Basic.OdPoint> wayLst = new ArrayList<Basic.OdPoint>();
                for (DriverRouteParamReq.OrderPoint passpos : urlparam.wayPoints) {
                    if (passpos == null) {
                        continue;
                    }
                    Basic.OdPoint.Builder odPoint = Basic.OdPoint.newBuilder();
                    Basic.DoublePoint.Builder poi = Basic.DoublePoint.newBuilder();
                    poi.setLat((float)passpos.point.latitude);
                    poi.setLng((float)passpos.point.longitude);
                    poi.setName(passpos.Name);
                    poi.setUID(passpos.UID);
                    poi.setChooseFlag(passpos.ChooseFlag);
                    odPoint.setPoint(poi.build());

                    if (passpos.orderId != -1) {
                        odPoint.setOrderId(passpos.orderId);
                    }

                    if (passpos.orderType != -1) {
                        odPoint.setOdType(passpos.orderType);
                    }

                    if (passpos.pointType != -1) {
                        odPoint.setPointType(passpos.pointType);
                    }

                    wayLst.add(odPoint.build());
                }

                builder.addAllOdPoints(wayLst);
            }


            builder = builder.setTicket(urlparam.ticket == null ? "" : urlparam.ticket).setSdkmaptype("didi");

            builder = builder.setDidiVersion( urlparam.clientVersion != null ? urlparam.clientVersion : "");

            // driverId must parse as a long; otherwise Long.valueOf throws and the exception
            // leaves this method.
            builder = builder.setDriverId(Long.valueOf(urlparam.driverId));
            OrderRouteApi.DriverConfig.Builder driverConfigBuild = OrderRouteApi.DriverConfig.newBuilder();
            driverConfigBuild.setAutoStartNavi(urlparam.autoNav);
            // A missing navi engine falls back to a fixed default name.
            if (urlparam.naviEngine == null) {
                driverConfigBuild.setDefaultNaviEngine("didi-native");
            } else {
                driverConfigBuild.setDefaultNaviEngine(urlparam.naviEngine);
            }

            builder = builder.setConfig(driverConfigBuild.build());

            // The trajectory is chosen as on the direct path, but the HisTraj message is set
            // directly instead of being sent as JSON text.
            List<DIDILocation> locations = DIDILocBusinessHelper.getInstance().getRecentGPSLocations(20);
            List<NavigationGpsDescriptor> histroyPointList;
            if (locations == null || locations.size() == 0) {
                histroyPointList = NavigationGlobal.getNowGpsLooperQueue();
            } else {
                histroyPointList = convertLocations(locations);
            }

            if (histroyPointList != null && histroyPointList.size() > 0) {
                HWLog.i("hw", "histroyPoint = " + histroyPointList.toString());
                Basic.HisTraj hisTraj = buildHisTraj(histroyPointList);
                if (hisTraj != null) {
                    builder.setTrajs(hisTraj);
                }
            }

            OrderRouteApi.DriverOrderRouteReq req = builder.build();

            HWLog.i("navsdk", "Request orderRoute doPost " + routeRequestType);

            Map<String, String> headers = new HashMap<>();
            if(retryCount>1){
                headers.put("DidiMap-Retry",String.valueOf(1));
            }

            final String appendUrl = NavigationGlobal.appendCommonParam(NavUrls.DidiDriverRouteRequestUrl);

            res = NetUtil.doPost(appendUrl, req.toByteArray(),headers);

            if (res == null || res.bytResponse == null || res.bytResponse.length == 0) {
                return null;
            }

            // Only successful type-6 requests move the throttle timestamp that type-5 requests are
            // checked against.
            if (routeRequestType == 6) {
                lastRequestTime = HWSystem.currentTime();
            }
        }

        if (res == null || res.bytResponse == null || res.bytResponse.length == 0) {
            return null;
        }


        // The downloader is looked up again here, primary first, and onRouteGet receives every
        // non-empty response before it is wrapped; without a downloader the response is discarded.
        OnNavigationDataDownloaderJson downloaderJson = this.getRouteDownloader();

        if (downloaderJson == null) {
            return null;
        }

        if (urlparam.source != 5
                && urlparam.source != 6
                && urlparam.source != 7) {
            downloaderJson.onRouteGet(res.bytResponse);
            NavigationData data =new NavigationData();
            data.data =res.bytResponse;
            data.charset="utf-8";
            return data;
        } else {
            downloaderJson.onRouteGet(res.bytResponse);
            NavigationData data =new NavigationData();
            data.data =res.bytResponse;
            data.charset="utf-8";
            return data;
        }
    }

    /**
     * Packs a GPS history as one base point plus per-step deltas, with parallel per-point lists of
     * time, direction, speed, accuracy, strategy string, satellite count and source. Returns null
     * for a null or empty list or a null first point.
     */
    private Basic.HisTraj buildHisTraj(List<NavigationGpsDescriptor> histroyPointList) {
        if (histroyPointList == null || histroyPointList.size() <= 0) {
            return null;
        }
        NavigationGpsDescriptor firstSourcePoint = histroyPointList.get(0);
        if (firstSourcePoint == null) {
            return null;
        }
        Basic.DoublePoint.Builder dBuilder = Basic.DoublePoint.newBuilder();
        if (dBuilder == null) {
            return null;
        }
        // The base point is the first reading in degrees multiplied by 100000, stored both as
        // float and as double.
        dBuilder = dBuilder.setLat((float) (firstSourcePoint.getLatitude() * 100000.f));
        dBuilder = dBuilder.setLng((float) (firstSourcePoint.getLongitude() * 100000.f));
        dBuilder = dBuilder.setDlng(firstSourcePoint.getLongitude() * 100000);
        dBuilder = dBuilder.setDlat(firstSourcePoint.getLatitude() * 100000);

        //dlats/dlngs 为相对于前一个点的坐标差值
        List<Long> histimeStampLst = new ArrayList<Long>();
        List<Integer> hisDireLst = new ArrayList<Integer>();
        List<Integer> hisSpeedLst = new ArrayList<Integer>();
        List<Float> hisAcuLst = new ArrayList<Float>();
        List<String> flpExtLst = new ArrayList<String>();
        List<Integer> satellitesNumLst = new ArrayList<Integer>();
        List<Basic.LocationSource> locationSourceLst = new ArrayList<Basic.LocationSource>();

        List<Integer> dlatsLst = new ArrayList<Integer>();
        List<Integer> dlngsLst = new ArrayList<Integer>();
        // The per-point lists get one entry for each non-null point, while deltas exist only where
        // a point and its predecessor are both non-null; n consecutive points give n-1 deltas.
        for (int i = 0; i < histroyPointList.size(); i++) {
            Object point = histroyPointList.get(i);
            if (point == null) {
                continue;
            }
            if (point instanceof NavigationGpsDescriptor) {
                NavigationGpsDescriptor didiPoint = (NavigationGpsDescriptor) point;
                histimeStampLst.add(didiPoint.getTime());
                hisDireLst.add((int) didiPoint.direction);
                hisSpeedLst.add((int) didiPoint.getSpeed());
                hisAcuLst.add(didiPoint.getAccuracy());
                flpExtLst.add(didiPoint.flpPoint);
                satellitesNumLst.add(didiPoint.satellitesNum);
                locationSourceLst.add(toLocationSource(didiPoint.getSource()));
            } else {
                continue;
            }

            if (i > 0 && histroyPointList.get(i) != null && histroyPointList.get(i - 1) != null) {
                // Deltas are in degrees multiplied by 10^7 and truncated to int. For example, a
                // latitude moving from 39.9000000 to 39.9000123 gives 123.
                double tempY = (histroyPointList.get(i).getLongitude() - histroyPointList.get(i - 1).getLongitude()) * 100000 * 100;
                double tempX = (histroyPointList.get(i).getLatitude() - histroyPointList.get(i - 1).getLatitude()) * 100000 * 100;

                dlatsLst.add((int) tempX);
                dlngsLst.add((int) tempY);

            }

        }

        Basic.DiffGeoPoints.Builder diffGeoPoints = Basic.DiffGeoPoints.newBuilder();
        diffGeoPoints.setBase(dBuilder.build());
        diffGeoPoints.addAllDlats(dlatsLst);
        diffGeoPoints.addAllDlngs(dlngsLst);

        Basic.HisTraj.Builder hisTrajBuilder = Basic.HisTraj.newBuilder();
        hisTrajBuilder.setHistoryTraj(diffGeoPoints.build());
        hisTrajBuilder.addAllHisTimestamp(histimeStampLst);
        hisTrajBuilder.addAllHisDirection(hisDireLst);
        hisTrajBuilder.addAllHisSpeed(hisSpeedLst);
        hisTrajBuilder.addAllHisAccuracy(hisAcuLst);
        hisTrajBuilder.addAllFlpExt(flpExtLst);
        hisTrajBuilder.addAllSatellitesNum(satellitesNumLst);
        hisTrajBuilder.addAllHisLocationSource(locationSourceLst);
        return hisTrajBuilder.build();
    }

    /**
     * Matches the lower-cased source by substring in a fixed order: gps first, then vdr, then wifi
     * or cell, else Unknown. So "vdr_gps" maps to GPS, because gps is tested first.
     */
    private Basic.LocationSource toLocationSource(String source) {
        String lowerSource = source.toLowerCase();
        Basic.LocationSource locationSource = Basic.LocationSource.Unknown;
        if (lowerSource.contains("gps")) {
            locationSource = Basic.LocationSource.GPS;
        } else if (lowerSource.contains("vdr")) {
            locationSource = Basic.LocationSource.VDR;
        } else if (lowerSource.contains("wifi") || lowerSource.contains("cell")) {
            locationSource = Basic.LocationSource.Network;
        }
        return locationSource;
    }

    /**
     * Returns the value just set; doWayOutSearch reads the flag between retries.
     */
    public boolean setCancel(boolean cancel) {
        this.cancel = cancel;
        return cancel;
    }

    public boolean isCancel() {
        return this.cancel;
    }

    /**
     * 二进制打点 路线数据上报 0x01
     */
    private static void logRouteBinary(byte[] serverResBytes, int routeType, long timeStamp) {

        // Skipped when binary logging is switched off or there is no response.
        if (!ApolloHawaii.isEnablePBLog() || serverResBytes == null) {
            return;
        }

        // Record layout is four bytes from intToBytes(routeType) followed by the response. For
        // example, a 100-byte response gives a 104-byte record, logged under tag 1.
        byte[] serverResBytesWithRouteType = new byte[(serverResBytes.length + 4)];
        System.arraycopy(MapSerializeUtil.intToBytes(routeType), 0, serverResBytesWithRouteType, 0, 4);
        System.arraycopy(serverResBytes, 0, serverResBytesWithRouteType, 4, serverResBytes.length);

        HWLog.binary_i((byte) 1, serverResBytesWithRouteType,timeStamp);
    }

    /**
     * 二进制打点上报 实时路况数据上报 0x03
     */
    private static void logTrafficBinary(byte[] trafficBytes,long timeStamp) {
        // Traffic bytes are logged without a prefix under tag 3, only while the traffic log switch
        // is on.
        if (!ApolloHawaii.isEnableTrafficPBLog()) {
            return;
        }

        HWLog.binary_i((byte) 3, trafficBytes,timeStamp);
    }

}

/*
 * Draws a walking route line on a map from an origin to a destination and keeps it current. A
 * public drawWalkLine call first sends a reverse-geo request. Unless that reply's aboardInfo type
 * is "1" or "2", the route is fetched through the NavigationController or the
 * DidiWalkLineRequester, or a dotted straight line is drawn, depending on the line type that
 * WalkApolloConfig gives. Both requesters hand their results to handleFinishToSearch, which draws
 * the lines and posts flushRunnable on a Handler; each run reads the last known location, repeats
 * the reverse-geo check and may ask for the route again. The lineRemoved flag is shared by every
 * step: removeWalkLine2 and stopWithError set it, only drawWalkLineImpl clears it, and the drawing
 * and scheduling steps check it.
 */
package com.didi.sdk.map.walknavi;

import com.didi.common.navigation.DidiNavigation;
import com.didi.common.map.internal.IMapElement;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Line;
import com.didi.common.navigation.NavigationController;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.callback.RouteCallback;
import com.didi.sdk.map.walknavi.didiwalkline.DidiWalkLineRequester;
import com.didi.sdk.map.walknavi.didiwalkline.RouteEndpoints;
import com.didi.sdk.map.walknavi.didiwalkline.WalkLineCallback;
import com.didi.sdk.map.walknavi.didiwalkline.WalkLineParams;
import com.didi.sdk.map.walknavi.didiwalkline.adapter.RouteLatLngAdapter;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseGeoClient;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseGeoResponse;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didi.sdk.map.walknavi.walkhelper.GeoUtils;
import com.didi.sdk.map.walknavi.walkhelper.WalkApolloConfig;
import com.didi.sdk.map.walknavi.walkhelper.WalkLog;
import com.didi.sdk.map.walknavi.walkhelper.WalkTracker;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

///-
/// 步骑行路线规划功能入口类
///-
public class WalkNaviEntrance {
    // 用于获取配置
    private WalkNaviParams params;
    //导航模块的入口类
    private NavigationController navigation;
    //地图
    private Map map;
    //手机的context对象
    private Context context;
    //路线最新一次起终点记录
    private NavigationController.RouteRequest lastRequest;
    //腾讯的路线计算回调
    private RouteCallback tencentRouteCallback = new RouteCallback() {
        // Resets the controller's route type to 1 once a result arrives; every request made with
        // this callback sets it to 2 first.
        @Override
        public void onRouteReady(ArrayList<NaviRoute> routes, String message) {
            if (navigation != null) {
                navigation.setRouteType(1);
            }
            // Both route sources end in the same handler, so drawing, distance tracking and
            // refresh scheduling are shared between them.
            handleFinishToSearch(routes);
        }

        @Override
        public void onStart() {
        }
    };
    //滴滴
    private DidiWalkLineRequester didiWalkRequester;
    //滴滴的路线计算回调
    private WalkLineCallback didiRouteCallback;
    //路线补间、刷新的hand
    private Handler hand;
    //上车类型
    private final String firstAboardType = "1";
    /**
     * A reverse-geo aboardInfo.type equal to either value means no line is drawn (error 2); any
     * other type, or no aboardInfo at all, lets drawing go ahead.
     */
    private final String secondAboardType = "2";
    //线是否已经被删除
    private boolean lineRemoved = false;
    //是否首次画线
    private boolean firstDraw = true;
    //记录上次刷新路线的起始位置
    private LatLng lastStartLocation = null;
    //正常请求刷新路线时间
    private int normalFlushInterval = 10000;
    //点到点虚线刷新时间
    private int dottedFlushInterval = 5000;
    //当前的路线类型
    private WalkNaviLineType lineType = WalkNaviLineType.TYPE_NULL;
    //路线监听接口
    private WalkLineListener listener;

    /** The entrance for the older parameters, {@link WalkParams}. */
    public WalkNaviEntrance(WalkParams params) {
        this(toNaviParams(params));
    }

    private static WalkNaviParams toNaviParams(WalkParams params) {
        WalkNaviParams naviParams = new WalkNaviParams();
        // A null WalkParams still yields default WalkNaviParams, but its map and context are null,
        // so initDidiWalkLine sets nothing up and drawWalkLine later does nothing because
        // navigation stays null.
        if (params != null) {
            naviParams.map = params.map;
            naviParams.context = params.context;
            naviParams.orderId = params.orderID;
            naviParams.reverseParam = params.reverseParam;
            naviParams.phoneNum = params.phoneNum;
            naviParams.productId = params.productId;
            naviParams.userType = params.userType;
            naviParams.isCarpool = params.isCarPool;
            // With this set, failed or empty route results fall back to a dotted straight line
            // instead of reporting error 1.
            naviParams.downgradeOnFail = params.drawDotLineWhenCalculateRouteFail;
        }
        return naviParams;
    }

    public WalkNaviEntrance(WalkNaviParams params) {
        this.params = params;
        // A Handler created with no Looper argument binds to the calling thread's Looper, so the
        // entrance must be built on a thread that has one, and flush runs are posted back to that
        // thread.
        this.hand = new Handler();
        // Must run before initDidiWalkLine, which reads the map and context copied here; a null
        // params throws at this point.
        initParams();
        initDidiWalkLine();
    }

    ///-
    ///  画路线结果请求接口回调
    ///  腾讯和滴滴的路线计算都使用这个回调
    ///  参数：NaviRoute的列表
    ///-
    private void handleFinishToSearch(ArrayList<NaviRoute> result) {
        // Drops a result that arrives after removeWalkLine2 or stopWithError, so a removed line is
        // not drawn again; only a new drawWalkLine call resets the flag.
        if (lineRemoved) {
            WalkLog.logWalkLine("****** (1)handleFinishToSearch isLineRemoved:" + lineRemoved + " ******");
            return;
        }

        // Only the first route is used; any further alternatives are ignored.
        if (result != null && result.size() >= 1 && result.get(0) != null) {
            NaviRoute route = result.get(0);
            List<LatLng> points = route.getRoutePoints();
            if (points != null && 0 != points.size()) {
                if (lastRequest != null) {
                    // The range check uses the requested endpoints, not the route points. Example:
                    // origin 1200 m from the destination gives false, so the lines are cleared and
                    // error 6 is reported, but the refresh is still scheduled, so a later run from
                    // a closer location can draw again.
                    if (!checkDistanceAllow2(lastRequest.origin, lastRequest.destination)) {
                        WalkLog.logWalkLine("****** (4)handleFinishToSearch 起终点距离大于1000米 not draw walk line ******");
                        clearLines();
                        startFlushLine2();

                        if (listener != null)
                            listener.onWalkLineError(6);

                        return;
                    }
                }

                // The route's first point is passed as nearPoint, so drawBlueLine joins the
                // request origin to the route start with a gray segment.
                boolean isAdded = drawBlueLine(points, points.get(0));
                WalkLog.logWalkLine("***** (5)handleFinishToSearch isAdded:" + isAdded + " isLineRemoved:" + lineRemoved + " ******");
                // Distance, tracking and refresh follow only when the blue line was actually
                // added.
                if (isAdded && !lineRemoved) {
                    //记录路线计算的距离
                    int distance = getRouteDistance(route);

                    // logKey defaults to "", so tracking happens only when a caller sets it.
                    if (params != null && !TextUtils.isEmpty(params.logKey)) {
                        WalkTracker.trackOrderDistance(params.logKey, distance);
                    }
                    //步行距离计算完成，需要开始刷新补间
                    startFlushLine2();
                }
            } else {
                //请求到的结果是空，画点到点直线
                if (params != null && params.downgradeOnFail) {
                    // Replaces the empty route with a dotted line from the last known location to
                    // the requested destination.
                    downGradeToDottedStraightLine2();
                } else {
                    WalkLog.logWalkLine("****** (3)handleFinishToSearch with empty route points! ******");
                    // stopWithError clears the lines and sets lineRemoved, and stopFlush2 cancels
                    // the pending refresh, so nothing is drawn again until drawWalkLine is called.
                    stopWithError(1);
                    stopFlush2();
                }
            }
        } else {
            //请求到的结果是空，画点到点直线
            if (params != null && params.downgradeOnFail) {
                downGradeToDottedStraightLine2();
            } else {
                WalkLog.logWalkLine("****** (2)handleFinishToSearch with empty route points! ******");
                stopWithError(1);
                stopFlush2();
            }
        }
    }

    private int getRouteDistance(NaviRoute route) {
        return computeRouteDistance(route, false);
    }

    /**
     * In straight mode the result is the start-to-end distance; otherwise it is the sum of the
     * segment distances. Example: segments of 120, 80 and 45 give 245; in straight mode 245.9 is
     * truncated to 245 by the int cast.
     */
    private int computeRouteDistance(NaviRoute route, boolean isStraight) {
        int distance = 0;
        if (isStraight) {
            distance = (int) GeoUtils.calculateDistance(route.getStartPoint(), route.getEndPoint());
        } else {
            int count = route.getSegmentCount();
            for (int i = 0; i < count; i++) {
                try {
                    // A segment that throws adds nothing and the loop goes on, so the total can
                    // come out short instead of failing.
                    distance += route.getSegmentDistance(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Serves as the success callback for both the route path and the dotted path; the type
        // reported is whatever lineType holds at this moment.
        if (listener != null) {
            listener.onWalkLineDrawn(route, distance, lineType);
        }

        return distance;
    }

    ///-
    /// 降级为点到点虚线
    ///-
    private void downGradeToDottedStraightLine2() {
        WalkLog.logWalkLine("****** downGradeToDottedStraightLine() ******");

        // Set before drawing so startFlushLine2 uses the dotted interval and later refreshes take
        // the dotted branch; it stays until drawWalkLineImpl sets the type again.
        lineType = WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE;
        DIDILocationManager locationProvider = DIDILocationManager.getInstance(params.context);
        if (locationProvider != null && lastRequest != null && !lineRemoved) {
            DIDILocation loc = locationProvider.getLastKnownLocation();
            // Without a known fix nothing is drawn and no refresh is posted, so the periodic
            // updates end here.
            if (loc != null) {
                drawPointToPointLine(new LatLng(loc.getLatitude(), loc.getLongitude()), lastRequest.destination);
            }
        }
    }

    ///-
    /// 画点到点虚线
    /// @param origin 起点
    /// @param destination 终点
    ///-
    private void drawPointToPointLine(LatLng origin, LatLng destination) {
        // Checked before building anything, so a removed line is never drawn again.
        if (lineRemoved)
            return;

        LineOptions newPolyOption = new LineOptions();
        newPolyOption.lineType(2);
        newPolyOption.add(origin);
        newPolyOption.add(destination);
        newPolyOption.width(9.0);
        newPolyOption.zIndex(65);
        newPolyOption.lineStyle(1);
        newPolyOption.width(28.0);
        newPolyOption.spacing(100f);

        // Without a map nothing is drawn and no refresh is scheduled.
        if (map == null) {
            return;
        }

        // All three lines are removed before either adding the new one or reporting error 6, so an
        // out-of-range origin leaves the map empty.
        clearLines();

        Line polyLine = null;
        // Example: an origin 950 m away is drawn; one exactly 1000 m away reports error 6, because
        // the check is strictly less than 1000.
        if (checkDistanceAllow2(origin, destination) && !lineRemoved) {
            String id = "walkline_point_to_point";
            polyLine = map.addLine(id, newPolyOption);
        } else {
            if (listener != null)
                listener.onWalkLineError(6);
        }

        // polyLine is null when the points were out of range or addLine returned nothing; then
        // onWalkLineDrawn is not called. Otherwise the points read back from the map become a
        // NaviRoute and are measured in straight mode.
        if (polyLine != null) {
            RouteLatLngAdapter latLngAdapter = new RouteLatLngAdapter(polyLine.getPoints());
            NaviRoute route = new NaviRoute(latLngAdapter);
            computeRouteDistance(route, true);
        }

        //点到点虚线计算完成，需要开始刷新补间
        startFlushLine2();
    }

    ///-
    /// 判断起终点距离是否在允许的范围内，
    /// 默认为1000米
    /// @param from 起点
    /// @param to   终点
    ///-
    private boolean checkDistanceAllow2(LatLng from, LatLng to) {
        double straightDis = GeoUtils.calculateDistance(from, to);
        // Strictly less than: a distance of exactly 1000 fails the check.
        if (straightDis < 1000) {
            WalkLog.logWalkLine("****** checkDistanceAllow():起终点直线距离［小于］ 1000米, 满足画线条件******");
            return true;
        } else {
            WalkLog.logWalkLine("****** checkDistanceAllow():起终点直线距离［大于］ 1000米, 不满足画线条件******");
            return false;
        }
    }

    ///-
    /// 初始化参数，外部传进来的值
    ///-
    private void initParams() {
        // Later code reads map and context through these copies, not through params.
        if (params == null) {
            throw new IllegalArgumentException("Params null.");
        }
        map = params.map;
        context = params.context;
    }

    ///-
    /// 初始化滴滴的路线规划
    ///-
    private void initDidiWalkLine() {
        // Without a map or a context, navigation, didiRouteCallback and didiWalkRequester stay
        // null, and drawWalkLineImpl then does no work because navigation is null.
        if (map == null || context == null) {
            return;
        }

        // Failure handling mirrors handleFinishToSearch's empty-result branch: draw the dotted
        // fallback when downgradeOnFail is set, otherwise report error 1 and stop refreshing.
        didiRouteCallback = new WalkLineCallback() {
            @Override
            public void onSuccess(ArrayList<NaviRoute> data) {
                handleFinishToSearch(data);
            }

            @Override
            public void onFailure(IOException e) {
                if (params != null && params.downgradeOnFail)
                    downGradeToDottedStraightLine2();
                else {
                    stopWithError(1);
                    stopFlush2();
                }
            }
        };

        // 腾讯出行导航功能入口类
        navigation = new NavigationController(params.context.getApplicationContext(), map);
        // Route type 2 is set here and again before each request; tencentRouteCallback switches it
        // to 1 when a result arrives.
        navigation.setRouteType(2);
        //关闭自动路线选择
        navigation.setAutoChooseRoute(false);
        navigation.setOverlayEnabled(false); //不自动画路线

        WalkLineParams reqparams = new WalkLineParams();
        reqparams.vendor = map != null ? map.getMapVendor() : null;

        //乘车人手机号
        if (params != null && !TextUtils.isEmpty(params.phoneNum))
            reqparams.phone = params.phoneNum;
        else if (params != null && params.reverseParam != null)
            reqparams.phone = params.reverseParam.phoneNum;

        //product_id
        if (params != null && params.productId != -1)
            reqparams.type = params.productId;
        else if (params != null && params.reverseParam != null)
            reqparams.type = params.reverseParam.productid;

        //order_id
        if (params != null && !TextUtils.isEmpty(params.orderId))
            reqparams.token = params.orderId;

        // The values in reqparams are read once, here: phone from phoneNum, or else
        // reverseParam.phoneNum; type from productId unless it is -1, or else
        // reverseParam.productid; token only when orderId is non-empty. Changing params afterwards
        // does not change these fields.
        didiWalkRequester = new DidiWalkLineRequester(context, reqparams);
        // Routes results from requestWalkLine into didiRouteCallback, which hands them to
        // handleFinishToSearch.
        didiWalkRequester.setListener(didiRouteCallback);
    }

    /**
     * Clears the lines and sets lineRemoved before notifying the listener. It does not cancel the
     * pending refresh; callers that want refreshing to end call stopFlush2 afterwards.
     */
    private synchronized void stopWithError(int errorCode) {
        stopAndClearLines();
        if (listener != null)
            listener.onWalkLineError(errorCode);
    }

    ///-
    /// 根据起点构建getReverse所需要的参数
    ///-
    private ReverseParam buildReverseParam(LatLng reverseLatlng) {
        // params.reverseParam must be set, because it is read without a check; every field is
        // copied from it except the coordinates, which are replaced by the current origin.
        ReverseParam param = new ReverseParam();
        ReverseParam inParam = params.reverseParam;
        param.productid = inParam.productid;
        param.reverseLat = reverseLatlng.latitude;
        param.reverseLng = reverseLatlng.longitude;
        param.phoneNum = inParam.phoneNum;
        param.isFence = inParam.isFence;
        param.mapSdkType = inParam.mapSdkType;
        param.mapType = inParam.mapType;
        param.accKey = inParam.accKey;

        return param;
    }

    ///-
    /// 通过两个坐标来自动刷新路线图
    /// 用于定时自动刷新路线图时调用
    ///-
    private void autoRefreshReverseGeo(final LatLng origin, final LatLng dest) {
        // Unlike the first request, each refresh builds its reverse-geo parameters from the moving
        // origin.
        if (navigation != null && origin != null && dest != null) {
            ReverseGeoClient client = new ReverseGeoClient(params.context);
            client.reverseGeo(params.context, map, buildReverseParam(origin), new RpcService.Callback() {
                @Override
                public void onSuccess(Object rpcResponse) {
                    ReverseGeoResponse reverseResponse = (ReverseGeoResponse) rpcResponse;
                    handleResponse(reverseResponse);
                }

                public void handleResponse(ReverseGeoResponse httpRpcResponse) {
                    // A line removed while this request was in flight is not redrawn.
                    if (lineRemoved)
                        return;

                    int errno_code = httpRpcResponse.errno;
                    // Only errno 0 counts as success; any other value ends with error 1.
                    if (0 == errno_code) {
                        try {
                            NavigationController.RouteRequest req = new NavigationController.RouteRequest(origin, dest);
                            if (httpRpcResponse.aboardInfo == null) {
                                WalkLog.logWalkLine("****** (2)autoRefresh-reverse-geo : httpRpcResponse.aboardInfo == null , draw walk line ******");
                                //画路线
                                refreshDrawWalkLineImplement(req);
                            } else {
                                // Drawing continues for any aboard type other than the two
                                // constants, including a null type.
                                if (!firstAboardType.equals(httpRpcResponse.aboardInfo.type) && !secondAboardType.equals(httpRpcResponse.aboardInfo.type)) {
                                    WalkLog.logWalkLine("****** (4)autoRefresh-reverse-geo : type not match , draw walk line ******");
                                    //画路线
                                    refreshDrawWalkLineImplement(req);
                                } else {
                                    WalkLog.logWalkLine("****** (3)autoRefresh-reverse-geo : type match , not draw walk line ******");
                                    //移除路线
                                    stopWithError(2);
                                    // Error 2 during a refresh also stops further refreshing.
                                    stopFlush2();
                                }
                            }

                        } catch (Exception e) {
                            //UI错误
                            WalkLog.logWalkLine("****** (5)autoRefresh-reverse-geo : exception  , not draw walk line ******");
                            // On the refresh path every failure is reported as error 1, whereas
                            // the first draw reports 3 for request or errno failures and 4 for
                            // exceptions.
                            stopWithError(1);
                            stopFlush2();
                        }
                    } else {
                        //返回结果中errno错误
                        WalkLog.logWalkLine("****** (1)autoRefresh-reverse-geo : errno = " + errno_code + ", not draw walk line ******");
                        stopWithError(1);
                        stopFlush2();
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    WalkLog.logWalkLine("****** (6)autoRefresh-reverse-geo : request failed  , not draw walk line ******");
                    stopWithError(1);
                    stopFlush2();
                }
            });
        }
    }

    ///-
    /// 对外接口，绘制路线，此方法可多次调用
    /// @param request 起终点
    ///-
    public synchronized void drawWalkLine(NavigationController.RouteRequest request) {
        // The type is read again from WalkApolloConfig on every call, so a configuration change
        // takes effect on the next drawWalkLine.
        WalkNaviLineType type = toLineType(getEntranceCode());
        WalkLog.logWalkLine("****** WalkNaviEntrance-drawWalkLine()-WalkNaviLineType = " + type.name());
        drawWalkLineImpl(request, type);
    }

    private WalkNaviLineType toLineType(int code) {
        WalkNaviLineType result = WalkNaviLineType.TYPE_NULL;
        // Any code outside 0 to 3 falls back to TYPE_NULL, which later reports error 5 if a
        // listener is set. Example: 7 gives TYPE_NULL.
        switch (code) {
            case 0:
                result = WalkNaviLineType.TYPE_NULL;
                break;
            case 1:
                result = WalkNaviLineType.TYPE_CALCUTE_BY_TENCENT;
                break;
            case 2:
                result = WalkNaviLineType.TYPE_CALCUTE_BY_DIDI;
                break;
            case 3:
                result = WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE;
                break;
        }

        return result;
    }

    /**
     * Builds the four config keys. Example: userType USER_TYPE_WAIT_PICK, productId 7, not
     * carpool, DIDI vendor gives ("wait_pick", "7", "normal", "hawaii"); any other userType keeps
     * "default".
     */
    private int getEntranceCode() {
        String mapName = getMapProviderName();
        String orderStage = "default";
        String productId = "default";
        String rideType = "normal";

        if (params != null) {
            switch (params.userType) {
                case USER_TYPE_WAIT_DRIVER_RESPONSE:
                    orderStage = "wait_driver_response";
                    break;
                case USER_TYPE_ORDER_CONFIRM:
                    orderStage = "order_confirm";
                    break;
                case USER_TYPE_WAIT_PICK:
                    orderStage = "wait_pick";
                    break;
            }

            // A productId of -1 means unset, so the reverse-geo product id is used; if that is
            // also missing, "default" stays.
            if (params != null && params.productId != -1)
                productId = String.valueOf(params.productId);
            else if (params != null && params.reverseParam != null)
                productId = String.valueOf(params.reverseParam.productid);

            if (params.isCarpool)
                rideType = "carpool";
        }

        int code = WalkApolloConfig.getConfigValue(orderStage, productId, rideType, mapName);

        return code;
    }

    private String getMapProviderName() {
        if (map != null) {
            // Any vendor not listed here, or a null map, gives "".
            switch (map.getMapVendor()) {
                case DIDI:
                    return "hawaii";

                case TENCENT:
                    return "tencent";

                case GOOGLE:
                    return "google";
            }
        }

        return "";
    }

    ///-
    /// 绘制路线的内部实现，先请求getReverse判断是否画线
    /// @param request 起终点
    /// @param type 路线类型
    ///-
    private synchronized void drawWalkLineImpl(final NavigationController.RouteRequest request, final WalkNaviLineType type) {
        // The request and type are recorded and the removal flag is cleared before the
        // asynchronous check. Cancelling the pending refresh keeps an older run from refreshing
        // toward the previous destination.
        lastRequest = request;
        lineType = type;
        lineRemoved = false;
        stopFlush2();

        if (navigation != null && request != null) {
            // 1.请求接口看是否画线
            ReverseGeoClient client = new ReverseGeoClient(params.context);
            // The first check uses reverseParam exactly as the caller supplied it; only refreshes
            // rebuild it from the current origin.
            client.reverseGeo(params.context, map, params.reverseParam, new RpcService.Callback() {

                @Override
                public void onSuccess(Object rpcResponse) {
                    ReverseGeoResponse reverseResponse = (ReverseGeoResponse) rpcResponse;
                    handleResponse(reverseResponse);
                }

                public void handleResponse(ReverseGeoResponse httpRpcResponse) {
                    int errno_code = httpRpcResponse.errno;
                    if (0 == errno_code) {
                        try {
                            if (httpRpcResponse.aboardInfo == null) {
                                WalkLog.logWalkLine("****** (2)drawWalkLine-reverse-geo : httpRpcResponse.aboardInfo == null , draw walk line ******");
                                drawWalkLineImplement(request);
                                // Logged when drawing is started, not when it succeeds.
                                logDrawResult(httpRpcResponse.cityId, type, request);
                            } else {

                                if (!firstAboardType.equals(httpRpcResponse.aboardInfo.type) && !secondAboardType.equals(httpRpcResponse.aboardInfo.type)) {
                                    WalkLog.logWalkLine("****** (4)drawWalkLine-reverse-geo : type not match , draw walk line ******");
                                    drawWalkLineImplement(request);
                                    logDrawResult(httpRpcResponse.cityId, type, request);
                                } else {
                                    WalkLog.logWalkLine("****** (3)drawWalkLine-reverse-geo : type match , not draw walk line ******");
                                    //移除路线
                                    stopWithError(2);
                                }
                            }
                        } catch (Exception e) {
                            WalkLog.logWalkLine("****** (5)drawWalkLine-reverse-geo : exception  , not draw walk line ******");
                            // Error 4 covers any exception thrown while starting the draw.
                            stopWithError(4);
                        }

                    } else {
                        // Error 3 covers a non-zero errno; onFailure below reports the same code.
                        stopWithError(3);
                        WalkLog.logWalkLine("****** (1)drawWalkLine-reverse-geo : errno = " + errno_code + ", not draw walk line ******");
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    WalkLog.logWalkLine("****** (6)drawWalkLine-reverse-geo : request failed  , not draw walk line ******");
                    stopWithError(3);
                }
            });
        }
    }

    private void logDrawResult(int cityId, WalkNaviLineType type, NavigationController.RouteRequest request) {
        // Logged at most once for each entrance; the distance is the straight
        // origin-to-destination distance, truncated.
        if (firstDraw) {
            firstDraw = false;
            int distance = (int) GeoUtils.calculateDistance(request.origin, request.destination);

            WalkTracker.trackFirstWalkNavi(params.userType, cityId, params.productId, type, map.getMapVendor(), distance);
        }
    }

    ///-
    /// 开始定时自动刷新补间线路
    ///-
    private void startFlushLine2() {
        WalkLog.logWalkLine("****** startFlushLine() ******");
        // Each call posts a single run; the chain continues only through the result paths that
        // call this again. The interval is reread from config each time, and the setters ignore
        // values below their minimum, keeping the previous interval. Example: a normal interval of
        // 3000 is ignored, so 10000 (or the last accepted value) is used.
        if (hand != null && !lineRemoved) {
            if (lineType == WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE) {
                setDottedFlushInterval(WalkApolloConfig.getNativeStraightInterval());
                hand.postDelayed(flushRunnable, dottedFlushInterval);
            } else {
                setNormalFlushInterval(WalkApolloConfig.getRequestServerInterval());
                hand.postDelayed(flushRunnable, normalFlushInterval);
            }
        }
    }

    ///-
    /// 停止定时自动刷新补间线路
    ///-
    private void stopFlush2() {
        WalkLog.logWalkLine("****** stopFlush() ******");
        // removeCallbacks drops every pending post of flushRunnable, not just the latest one.
        if (hand != null)
            hand.removeCallbacks(flushRunnable);
    }

    //刷新运行的Runnable逻辑
    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            //获取当前位置信息
            DIDILocationManager locationProvider = DIDILocationManager.getInstance(params.context);

            // 补点的时候需要调用autoRefreshReverseGeo重新请求
            if (locationProvider != null && lastRequest != null && !lineRemoved) {
                // Only the origin moves between runs; the destination stays that of lastRequest.
                DIDILocation loc = locationProvider.getLastKnownLocation();
                // With no fix this run ends without posting another, so refreshing stops.
                if (loc != null) {
                    LatLng origin = new LatLng(loc.getLatitude(), loc.getLongitude());
                    autoRefreshReverseGeo(origin, lastRequest.destination);
                }
            }
        }
    };

    ///-
    /// 设置正常请求刷新时间，不小于4000毫秒
    ///-
    private void setNormalFlushInterval(int interval) {
        // Example: 4000 is accepted, while 3999 leaves the current value unchanged.
        if (interval < 4000)
            return;

        normalFlushInterval = interval;
    }

    ///-
    /// 设置点到点虚线刷新时间，不小于2000毫秒
    ///-
    private void setDottedFlushInterval(int interval) {
        // Example: 2000 is accepted, while 1999 leaves the current value unchanged.
        if (interval < 2000)
            return;

        dottedFlushInterval = interval;
    }

    ///-
    /// 内部
    ///-
    private synchronized void drawWalkLineImplement(final NavigationController.RouteRequest request) {
        // lastStartLocation is the reference point that refreshDrawWalkLineImplement measures
        // movement against.
        lastRequest = request;
        //记录首次画线的起点
        lastStartLocation = request.origin;
        if (lastStartLocation != null) {
            WalkLog.logWalkLine("****** 首次画线调用drawWalkLineImplement() lastStartLocation[" + lastStartLocation.latitude + "," + lastStartLocation.longitude + "]");
        }

        // Each branch is asynchronous except the dotted one: results return through
        // tencentRouteCallback or didiRouteCallback.
        if (lineType == WalkNaviLineType.TYPE_CALCUTE_BY_TENCENT) {
            navigation.setRouteType(2);
            navigation.requestRoute(request, tencentRouteCallback);
        } else if (lineType == WalkNaviLineType.TYPE_CALCUTE_BY_DIDI) {
            RouteEndpoints endpoints = new RouteEndpoints();
            endpoints.start = request.origin;
            endpoints.end = request.destination;
            didiWalkRequester.requestWalkLine(endpoints);
        } else if (lineType == WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE) {
            // The dotted line needs no request and schedules its own refresh.
            drawPointToPointLine(request.origin, request.destination);
        } else if (lineType == WalkNaviLineType.TYPE_NULL && listener != null) {
            stopWithError(5);
            stopFlush2();
        }
    }

    ///-
    /// 内部
    ///-
    private synchronized void refreshDrawWalkLineImplement(final NavigationController.RouteRequest request) {
        lastRequest = request;
        //获取画线和上次的距离
        int startRefreshDis = WalkApolloConfig.getStartMinDistance();
        int dis = (int) GeoUtils.calculateDistance(lastStartLocation, request.origin);
        if (dis < startRefreshDis) {
            if (request.origin != null && lastStartLocation != null) {
                WalkLog.logWalkLine("****** refreshDrawWalkLineImplement 本次起点经纬度[" + request.origin.latitude + "," + request.origin.longitude + "]"
                        + " 上次起点经纬度[" + lastStartLocation.latitude + "," + lastStartLocation.longitude + "]");
            }

            WalkLog.logWalkLine("****** refreshDrawWalkLineImplement 本次和上次起点距离" + dis + "米 小于 " + startRefreshDis + "米，不刷新路线 ******");
            //更新位置
            lastStartLocation = request.origin;
            //需要开始延时补间
            startFlushLine2();
            // Skips the new request; the line already on the map stays.
            return;
        }

        WalkLog.logWalkLine("****** refreshDrawWalkLineImplement 本次和上次起点距离" + dis + "米 大于 " + startRefreshDis + "米，刷新路线 ******");
        //更新位置
        lastStartLocation = request.origin;

        if (lineType == WalkNaviLineType.TYPE_CALCUTE_BY_TENCENT) {
            navigation.setRouteType(2);
            navigation.requestRoute(request, tencentRouteCallback);
        } else if (lineType == WalkNaviLineType.TYPE_CALCUTE_BY_DIDI) {
            RouteEndpoints endpoints = new RouteEndpoints();
            // lastRequest was set to request on entry, so these endpoints are the new origin and
            // the unchanged destination.
            endpoints.start = this.lastRequest.origin;
            endpoints.end = this.lastRequest.destination;
            didiWalkRequester.requestWalkLine(endpoints);
        } else if (lineType == WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE) {
            // drawPointToPointLine posts the next refresh itself.
            drawPointToPointLine(request.origin, request.destination);
        } else if (lineType == WalkNaviLineType.TYPE_NULL && listener != null) {
            stopWithError(5);
            stopFlush2();
        }
    }

    ///-
    /// 对外接口，停止
    ///-
    /** Draws the walk line between the start and the destination of the options. */
    public void drawWalkLine(DidiNavigation.RouteSearchOptions options) {
        // A null options value is ignored without any callback.
        if (options == null) {
            return;
        }
        // Goes through the synchronized drawWalkLine, so the line type is chosen the same way.
        drawWalkLine(new NavigationController.RouteRequest(options.start, options.destination));
    }

    /** Same as {@link #drawWalkLine(NavigationController.RouteRequest)}; {@link #removeWalkLine2()} takes the line off. */
    public void drawWalkLine2(NavigationController.RouteRequest request) {
        drawWalkLine(request);
    }

    /** Same as {@link #removeWalkLine2()}. */
    public void removeWalkLine() {
        removeWalkLine2();
    }

    /** Removes the line and forgets the listener; the entrance is not used again. */
    public void destroy() {
        // Removes the line first; clearing the listener means late results can no longer call out,
        // even though lineRemoved already blocks drawing.
        removeWalkLine2();
        listener = null;
    }

    /** The lines of the walk drawn on the map (blue route, gray tail, dotted fallback). */
    public List<IMapElement> getMapElements() {
        // Collects from the same three ids that addLine uses, so the list is empty when nothing is
        // drawn.
        List<IMapElement> elements = new ArrayList<>();
        if (map != null) {
            elements.addAll(map.getElementGroup("walknai_blue"));
            elements.addAll(map.getElementGroup("walknai_gray"));
            elements.addAll(map.getElementGroup("walkline_point_to_point"));
        }
        return elements;
    }

    public synchronized void removeWalkLine2() {
        WalkLog.logWalkLine("****** WalkNaviEntrance removeWalkLine() was called ******");
        // Set first so callbacks that check the flag stop at once; stopAndClearLines sets it again
        // and removes the lines.
        lineRemoved = true;
        stopFlush2();
        stopAndClearLines();
    }

    public void setListener(WalkLineListener listener) {
        this.listener = listener;
    }

    /** The same as {@link #setListener(WalkLineListener)}, for a {@link DrawWalkLineCallback}. */
    public void setDrawWalkLineCallback(final DrawWalkLineCallback callback) {
        // A null callback clears the listener instead of wrapping null.
        if (callback == null) {
            setListener(null);
            return;
        }
        // Errors map to onFail with the same code, and drawn lines map to onSuccess with the
        // route, length and type.
        setListener(new WalkLineListener() {
            @Override
            public void onWalkLineError(int errorCode) {
                callback.onFail(errorCode);
            }

            @Override
            public void onWalkLineDrawn(NaviRoute route, int length, WalkNaviLineType type) {
                callback.onSuccess(route, length, type);
            }
        });
    }

    ///-
    ///=========================================================画线基本方法===============================
    ///-

    ///-
    /// 画蓝线
    ///-
    private boolean drawBlueLine(List<LatLng> latLngs, LatLng nearPoint) {
        // The dotted fallback is removed even when the method then returns false. map is non-null
        // here, because the requesters that lead to this method exist only when initDidiWalkLine
        // found a map.
        map.remove("walkline_point_to_point");
        if (lastRequest != null && !lineRemoved) {
            LatLng newFrom = lastRequest.origin;
            LatLng newTo = nearPoint;
            // The gray connector from the origin to the route start is drawn before the blue
            // route.
            drawGrayLine(newFrom, newTo);

            LineOptions newPolyOption = new LineOptions();
            newPolyOption.lineType(2);
            newPolyOption.color(1);
            newPolyOption.zIndex(20);
            // Spacing and width are given in dp and converted to pixels for the current screen
            // density.
            newPolyOption.spacing(dpToPx(32));
            newPolyOption.width((double) dpToPx(12));
            newPolyOption.addAll(latLngs);

            // Checked again just before the map is changed.
            if (lineRemoved)
                return false;

            // Removing before adding under the same id keeps only one blue line on the map.
            map.remove("walknai_blue");
            map.addLine("walknai_blue", newPolyOption);

            return true;
        }
        return false;
    }

    ///-
    /// 画灰线
    ///-
    private void drawGrayLine(LatLng from, LatLng to) {
        // With a missing endpoint only the gray connector is skipped; the blue line is still
        // drawn.
        if (from == null || to == null)
            return;

        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(from);
        latLngs.add(to);

        LineOptions newPolyOption = new LineOptions();
        newPolyOption.lineType(2);
        newPolyOption.zIndex(25);
        newPolyOption.color(2);
        newPolyOption.spacing(dpToPx(32));
        newPolyOption.width((double) dpToPx(12));
        newPolyOption.addAll(latLngs);

        // Checked again just before the map is changed.
        if (lineRemoved)
            return;

        map.remove("walknai_gray");
        map.addLine("walknai_gray", newPolyOption);
    }

    ///-
    /// 删除路线
    ///-
    private void stopAndClearLines() {
        // The flag makes pending results and refresh runs skip drawing until drawWalkLineImpl
        // clears it.
        lineRemoved = true;
        clearLines();
    }

    ///-
    /// 删除路线
    ///-
    private void clearLines() {
        // With no map there is nothing to remove.
        if (map == null)
            return;

        map.remove("walknai_blue");
        map.remove("walknai_gray");
        map.remove("walkline_point_to_point");
    }

    ///-
    /// dp转换px
    ///-
    private float dpToPx(float dp) {
        // Requires a non-null context. Example: density 3.0 and 12 dp give 36.5; the 0.5 is added
        // but the value is not rounded here.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * metrics.density + 0.5f;
    }
}

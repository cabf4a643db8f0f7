/*
 * Draws a car route on a MapView for the order-confirmation scene. It draws either one line
 * computed by DidiNavigation, or several alternative routes with icons and bubbles taken from a
 * protobuf bubble-page response. setRouteIds picks the path. When configuration disables route
 * tips, or the business is auto-drive, drawCarRoute draws or updates a single Line from the
 * navigation callback. Otherwise showRouteTips throttles calls and runs getRouteFromORA on a
 * single-thread executor, which posts its drawing back to the main thread. destroy sets isDestroy,
 * which each async step checks before touching the map, and three tags let the alternative-route
 * elements be cleared as groups.
 */
package com.didi.map.flow.component.carroute;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.SystemUtil;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.PassengerOrderRouteReqParam;
import com.didi.map.flow.R;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.hawaii.NetUtils;
import com.didi.map.sdk.proto.passenger.BubblePageReq;
import com.didi.map.sdk.proto.passenger.BubblePageRes;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.EstimatedPriceRoute;
import com.didi.map.sdk.proto.passenger.IconType;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CarRoute implements IComponent<OrderConfirmSceneParam> {
    private static final String ORA_URL = "https://api.map.routeplanner.example/bubblepage/";
    private static final String ORA_TEST_HOST = "https://testapi.map.routeplanner.example";
    /**
     * Port segment that checkUrl puts between the test host and path when offline mode is on and
     * no test port is configured.
     */
    private static final String ORA_TEST_DEFAULT_PORT = "100.90.163.21:10086";
    private static final String ORA_TEST_PATH = "bubblepage/";
    /**
     * Every alternative-route line is added under this tag, and removeORARoute tests and removes
     * this group first.
     */
    private static final String MAPFLOW_CAR_ROUTE_TAG = "mapflow_carRoute_route_tag";
    /**
     * Groups all bubble markers, so removeORARoute or a click on any one bubble can clear them
     * together with removeElementGroupByTag.
     */
    private static final String MAPFLOW_CAR_ROUTE_BUBBLE_MARKER_TAG = "mapflow_carRoute_route_bubble_marker_tag";
    private static final String MAPFLOW_CAR_ROUTE_LABEL_MARKER_TAG = "mapflow_carRoute_route_label_marker_tag";
    private static final String TAG = CarRoute.class.getSimpleName();
    private MapView mMapview;
    private boolean isShowTraffic;
    /**
     * The single line of the navigation path; later results reuse it with setOptions instead of
     * adding a new line, and removeRoute clears it.
     */
    private Line mCurrentLine;
    private DidiNavigation mDidiNavigation;
    private ExecutorService executorService;
    /**
     * Routes from the latest successful bubble-page response; getCurrentRouteTipsType reads them
     * to choose the statistics event and the tips check.
     */
    private List<MRoute> mCurrentORARoutes;
    private String mCurrentOraUrl = ORA_URL;
    private volatile boolean isPause = false;
    /**
     * Counts navigation results in a row that came back empty; any non-empty result sets it back
     * to 0.
     */
    private int retryNum = 0;
    /**
     * Route id of the last call that passed the throttle in showRouteTips; it is also sent with
     * every statistics event.
     */
    private long mCurrentRouteId = -1;
    /**
     * Id last sent through drawCarRoute; -1 means none, so the next request for any id goes ahead.
     */
    private long mCurrentSingleRouteId = -1;
    /**
     * Volatile because it is read on the executor thread, in navigation callbacks and on the main
     * thread.
     */
    private volatile boolean isDestroy;
    /**
     * Bound to the main looper, so getRouteFromORA can hand parsed routes from the executor thread
     * back for drawing.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Business id seen on the last call that passed the throttle; -1 until the first such call
     * records it.
     */
    private volatile int mLastBizId = -1;
    private volatile long mLastRequestTime;
    /**
     * Both counters are cleared when the business id changes, so the thresholds in showRouteTips
     * apply per business.
     */
    private int mCurrentBizReqNum;
    private int mCurrentBizReqFilteredNum;
    private IUserInfoGetter mCurrentUserInfo;
    private OrderConfirmSceneParam mOrderConfirmSceneParam;
    private CarRoute.MMapGestureListener mMapGestureListener;

    /**
     * isShowTraffic only changes how a navigation line is coloured; the route request itself
     * always asks for traffic.
     */
    public CarRoute(MapView mapview, boolean isShowTraffic) {
        mMapview = mapview;
        this.isShowTraffic = isShowTraffic;
        this.isDestroy = false;
    }

    @Override
    public String getID() {
        return "CAR_ROUTE_ID";
    }

    @Override
    public int getStatus() {
        return 2;
    }

    @Override
    public boolean create(OrderConfirmSceneParam param) {
        mOrderConfirmSceneParam = param;
        addDragMapListener();
        executorService = Executors.newSingleThreadExecutor();
        return true;
    }

    @Override
    public void show() {
        isPause = false;
    }

    @Override
    public void hide() {
        isPause = true;
    }

    @Override
    public void update(OrderConfirmSceneParam param) {
        addDragMapListener();

    }



    @Override
    public void destroy() {
        isDestroy = true;
        removeORARoute();
        if (mDidiNavigation != null) {
            removeRoute();
        }
        removeDragMapListener();
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
    }

    /**
     * Registers at most one listener per instance, and only when the map is available.
     */
    private void addDragMapListener() {
        if (mMapview != null && mMapview.getMap() != null
                && mMapGestureListener == null) {
            mMapGestureListener = new CarRoute.MMapGestureListener();
            mMapview.getMap().addOnMapAllGestureListener(mMapGestureListener);
        }
    }

    private void removeDragMapListener() {
        if (mMapview != null && mMapview.getMap() != null) {
            mMapview.getMap().removeOnMapAllGestureListener(mMapGestureListener);
        }
    }

    /**
     * Watches each touch from down to up and sends a drag event when that touch both moved and
     * scrolled the map. Every callback here returns false.
     */
    private static class MMapGestureListener implements Map.OnMapAllGestureListener {
        private volatile boolean isMove;
        private volatile boolean isScroll;

        @Override
        public void onMapStable() {

        }

        @Override
        public boolean onTwoFingerDown() {
            return false;
        }

        @Override
        public boolean onTwoFingerSingleTap() {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveVertical(float ratio) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveHorizontal(float ratio) {
            return false;
        }

        @Override
        public boolean onTwoFingerUp() {
            return false;
        }

        @Override
        public boolean onTwoFingerRotate(PointF point, PointF point1, float endRadian) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveAgainst(PointF point1, PointF point2, double distance, double angle) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            // A new touch starts with both flags cleared, so motion from an earlier gesture is not
            // counted.
            isMove = false;
            isScroll = false;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            // Both flags are needed; a touch that only moved or only scrolled sends no event.
            if (isMove && isScroll) {
                // 滑过地图
                Omega.trackEvent("order_confirm_drag_map");
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTapDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTapMove(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTapUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScroll(float disX, float disY) {
            isScroll = true;
            return false;
        }

        @Override
        public boolean onMove(float centerX, float centerY) {
            isMove = true;
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }
    }

    /**
     * Drops a repeat of the last id unless configuration allows repeat requests. For example, id
     * 42 sent twice in a row draws once, but if the first request fails the callback resets the
     * stored id, so 42 can be asked for again.
     */
    private void drawCarRoute(long routeId, IUserInfoGetter userInfoGetter, RpcPoiBaseInfo start, RpcPoiBaseInfo end) {
        if (!MapFlowApolloUtils.isEnableRepeatRequestRoute() && mCurrentSingleRouteId == routeId) {
            return;
        }
        // The id is recorded before the async result arrives; the callback sets it back to -1 on
        // every failure branch.
        mCurrentSingleRouteId = routeId;
        addLineToMap(routeId, userInfoGetter, start, end, isShowTraffic);
    }



    /**
     * Builds route search options and a one-off callback, then starts an async route calculation.
     * The DidiNavigation instance is created lazily once and reused.
     */
    private void addLineToMap(final long routeId, final IUserInfoGetter userInfoGetter, RpcPoiBaseInfo start, RpcPoiBaseInfo end, boolean isShowTraffic) {
        if (start == null || end == null) {
            return;
        }

        if (mDidiNavigation == null) {
            mDidiNavigation = new DidiNavigation(mMapview.getContext(), mMapview.getMap());
        }

        ISearchRouteCallback callback = new ISearchRouteCallback() {
            @Override
            public void onBeginToSearch() {
            }

            @Override
            public synchronized void onFinishToSearch(ArrayList<NaviRoute> routs, String errMessage) {
                if (isDestroy) {
                    return;
                }

                // An empty result increments retryNum, clears the recorded id so the same id can be
                // requested again, and leaves the current line as it is.
                if (routs == null || routs.size() == 0 || routs.get(0) == null) {
                    retryNum++;
                    if (mCurrentSingleRouteId == routeId) mCurrentSingleRouteId = -1;
                    return;
                }
                retryNum = 0;

                List<LatLng> points = routs.get(0).getRoutePoints();
                // A route without points is treated like an empty result for the id, but retryNum
                // is not increased.
                if (points == null) {
                    if (mCurrentSingleRouteId == routeId) mCurrentSingleRouteId = -1;
                    return;
                }
                // 30 is the fallback width; with a map view, the width is 10dp converted to
                // pixels.
                float width = 30;
                if (mMapview != null) {
                    width = SystemUtil.dip2px(mMapview.getContext(), 10.0f);
                }
                LineOptions options = new LineOptions();
                options.lineEndType(1);
                options.width(width);
                LatLng point = null;
                for (int i = 0; i < points.size(); i++) {
                    point = points.get(i);
                    // Points with a zero latitude or longitude are skipped. For example, 5 points
                    // of which 2 are zero add 3.
                    if (point != null && point.latitude != 0 && point.longitude != 0) {
                        options.add(point);

                    }
                }
                // Fewer than two valid points cannot form a line, so the id is cleared and nothing
                // is drawn.
                if (options.getPoints().size() < 2) {
                    if (mCurrentSingleRouteId == routeId) mCurrentSingleRouteId = -1;
                    return;
                }

                // Traffic colours are applied only when the route returns a non-empty colour
                // array; otherwise no colour is set on this branch.
                if (isShowTraffic) {
                    LineOptions.MultiColorLineInfo[] infos =
                            routs.get(0).getLineColorInfos();
                    if (null != infos && infos.length > 0) {
                        options.multiColorLineInfo(infos);
                    }
                } else {
                    // Custom line color
                    options.color(6);
                }

                // destroy may run on another thread while this callback runs. The check before
                // adding skips drawing, and the check after removes a line added in between.
                if (mMapview.getMap() != null) {
                    if (isDestroy) {
                        return;
                    }
                    PoiBaseLog.i("MapFlowView", "CarRoute--addLine-Success--(mCurrentLine==null)=" + (mCurrentLine == null));
                    //  If currentline == null, create a new line on the map
                    if (mCurrentLine == null) {
                        mCurrentLine = mMapview.getMap().addLine(options);
                    } else {
                        //  If currentline! = null, the route content is updated
                        mCurrentLine.setOptions(options);
                    }
                    if (isDestroy) {
                        removeRoute();
                    }
                }
            }
        };

        mDidiNavigation.setAutoChooseNaviRoute(false);
        mDidiNavigation.setNavOverlayVisible(false);

        DidiNavigation.RouteSearchOptions options = new DidiNavigation.RouteSearchOptions(
                new LatLng(start.lat, start.lng),
                new LatLng(end.lat, end.lng));
        options.startId = start.poi_id;
        options.startName = start.displayname;
        options.startSrctag = start.srctag;
        options.destinationId = end.poi_id;
        options.destinationName = end.displayname;
        options.destinationSrctag = end.srctag;


        // Each user field is copied only when non-empty, so empty values leave the option's own
        // default.
        if (userInfoGetter != null) {
            String token = userInfoGetter.getToken();
            String phoneNum = userInfoGetter.getPhoneNum();
            String passengerId = userInfoGetter.getPassengerId();

            if (!TextUtils.isEmpty(token)) {
                options.token = token;
            }
            if (!TextUtils.isEmpty(phoneNum)) {
                options.phoneNumber = phoneNum;
            }
            if (!TextUtils.isEmpty(passengerId)) {
                options.passengerId = passengerId;
            }
        }


        // Traffic data is always requested; isShowTraffic only decides whether it is drawn.
        options.withTraffic = true;
        options.routeId = routeId;
        options.passengerReqParam = new PassengerOrderRouteReqParam();
        // The business type is set only when the scene param and its bizId exist.
        if (mOrderConfirmSceneParam != null && mOrderConfirmSceneParam.bizId != null) {
            options.passengerReqParam.setBizType(mOrderConfirmSceneParam.bizId.getBizId());
        }

        // A configuration value of 1 sets request type 2; any other value leaves the default type.
        int type = MapFlowApolloUtils.getCarRouteRequestUrl();
        if (type == 1) {
            options.type = 2;
        }
        if (isAutoDrive()) {
            //  The unmanned vehicle is forced to request the actual route
            options.routeId = 0;
            options.type = 2;
        }
        // The result arrives later through the callback above, which draws or updates
        // mCurrentLine.
        mDidiNavigation.calculateRoute(options, callback);
    }

    /**
     * Clears both kinds of drawing. Resetting mCurrentSingleRouteId lets the next drawCarRoute
     * with the same id draw again.
     */
    public void removeRoute() {
        removeORARoute();
        if (mMapview != null && mCurrentLine != null) {
            mMapview.getMap().remove(mCurrentLine);
            mCurrentLine = null;
            mCurrentSingleRouteId = -1;
        }
    }

    /**
     * Returns false whenever the scene param or its bizId is missing.
     */
    private boolean isAutoDrive() {
        if (mOrderConfirmSceneParam != null && mOrderConfirmSceneParam.bizId != null) {
            return MapFlowViewCommonUtils.isAutoDrive(mOrderConfirmSceneParam.bizId.getBizId());
        }
        return false;
    }

    /**
     * Entry point for a new route id; it is drawn either as a single navigation line or as
     * bubble-page routes with tips.
     */
    public void setRouteIds(final IUserInfoGetter userInfoGetter, RpcPoiBaseInfo start, RpcPoiBaseInfo end, final long routeId) {
        boolean enableBubble = MapFlowApolloUtils.isShowRouteTips();
        if (!enableBubble || isAutoDrive()) {
            drawCarRoute(routeId, userInfoGetter, start, end);
        } else {
            showRouteTips(userInfoGetter, routeId);
        }
    }

    /**
     * Throttles calls and decides whether tips should count toward the tips number. For example,
     * calls for one business at 0ms, 100ms and 1000ms: the first is more than 250ms after the
     * initial time of 0 and is the first call, so no; the second is the first call within 250ms,
     * so yes; the third comes 900ms later and is the third call, so yes.
     */
    private void showRouteTips(final IUserInfoGetter userInfoGetter, final long routeId) {
        mCurrentUserInfo = userInfoGetter;
        //防止多次请求
        boolean isNeedAddTipsNum = false;
        long now = System.currentTimeMillis();
        long temp = now - mLastRequestTime;
        if (mOrderConfirmSceneParam != null && mOrderConfirmSceneParam.bizId != null) {
            int bizId = mOrderConfirmSceneParam.bizId.getBizId();
            // A business change is only detected after mLastBizId has been recorded once; the
            // first business is just stored further down.
            if (mLastBizId != -1) {
                if (bizId != mLastBizId) {
                    mLastBizId = bizId;
                    mCurrentBizReqNum = 0;
                    mCurrentBizReqFilteredNum = 0;
                }
            }
        }
        ++mCurrentBizReqNum;
        if (temp <= 250) {
            //  First filter the request
            ++mCurrentBizReqFilteredNum;
            if (mCurrentBizReqFilteredNum == 1) {
                isNeedAddTipsNum = true;
            } else {
                // Later calls within 250ms are dropped only when they repeat the last id; a
                // different id still goes through.
                if (routeId == mCurrentRouteId) {
                    return;
                }
            }
        } else {
            if (mCurrentBizReqNum > 2) {
                isNeedAddTipsNum = true;
            }
        }
        // State is updated only for calls that pass the throttle, so dropped calls do not move the
        // 250ms window.
        mCurrentRouteId = routeId;
        mLastRequestTime = now;
        if (mOrderConfirmSceneParam != null && mOrderConfirmSceneParam.bizId != null) {
            mLastBizId = mOrderConfirmSceneParam.bizId.getBizId();
        }
        final boolean finalIsNeedAddTipsNum = isNeedAddTipsNum;
        // Creates the executor lazily when create was never called.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // A non-empty test id from configuration replaces the requested route id and is
                // parsed with Long.valueOf.
                String testId = MapFlowApolloUtils.getTestRouteId();
                if (!TextUtils.isEmpty(testId)) {
                    getRouteFromORA(Long.valueOf(testId), userInfoGetter, finalIsNeedAddTipsNum);
                } else {
                    getRouteFromORA(routeId, userInfoGetter, finalIsNeedAddTipsNum);
                }
            }
        });
    }

    /**
     * Run before every request, so a configuration change takes effect on the next call. In
     * offline mode the URL is the test host, a slash, the port, a slash and the test path.
     */
    private void checkUrl() {
        if(MapFlowApolloUtils.isUseOffline()) {
            String port = MapFlowApolloUtils.getTestPort();
            if (!TextUtils.isEmpty(port)) {
                StringBuilder sbUrl = new StringBuilder();
                sbUrl.append(ORA_TEST_HOST);
                sbUrl.append("/");
                sbUrl.append(port);
                sbUrl.append("/");
                sbUrl.append(ORA_TEST_PATH);
                mCurrentOraUrl = sbUrl.toString();

            } else {
                StringBuilder sbUrl = new StringBuilder();
                sbUrl.append(ORA_TEST_HOST);
                sbUrl.append("/");
                sbUrl.append(ORA_TEST_DEFAULT_PORT);
                sbUrl.append("/");
                sbUrl.append(ORA_TEST_PATH);
                mCurrentOraUrl = sbUrl.toString();
            }
        } else {
            mCurrentOraUrl = ORA_URL;
        }
    }

    /**
     * Runs on the executor thread and blocks on the network post. userInfoGetter must be non-null
     * because its getters are called directly.
     */
    private void getRouteFromORA(long routeId, final IUserInfoGetter userInfoGetter, final boolean isNeedAddTipsNum) {
        checkUrl();
        long time = System.currentTimeMillis();
        VisitorInfo.Builder visitorInfoBuilder = new VisitorInfo.Builder();
        visitorInfoBuilder.imei = com.didi.sdk.util.SystemUtil.getIMEI();
        visitorInfoBuilder.token = userInfoGetter.getToken();
        visitorInfoBuilder.phoneNum = userInfoGetter.getPhoneNum();
        visitorInfoBuilder.OS = enumOSType.Android;
        // The timestamp is in whole seconds, for example 12345ms becomes 12.
        visitorInfoBuilder.timeStampSec = time / 1000;
        visitorInfoBuilder.didiVersion = MapUtil.getVersionName(mMapview.getContext().getApplicationContext());

        VisitorInfo visitorInfo = visitorInfoBuilder.build();

        BubblePageReq.Builder builder = new BubblePageReq.Builder();
        builder.estimateRouteID = routeId;
        builder.visitorInfo = visitorInfo;
        BubblePageReq req = builder.build();
        BubblePageRes res = null;
        try {
            // NetUtils is set up lazily on the first request that finds it uninitialised.
            if (!NetUtils.isIsInited()) {
                NetUtils.init(mMapview.getContext());
            }
            // Checked just before the network call so that a destroyed component sends no request.
            if (isDestroy) {
                return;
            }
            byte[] body = NetUtils.doPost(mCurrentOraUrl, req.toByteArray());

            // An IOException from the post or the parse leaves res null, and the method returns
            // without drawing.
            Wire wire = new Wire(new Class<?>[0]);
            res = wire.parseFrom(body, BubblePageRes.class);

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (res == null) {
            return;
        }

        // Only a ret of exactly 0 counts as success; a null or non-zero ret is dropped.
        if (res.ret == null || res.ret != 0) {
            return;
        }
        final List<MRoute> routes = new ArrayList<>();

        if (res.estimateInfo == null) {
            return;
        }
        List<EstimatedPriceRoute> route = res.estimateInfo.route;
        if (route == null || route.size() <= 0) {
            return;
        }
        EstimatedPriceRoute ePRoute = null;
        // Each estimated route becomes an MRoute that keeps the order of the response; only the
        // first is marked as highlighted.
        for (int i = 0; i < route.size(); i++) {
            ePRoute = route.get(i);

            MRoute item = new MRoute();
            List<DoublePoint> geoPoints = ePRoute.geo;
            if (geoPoints != null && geoPoints.size() > 0) {
                List<LatLng> points = new ArrayList<>();
                // Null points are skipped, so the number of drawn points can be lower than the
                // number of geo entries.
                for (DoublePoint dp : geoPoints) {
                    if (dp != null) {
                        points.add(new LatLng(dp.lat, dp.lng));
                    }
                    item.setRoutePoints(points);
                }
            }

            item.setLabelItems(ePRoute.label);
            item.setTrafficItems(ePRoute.traffic);
            item.setHighLight((i == 0));
            routes.add(item);
        }

        // Drawing must happen on the main thread. The lock is on CarRoute.class, which all
        // instances share, and old routes are removed before the new ones are stored and drawn.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (CarRoute.class) {
                    if (isDestroy) {
                        return;
                    }
                    removeORARoute();
                    mCurrentORARoutes = routes;
                    drawOraRoutes(routes, isNeedAddTipsNum);
                }
            }
        });
    }

    /**
     * Draws every route after the first before route 0, so the highlighted route is added last.
     * For example, with 3 routes the order is 1, 2, 0.
     */
    private void drawOraRoutes(List<MRoute> routes, boolean isNeedAddTipsNum) {
        if (routes == null || routes.size() <= 0) {
            return;
        }
        for (int i = 0; i < routes.size(); i++) {
            if (i > 0) {
                addLine(routes.get(i), routes.get(i).isHighLight(), isNeedAddTipsNum);
            }
        }
        addLine(routes.get(0), routes.get(0).isHighLight(), isNeedAddTipsNum);
    }

    /**
     * Adds one route line under the route tag, styled by highlight, then its labels, and for other
     * routes a click listener.
     */
    private void addLine(MRoute mRoute, boolean isHighlight, boolean isNeedAddTipsNum) {
        if (mMapview == null || mRoute == null) {
            return;
        }
        Map map = mMapview.getMap();

        if (map == null) {
            return;
        }

        // The line colour texture is switched by highlight before addLine and set to 101 again
        // after it, for each line added.
        if (isHighlight) {
            map.setLineColorTexture(103);
        } else {
            map.setLineColorTexture(102);
        }
        LineOptions oraOptions = new LineOptions();
        oraOptions.type(0);
        oraOptions.add(mRoute.getRoutePoints());
        if (isHighlight) {
            // Highlighted lines are 10dp wide with zIndex 20 and a direction arrow; the others are
            // 7dp wide with zIndex 10 and no arrow.
            oraOptions.width(MapUtil.dip2px(mMapview.getContext(), 10));
        } else {
            oraOptions.width(MapUtil.dip2px(mMapview.getContext(), 7));
        }
        oraOptions.aboveBuilding(true);
        oraOptions.lineEndType(1);
        oraOptions.zIndex(isHighlight ? 20 : 10);
        oraOptions.directionArrow(isHighlight);
        LineOptions.MultiColorLineInfo[] infos = null;
        List<TrafficItem> trafficItems = mRoute.getTrafficItems();
        if (trafficItems != null && !trafficItems.isEmpty()) {
            {
                // One colour segment per traffic item, starting at the item's startIndex, with its
                // status turned into a colour index by colorAdapter.
                infos = new LineOptions.MultiColorLineInfo[trafficItems.size()];
                TrafficItem mInfo = null;
                for (int i = 0; i < trafficItems.size(); i++) {
                    mInfo = trafficItems.get(i);
                    if (mInfo != null) {
                        infos[i] = new LineOptions.MultiColorLineInfo();
                        infos[i].pointIndex = mInfo.startIndex;
                        infos[i].colorIndex = colorAdapter(mInfo.status);
                    }
                }
            }
        }
        if (infos != null) {
            oraOptions.multiColorLineInfo(infos);
        }
        // Checked before the map is changed, since destroy may already have run by the time the
        // main thread gets here.
        if (isDestroy) {
            return;
        }

        Line line = map.addLine(MAPFLOW_CAR_ROUTE_TAG, oraOptions);
        map.setLineColorTexture(101);
        // Labels are added for every route, highlighted or not, after its line.
        addRouteExtraInfo(mRoute, isNeedAddTipsNum);
        if (line != null) {
            // Only routes that are not highlighted report clicks. The event depends on the current
            // tip type: Jam sends one event, Restrict or Close send another, and any other type
            // sends none.
            if (!isHighlight) {
                line.setOnLineClickListener(new Map.OnLineClickListener() {
                    @Override
                    public void onLineClick(Line line) {
                        IconType type = getCurrentRouteTipsType();
                        if (mCurrentUserInfo != null && type != null) {
                            switch (type) {
                                case Jam:
                                    //统计：点击展开非推荐路线事件
                                    MapFlowOmegaUtils.map_AvoidingBlockage_OriginalRoute_ck(mCurrentUserInfo.getPassengerId(), mCurrentRouteId);
                                    break;
                                case Restrict:
                                case Close:
                                    //奇异点原路线
                                    MapFlowOmegaUtils.map_ExtraordinaryRoute_OriginalRoute_ck(mCurrentUserInfo.getPassengerId(), mCurrentRouteId);
                                    break;
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * For each non-null label, the icon and the bubble are placed at the route point with index
     * geoIdx.
     */
    private void addRouteExtraInfo(MRoute mRoute, boolean isNeedAddTipsNum) {
        List<LabelItem> items = mRoute.getLabelItems();
        if (items == null || items.size() <= 0) {
            return;
        }
        for (int j = 0; j < items.size(); j++) {
            LabelItem item = items.get(j);
            if (item == null) {
                continue;
            }
            List<LatLng> routePoints = mRoute.getRoutePoints();
            if (routePoints != null && routePoints.size() > 0) {
                // A geoIdx outside the point list is skipped. For example, with 50 points, index
                // 50 or -1 draws nothing.
                if (item.geoIdx < 0 || item.geoIdx >= routePoints.size()) {
                    continue;
                }
                addInfoIcon(item.iconType, routePoints.get(item.geoIdx), isNeedAddTipsNum);
                addInfoBubble(item.buddleContent, routePoints.get(item.geoIdx), isNeedAddTipsNum);
            }
        }
    }

    /**
     * Draws a text bubble at the label position, but only when content is non-empty and
     * MapUtil.isBubblePageRouteTipsNumLegal passes for the current tip type and flag.
     */
    private void addInfoBubble(String content, LatLng position, boolean isNeedAddTipsNum) {
        if (TextUtils.isEmpty(content) || position == null) {
            return;
        }
        if (!MapUtil.isBubblePageRouteTipsNumLegal(mMapview.getContext().getApplicationContext(), getCurrentRouteTipsType(), isNeedAddTipsNum)) {
            return;
        }

        // The inflated layout is rendered to a bitmap and used as the marker icon, anchored at its
        // top-right corner.
        View mInfoWindow = LayoutInflater.from(mMapview.getContext().getApplicationContext()).inflate(R.layout.car_route_bubble, null);
        TextView bubbleTV = (TextView) mInfoWindow.findViewById(R.id.car_route_bubble_content);
        bubbleTV.setText(content);
        Bitmap bitmap = MapUtil.getViewBitmap(mInfoWindow);
        MarkerOptions infoMarkerOption = new MarkerOptions();
        infoMarkerOption.anchor(1.0f, 0.0f);
        infoMarkerOption.position(position);
        infoMarkerOption.icon(BitmapDescriptorFactory
                .fromBitmap(bitmap));
        infoMarkerOption.draggable(false);
        infoMarkerOption.flat(false);
        if (isDestroy) {
            return;
        }
        Marker infoMarker = mMapview.getMap().addMarker(MAPFLOW_CAR_ROUTE_BUBBLE_MARKER_TAG, infoMarkerOption);
        if (infoMarker != null) {
            // A click on any bubble removes the whole bubble group, then sends a close event
            // chosen by tip type; returning true ends the handling here.
            infoMarker.setOnMarkerClickListener(new Map.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (mMapview != null) {
                        mMapview.getMap().removeElementGroupByTag(MAPFLOW_CAR_ROUTE_BUBBLE_MARKER_TAG);
                    }
                    if (mCurrentUserInfo != null) {
                        IconType type = getCurrentRouteTipsType();
                        if (type != null) {
                            switch (type) {
                                case Jam:
                                    //统计：关闭提示
                                    MapFlowOmegaUtils.map_close_AvoidingBlockage_tips_ck(mCurrentUserInfo.getPassengerId(), mCurrentRouteId);
                                    break;
                                case Restrict:
                                case Close:
                                    MapFlowOmegaUtils.map_close_ExtraordinaryRoute_tips_ck(mCurrentUserInfo.getPassengerId(), mCurrentRouteId);
                                    break;
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Draws a label icon centred on the position; isSendOmega is the flag from showRouteTips and
     * only controls whether the show event is sent.
     */
    private void addInfoIcon(final IconType iconType, LatLng position, boolean isSendOmega) {
        if (iconType == null || position == null) {
            return;
        }
        int resourceId = getIconResId(iconType, isSendOmega);
        MarkerOptions infoMarkerOption = new MarkerOptions();
        infoMarkerOption.anchor(0.5f, 0.5f);
        infoMarkerOption.position(position);
        infoMarkerOption.icon(BitmapDescriptorFactory
                .fromResource(mMapview.getContext(), resourceId));
        infoMarkerOption.draggable(false);
        infoMarkerOption.flat(false);
        if (isDestroy) {
            return;
        }
        mMapview.getMap().addMarker(MAPFLOW_CAR_ROUTE_LABEL_MARKER_TAG, infoMarkerOption);
    }

    /**
     * Picks the drawable for the icon type and, when the flag is set, sends the show event. Any
     * other type returns -1.
     */
    private int getIconResId(final IconType iconType, boolean isSendOmega) {
        int resourceId = -1;
        switch (iconType) {
            case Jam:
                resourceId = R.drawable.mfv_car_route_label_jam;
                if (mCurrentUserInfo != null && isSendOmega) {
                    //统计：显示拥堵图标
                    MapFlowOmegaUtils.map_AvoidingBlockage_tips_sw(mCurrentUserInfo.getPassengerId(), mCurrentRouteId);
                }
                break;
            case Restrict:
                resourceId = R.drawable.mfv_car_route_label_restrict;
                if (mCurrentUserInfo != null && isSendOmega) {
                    MapFlowOmegaUtils.map_ExtraordinaryRoute_tips_sw(mCurrentUserInfo.getPassengerId(), mCurrentRouteId);
                }
                break;
            case Close:
                resourceId = R.drawable.mfv_car_route_lebel_close;
                if (mCurrentUserInfo != null && isSendOmega) {
                    MapFlowOmegaUtils.map_ExtraordinaryRoute_tips_sw(mCurrentUserInfo.getPassengerId(), mCurrentRouteId);
                }
                break;
        }
        return resourceId;
    }

    /**
     * Returns the icon type of the last non-null label on the last non-highlighted route that has
     * labels. For example, routes [highlighted, A with Jam, B with Close] give Close. Returns null
     * when there are no labels.
     */
    private IconType getCurrentRouteTipsType() {
        if (mCurrentORARoutes != null && mCurrentORARoutes.size() > 0) {
            IconType type = null;
            for (MRoute route : mCurrentORARoutes) {
                if (null != route && !route.isHighLight()) {
                    List<LabelItem> items = route.getLabelItems();
                    if (items != null && items.size() > 0) {
                        for (LabelItem item : items) {
                            if (item != null) {
                                type = item.iconType;
                            }
                        }
                    }
                }
            }
            return type;
        }
        return null;
    }

    private void removeORARoute() {
        // Bubble and label groups are removed only when the route-line group is non-empty, because
        // they are always drawn together with it.
        if (mMapview != null) {
            Map map = mMapview.getMap();
            if (map != null) {
                ArrayList<IMapElement> draws = map.getElementGroup(MAPFLOW_CAR_ROUTE_TAG);
                if (draws != null && draws.size() > 0) {
                    map.removeElementGroupByTag((MAPFLOW_CAR_ROUTE_TAG));
                    map.removeElementGroupByTag((MAPFLOW_CAR_ROUTE_BUBBLE_MARKER_TAG));
                    map.removeElementGroupByTag((MAPFLOW_CAR_ROUTE_LABEL_MARKER_TAG));
                }
            }
        }
    }

    // Maps a traffic status to a line color index
    private int colorAdapter(int color) {
        // Statuses 0 to 4 each map to their own index, and any other status falls back to the same
        // index as 0; for example, status 7 returns 6.
        if (color == 0) {
            return 6;
        } else if (color == 1) {
            return 4;
        } else if (color == 2) {
            return 3;
        } else if (color == 3) {
            return 2;
        } else if (color == 4) {
            return 9;
        } else {
            return 6;
        }
    }

}

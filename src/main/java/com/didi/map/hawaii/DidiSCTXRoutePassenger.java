/*
 * Shows a driver's route on a passenger's map for one order at a time. Order data set through
 * setOrderProperty or setOrderPropertyEX feeds getOrderRouteRequest, whose bytes the caller sends
 * out. The reply bytes come back through setOrderRouteResponse, which parses them, replaces the
 * drawn route and navigation when the route id changes, reports pass points and route messages to
 * callbacks, and moves the car marker through handleLocation. A TrafficUpdateController loop
 * started in the constructor runs passengerTrafficUpdateTask, which posts its own traffic request
 * for the current route and hands the traffic state back to the navigator. show and hide switch
 * the overlay and gate location updates through mIsShown, and destroy stops the loop and releases
 * the sliding renderer.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.hawaii.logger.LoggerHelper;
import com.didi.map.hawaii.slidingdowngrade.api.CarSlidingRender;
import com.didi.map.hawaii.slidingdowngrade.api.CarSlidingRenderFactory;
import com.didi.map.hawaii.slidingdowngrade.model.Driver;
import com.didi.map.hawaii.slidingdowngrade.model.DriverCollection;
import com.didi.map.hawaii.slidingdowngrade.model.RenderParams;
import com.didi.map.hawaii.slidingdowngrade.model.RenderStrategy;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinate;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinateList;
import com.didi.map.hawaii.trffic.TrafficUpdateController;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.NaviTrafficSegment;
import com.didi.map.sdk.proto.passenger.OdPoint;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReq;
import com.didi.map.sdk.proto.passenger.RouteMsg;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficStatusReq;
import com.didi.map.sdk.proto.passenger.TrafficStatusRes;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didichuxing.omega.sdk.Omega;
import com.google.protobuf.InvalidProtocolBufferException;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds every piece of order, route and display state in plain fields, so each setOrderProperty
 * call overwrites the previous order's values instead of keeping them apart.
 */
public class DidiSCTXRoutePassenger {

    /**
     * Fired only after setRouteData accepts a new route. It receives the first trajectory point,
     * or the route's first point if there is none, plus the route start and destination taken from
     * the navigator.
     */
    public interface DidiSctxRouteChangeCallback {
        void onRouteComing(LatLng driverPos, LatLng from, LatLng dest);
    }


    /**
     * Called on every reply whose ret is 0, even when the route id is unchanged. The list it
     * receives may be empty.
     */
    public interface DidiSctxRoutePassPointInfoCallback {
            void onPassPointInfoUpdate(List<PassPointInfo> listOdPt);
    }
    
    private DidiSctxRouteChangeCallback mRouteCallback;
    private DidiSctxRoutePassPointInfoCallback mPassPointInfoCallback;
    /**
     * Gets at most one message per new route: the first naviMsgs entry whose type is 1 or 2.
     */
    private DidiRoutePersonalCallback mRouteMsgCallback ;
    
    /**
     * Built in the constructor around passengerTrafficUpdateTask and started at once. destroy
     * stops its loop.
     */
    private TrafficUpdateController trafficDownloader;
    /**
     * When false, each run of the traffic task returns before building a request.
     * setTrafficDownloaderEnabled changes it.
     */
    private boolean isTrafficUpdateEnable = true;

    private Context mContext = null;
    private MapView mMapView = null;
    private DidiPassengerNavigationer     navigationer = null;
    private NavigationExtendInfo mOrder = null;
    private String mPassengerPhoneNumber;
    /**
     * Declared volatile because the 50 ms delay thread in setOrderRouteResponse reads it as well
     * as callers. show sets it, hide clears it, and handleLocation moves no car while it is false.
     */
    private volatile boolean mIsShown = false;
    private String mPassengerVersion = null;
    /**
     * Both route and traffic requests pass this to Long.parseLong for passengerId, so it must hold
     * a number. The default "-1" sends -1.
     */
    private volatile String mUserid = "-1";
    /**
     * A non-empty travel id turns on carpool handling: route requests use version 4 with isCarpool
     * true, and traffic requests use version 7 with a passenger end point.
     */
    private String mTravelId = null;
    private String mLastOrderId = null;
    
    /**
     * Trajectory polyline drawn by showDriveTrackRoute. It is removed before each redraw, on hide,
     * and when a new route id arrives.
     */
    private Polyline mDrivedTrackLine = null;
    private LatLng   mOrderStartPosition = null;
    private LatLng   mOrderPickupPosition = null;
    private LatLng   mOrderDestPosition = null;
    /**
     * Decoded trajectory points are kept here so show can draw a trajectory that arrived while the
     * overlay was hidden.
     */
    private List<LatLng> mTrackPoints = null;
    /**
     * The last driver fix built by handleLocation. getCurrentDriverPosition reads it, and it stays
     * null until a reply carries a driver point.
     */
    private NavigationGpsDescriptor mLastLocation = null;
    
    /**
     * ETA and distance copied from the latest reply. A missing or negative value keeps the
     * previous number.
     */
    private int      mEta = 0;
    private int      mDistance = 0;
    private volatile String mToken;
    private volatile long   mDriverId;
    /**
     * innerLogger is installed globally for the navigation wrapper by initLogger. mLogger is
     * supplied by the caller and only feeds the public navKeyLog.
     */
    private NavigationLogger innerLogger = null;
    private NavigationLogger mLogger = null;

    private boolean          isAppPause = false;
    /**
     * Guide point text from the latest reply that carried one. getSubBubbleInfo returns it, and it
     * starts empty.
     */
    private String            mGuidePointCopywriting = "";
    /**
     * Stays -1 before any reply and after a failed parse. Otherwise it holds the reply's ret, even
     * when that ret is non-zero.
     */
    private int              mOrderRouteParseRet = -1;
    /**
     * -1 means unset. getOrderRouteRequest fills it once from the order bizType, and only
     * setPsgBizType changes it after that.
     */
    private int              mPsgBizType = -1;
    /**
     * A non-zero value comes from a reply's routeDbId and is echoed back in carpool route
     * requests. setOrderPropertyEX clears it when the stage changes into 3 or 4.
     */
    private long mRouteDbId = 0L;
    /**
     * True only when the latest reply had a non-zero routeDbId while a travel id was set. It
     * routes driver points in handleLocation to the internal sliding renderer.
     */
    private boolean carPoolSlidingDownGrade = false;

    /**
     * The passengerTrafficUpdateTask field initializer has already run before this body, so the
     * traffic controller built below receives a non-null task.
     */
    public DidiSCTXRoutePassenger(Context context,MapView mapview,String phoneNumber){
        if (context == null || mapview == null) {
            navigationer.navKeyLog("Passenger init context or mapView = null",true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.init
                    , "Passenger init context or mapView = null");
        }
        mContext = context;
        NetUtils.init(context);
        initLogger(phoneNumber);
        mMapView = mapview;
        mPassengerPhoneNumber = phoneNumber;
        // The application context is stored globally in NavigationGlobal so navigation code can
        // use it outside this object.
        NavigationGlobal.context = mContext.getApplicationContext();
        // The navigator is built after the context and logger are ready, and the other objects in
        // this class call into it.
        navigationer = new DidiPassengerNavigationer(mContext);
        navigationer.setDidiDriverPhoneNumber(phoneNumber);
        trafficDownloader = new TrafficUpdateController(passengerTrafficUpdateTask);
        navigationer.setMapView(mMapView);
        // The navigation overlay and its markers start hidden. show enables the overlay later.
        navigationer.setNavOverlayVisible(false);
        navigationer.setMarkerOvelayVisible(false);
        navigationer.setCarSmoothEnable(true);
        navigationer.setUseDefaultRes(true);
        navigationer.setNavigationLineWidth(10);
        // The loop starts before any order exists. Its task returns early each run until the
        // navigator has a current route with an id.
        trafficDownloader.startLoop();

        // These static settings are shared by every navigation user in the process, not just this
        // instance.
        NavigationConfiguration.curNaviMapMODE = 2;
        NavigationConfiguration.isShowNaviLane = false;
        NavigationConfiguration.isShowCamera = false;
        // The traffic-event switch is read once here. Later changes to the remote switch are not
        // seen until a new instance is built.
        isShowTrafficEventApolloOpen = HawaiiApolloTools.isShowTrafficEvent();

        navigationer.navKeyLog("DidiSCTXRoutePassenger init called－Hawaii, passengerPhoneNumber(" + phoneNumber + ")",true);
    }
    /**
     * The phone number is given to LoggerHelper before init. innerLogger then forwards every
     * navigation log line to bamaiLogForDriver through NavigationWrapperUtil.
     */
    private void initLogger(String phoneNumber){
        LoggerHelper.setPhonenum(phoneNumber);
        LoggerHelper.init(mContext);
        innerLogger = new NavigationLogger(){
            @Override
            public void onLog(int level, String msg) {
                LoggerHelper.bamaiLogForDriver(msg);
            }
        };
        NavigationWrapperUtil.setNavLogger(innerLogger);
    }

    /**
     * 设置放大缩小 适配的安全边距，单位px
     * left、right、top、bottom
     * */
    public void setNavigationLineMargin(int left, int right, int top, int bottom){
        // 100 px is always added to the bottom margin only. For example, margins (10, 10, 20, 20)
        // reach the navigator as (10, 10, 20, 120), while the log still shows the values the
        // caller passed.
        final int EXTRA_BOTTOM = 100;
        navigationer.setNavigationLineMargin(left,right,top,bottom + EXTRA_BOTTOM);
        navKeyLog("setNavigationLineMargin called, left,right,top,bottom(" + left +"," +
                right + "," + top + "," + bottom + ")");
    }
    public void setCarMarkerBitmap(BitmapDescriptor bd){
        navigationer.setCarMarkerBitmap(bd);
        navKeyLog("setCarMarkerBitmap called");
    }
    
    public void setCarAnimateDuration(int dur){
    	navigationer.setCarAnimateDuration(dur);
        navKeyLog("setCarAnimateDuration called");
    }

    /**
     * The callback is only invoked from setOrderRouteResponse when a new route is set, so setting
     * it later misses routes that already arrived.
     */
    public void setRouteChangeCallback(DidiSctxRouteChangeCallback callback){
        mRouteCallback = callback;
        navKeyLog("setRouteChangeCallback called");
    }
    
    public void setPassPointInfoCallback(DidiSctxRoutePassPointInfoCallback callback){
       mPassPointInfoCallback = callback;
    }

    /**
     * The flag passed on is the inverse of "stage 3 and switch on". So the map's own traffic
     * lights are hidden only in stage 3 with the HawaiiApolloTools switch on. Any other stage, for
     * example stage 4, passes true. hide always passes true again.
     */
    private void checkMapLight(int sctxType){
        boolean isShowTrfficLight = (sctxType == 3)&&(HawaiiApolloTools.isShowTrafficLight());
        isShowTrfficLight = !isShowTrfficLight;
        if (mMapView != null) {
        	navigationer.showMapTrafficLight(mMapView.getMap(), isShowTrfficLight);
		}
    }

    /**
     * One-shot flags give the first_time value of the route analytics events. They belong to the
     * instance, not to an order, so only the first reply after construction reports 1.
     */
    private boolean isFristPassengerGetRouteData = true;
    private boolean isFristPassengerDrawRouteLine = true;
    /**
     * The passenger id is stored before the shared overload runs, so it is already set even if
     * that overload returns early on an empty order id.
     */
    public void setOrderProperty(String orderId, int orderType, int sctxType, LatLng startPoint, LatLng pickupPos, LatLng destPos, String token,long driverId,String passengerid){
        this.mUserid = passengerid;
        this.setOrderProperty(orderId,orderType,sctxType,startPoint,pickupPos,destPos,token,driverId);
    }

    public void setOrderProperty(String orderId, int orderType, int sctxType, LatLng startPoint, LatLng pickupPos, LatLng destPos, String token,long driverId){
        // The order id reaches the navigator before the empty check, so an empty id is still
        // passed on even though the method then returns without changing mOrder.
        if (navigationer != null) {
            navigationer.setOrderId(orderId);
        }

        if (StringUtil.isEmpty(orderId)) {
            navigationer.navKeyLog("Passenger setOrderProperty orderId is empty",true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderProperty
                    , "Passenger setOrderProperty orderId is empty");
            return;
        }
        //上报乘客端sctx信息
        if (mOrder != null) {
            // A page-show event is sent only when the stage changes into 3 or 4, or on the first
            // order if it starts there. Repeated calls with the same stage send nothing more.
            if ((mOrder.scene != sctxType) && (sctxType == 3 || sctxType == 4)) {
                //上报乘客端sctx信息
                sendOmega(orderId, sctxType, "");
            }
        } else if (sctxType == 3 || sctxType == 4) {
            //上报乘客端sctx信息
            sendOmega(orderId, sctxType, "");
        }

        //动态开关 配置地图红绿灯显示
        checkMapLight(sctxType);

        // The previous order object is replaced outright. bizType is kept as a string and later
        // parsed back with Integer.valueOf in getOrderRouteRequest.
        mOrder = new NavigationExtendInfo(orderId, Integer.toString(orderType), sctxType);
        mToken = token;
        mDriverId = driverId;
        mOrderStartPosition = startPoint;
        mOrderPickupPosition = pickupPos;
        mOrderDestPosition = destPos;
        navigationer.navKeyLog("setOrderProperty-called, orderid(" + orderId + "),bizType(" + orderType
                + "),orderStage(" + sctxType + ")",true);
        navigationer.navKeyLog("setOrderProperty-orderStartPosition(" + startPoint + ")" + ",orderGetonPostion(" + pickupPos + ")" + ",orderDestPosition(" + destPos + ")",true);
        // The token value is never logged; only whether it is empty is shown.
        navigationer.navKeyLog("setOrderProperty-token(" + (TextUtils.isEmpty(token) ? "empty" : "***") + "),driverId(" + driverId + ")",true);
    }

    /**
     * Sets the passenger id first, then runs the shared overload, which may still return early on
     * an empty order id.
     */
    public void setOrderPropertyEX(String orderId, int orderType, int sctxType, LatLng startPoint, LatLng pickupPos, LatLng destPos, String token,long driverId,String travelId,String lastOrderId,String passengerid){
        this.mUserid = passengerid;
        this.setOrderPropertyEX(orderId,orderType,sctxType,startPoint,pickupPos,destPos,token,driverId,travelId,lastOrderId);
    }

    public void setOrderPropertyEX(String orderId, int orderType, int sctxType, LatLng startPoint, LatLng pickupPos, LatLng destPos, String token, long driverId, String travelId, String lastOrderId) {
        if (navigationer != null) {
            navigationer.setOrderId(orderId);
        }

        if (StringUtil.isEmpty(orderId)) {
            navigationer.navKeyLog("Passenger-setOrderPropertyEX() orderId is empty",true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderProperty
                    , "Passenger-setOrderPropertyEX() orderId is empty");
            return;
        }
        if (mOrder != null) {
            // Unlike setOrderProperty, a change into stage 3 or 4 here also removes the drawn
            // route and clears mRouteDbId. This keeps a routeDbId from the earlier stage out of
            // the next route request.
            if ((mOrder.scene != sctxType) && (sctxType == 3 || sctxType == 4)) {
                //状态切换，移除路线
                navigationer.removeLineFromMap();
                //状态切换，清理掉routeDbId，避免影响状态切换之后的路径请求参数
                mRouteDbId = 0L;
                sendOmega(orderId, sctxType, travelId);
                if (navigationer != null) {
                    navigationer.navKeyLog("****** setOrderPropertyEx()-order stage changed form pickup to onTrip! clear route and routeDbId ******",true);
                }
            }
        } else if (sctxType == 3 || sctxType == 4) {
            sendOmega(orderId, sctxType, travelId);
        }
        //动态开关 配置地图红绿灯显示
        checkMapLight(sctxType);
        // mTravelId and mLastOrderId are overwritten even with null or empty values, so calling
        // this without a travel id turns carpool handling off for the next requests.
        mOrder = new NavigationExtendInfo(orderId, Integer.toString(orderType), sctxType);
        mToken = token;
        mDriverId = driverId;
        mTravelId = travelId;
        mLastOrderId = lastOrderId;
        mOrderStartPosition = startPoint;
        mOrderPickupPosition = pickupPos;
        mOrderDestPosition = destPos;
        navigationer.navKeyLog("setOrderPropertyEX-called, orderid(" + orderId + "),bizType("
                + orderType + "),orderStage(" + sctxType + ")",true);
        navigationer.navKeyLog("setOrderPropertyEX-orderStartPosition(" + startPoint + ")"
                + ",orderGetonPostion(" + pickupPos + ")" + ",orderDestPosition(" + destPos + ")",true);

        navigationer.navKeyLog("setOrderPropertyEX-token(" + (TextUtils.isEmpty(token) ? "empty" : "***") + "),driverId(" + driverId + ")",true);
    }

    /**
     * Maps the stage to trip_step: 3 gives 0, 4 gives 2 and anything else gives 1, although
     * callers only pass 3 or 4. The event is tracked only when HawaiiApolloTools allows uploads.
     * setOrderProperty passes an empty travel id.
     */
    private void sendOmega(String orderId, int sctxType, String travelId) {
        final String OMEGA_SCTX_PASSENGER_ID = "com_map_InTripPickupPage_sw";
        Map<String, Object> omegaParams = new HashMap<>();
        omegaParams.put("order_id",orderId);
        //trip_step 0：等待上车 1：进行程 2：已到达
        omegaParams.put("trip_step", sctxType == 3 ? 0 : sctxType == 4 ? 2 : 1);
        omegaParams.put("timestamp", System.currentTimeMillis());
        //1：滴滴图 2：google
        omegaParams.put("map_type", 1);
        omegaParams.put("travelid", travelId);
        if (HawaiiApolloTools.isUploadOmega()) {
            Omega.trackEvent(OMEGA_SCTX_PASSENGER_ID, omegaParams);
        }
    }

    /**
     * 显示导航层
     */
    public void show() {
        navigationer.navKeyLog("Passenger show start mIsShown:"+mIsShown,true);

        // show refuses when there is no order, the order id or bizType is empty, or the overlay is
        // already shown, which keeps repeated calls from adding a second attach callback or
        // gesture.
        if (mOrder == null || StringUtil.isEmpty(mOrder.orderId) || StringUtil.isEmpty(mOrder.bizType) || mIsShown) {
            if(mOrder == null){
                navigationer.navKeyLog("Passenger show mOrder: null");
            }else{
                navigationer.navKeyLog("Passenger show orderId:"+mOrder.orderId+" bizType:"+mOrder.bizType);
            }
            // The failure is counted only when show is refused for bad order data, not when it was
            // already shown.
            if (!mIsShown) {
                NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.show,
                        "Passenger show order is error");
            }
            return;
        }

        navigationer.setNavigationOverlayEnable(true);
        navigationer.setOrderStartPosition(mOrderStartPosition);
        // Draws a trajectory that was decoded earlier, for example by a reply that arrived while
        // the overlay was hidden.
        if(mTrackPoints != null && mTrackPoints.size()>0){
        	showDriveTrackRoute();
        }
        navigationer.showNaviOverlay(false);
        if(isGlobal){
			navigationer.setNavigationLineColor(Color.parseColor("#4A4C5B"));
			navigationer.setNavigationLineWidth(5);
        } else{
            navigationer.setNavigationLineWidth(10);
        }

        // Set before the attach callback is registered, so driver points handled from here on move
        // the car.
        mIsShown = true;
        navigationer.addMapGestureForZoom();
        // Each attach result is logged for the passenger, and each invalid attach also sends a
        // map-match failure event.
        navigationer.setRouteAttachCallback(new AttachRouteCallback() {
            @Override
            public void onRouteAttach(NavigationAttachResult attachResult) {
                if (attachResult != null) {
                    String info = new StringBuilder()
                            .append("isValidAttach=")
                            .append(attachResult.isValidAttach)
                            .append(" | srcLocation=")
                            .append(attachResult.location == null ? "null" :
                                    attachResult.location.toString())
                            .append(" | attachedLocation=")
                            .append(attachResult.attached == null ? "null" :
                                    attachResult.attached.toString())
                            .toString();
                    LoggerHelper.bamaiLogForPassenger(info);
                    if (!attachResult.isValidAttach) {
                        com_map_PassengerMapMatch_fail();
                    }
                }
            }
        });
    }

    /**
     * Builds the map-match failure event. It falls back to empty strings when there is no order or
     * travel id, and uses getOrderStageForOmega for trip_step.
     */
    private void com_map_PassengerMapMatch_fail(){
        Map<String,Object> omegaParams = new HashMap<String, Object>();
        omegaParams.put("product_id",mOrder!= null ? mOrder.bizType : "");
        omegaParams.put("travelid",TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
        omegaParams.put("trip_step",getOrderStageForOmega());
        omegaParams.put("timestamp",System.currentTimeMillis());
        omegaParams.put("map_type",1);
        omegaParams.put("order_id",mOrder!= null ? mOrder.orderId : "");
        if(HawaiiApolloTools.isUploadOmega()){
            Omega.trackEvent("com_map_PassengerMapMatch_fail",omegaParams);
        }
    }

    /**
     * 隐藏导航层
     */
    public void hide() {
        navigationer.navKeyLog("Passenger hide sctx",true);
        // The car marker is removed from the map. A later show depends on the navigator to draw it
        // again.
        if (navigationer != null && navigationer.getCarMarker() != null) {
            navigationer.getCarMarker().remove();
        }
        navigationer.removeMapGestureForZoom();
        navigationer.setNavigationOverlayEnable(false);
        navigationer.removeNavigationOverlay();
        if (mDrivedTrackLine != null) {
            mDrivedTrackLine.remove();
            mDrivedTrackLine = null;
        }
        if (mMapView != null) {
            if (navigationer != null) {
                // Restores the map's traffic lights that checkMapLight may have hidden for stage
                // 3.
                navigationer.showMapTrafficLight(mMapView.getMap(), true);
            }
        }
        mIsShown = false;
    }

    public boolean isShown(){
        return mIsShown;
    }

    /**
     * Global mode changes line styling in show and the request version and map type in
     * getOrderRouteRequest.
     */
    public void setGlobal(boolean isEnable){
    	isGlobal = isEnable;
    }
    public void setGlobalOmegaHashMapParams(Map<String,Object> hashMap){
    	NavigationGlobal.setOmegaMap(hashMap);
    }
    /**
     * Only sent in route requests while global mode is on.
     */
    public void setProductId(String productId) {
    	mProductId = productId;
    }
    
    public void setCountryId(String countryId) {
    	mCountryId = countryId;
    }

    /**
     * 获取订单路线对应的请求参数
     */
    public byte[] getOrderRouteRequest() {

        navigationer.navKeyLog("Passenger getOrderRouteRequest called, orderid("+ (mOrder==null?"":mOrder.orderId) + ")",true);
        PassengerOrderRouteReq.Builder build = new PassengerOrderRouteReq.Builder();
        // Phone number and IMEI are always sent empty, and the order id is empty when no order is
        // set.
        build = build.orderId(mOrder==null?"":mOrder.orderId).phoneNum("").imei("");
        build = build.driverId(mDriverId);
        // The navigator's current route id is sent with each request.
        build = build.curRouteId(navigationer.getCurrentRouteId());
        build = build.OS(enumOSType.Android);
        // Throws if mUserid is not numeric. The default "-1" sends -1.
        build = build.passengerId(Long.parseLong(mUserid));
        // Without an order, bizType and orderStage are sent as 0.
        build = build.bizType(mOrder==null?0:Integer.valueOf(mOrder.bizType));
        build = build.orderStage(mOrder==null?0:mOrder.scene);
        // The config switch picks version 4 without trajectory or version 2 with trajectory. Later
        // steps can still override the version.
        if(DidiSCTXConfig.BEST_BOUND_SWITCH){
            build = build.version("4");
            build = build.isNeedTraj(false);
        }else{
            build = build.version("2");
            build = build.isNeedTraj(true);
        }
        build = build.isCarpool(false);

        // A travel id forces version 4 and isCarpool true, whatever the switch chose above.
        if (!TextUtils.isEmpty(mTravelId)) {
            if (navigationer != null) {
                navigationer.navKeyLog("****** getOrderRouteRequest-mTravelId not empty:this is a carpool order->mTravelId = " + mTravelId + " ******", true);
            }
            build = build.version("4");
            //mRouteDbId不为0，代表是降级单
        if ((mRouteDbId) != 0) {
            if (navigationer != null) {
                navigationer.navKeyLog("****** getOrderRouteRequest-mRouteDbId not 0 : this is a carpool down grade order->mRouteDbId = " + mRouteDbId + " ******", true);
            }
            build = build.routeDbId(mRouteDbId);
        }
            build = build.travelId(mTravelId);
            build = build.isCarpool(true);
        }

        // The last order id is added only when non-empty.
        if (!TextUtils.isEmpty(mLastOrderId)) {
            build = build.lastOrderId(mLastOrderId);
        }

        build = build.timestamp(System.currentTimeMillis());
        // Pickup and destination are narrowed to float for DoublePoint and are left out when
        // unset.
        if(mOrderPickupPosition!=null){
            DoublePoint.Builder start = new DoublePoint.Builder();
            start = start.lat((float)mOrderPickupPosition.latitude);
            start = start.lng((float)mOrderPickupPosition.longitude);
            build = build.pickupEndPoint(start.build());
        }
        if(mOrderDestPosition!=null){
            DoublePoint.Builder end = new DoublePoint.Builder();
            end = end.lat((float)mOrderDestPosition.latitude);
            end = end.lng((float)mOrderDestPosition.longitude);
            build = build.orderEndPoint(end.build());
        }

        // A null token is logged and counted, but the request is still built without it.
        if (mToken != null) {
            build = build.token(mToken);
        } else {
            navigationer.navKeyLog("getOrderRouteRequest() error: mToken is null",true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.getOrderReq
                    , "Passenger setOrderRouteResponse mToken is null");
        }
        
        // Filled from the order bizType only while still negative, so a later order with another
        // bizType keeps the first value unless setPsgBizType is called.
        if(mPsgBizType<0){
        	mPsgBizType  = mOrder==null?0:Integer.valueOf(mOrder.bizType);
        }
        build = build.didiVersion(mPassengerVersion==null?"":mPassengerVersion);
        if (TextUtils.isEmpty(mPassengerVersion)) {
            navigationer.navKeyLog("getOrderRouteRequest() android_sync_trip error: didiVersion is null...",true);
        }
        build = build.psgBizType(mPsgBizType);
        // Global mode is applied last, so its version 5 wins over every earlier choice. For
        // example, a carpool order in global mode ends with version 5 and isCarpool true.
        if(isGlobal){
        	build = build.version("5").sdkmaptype("google");
        	build = build.productId(mProductId);
        	build = build.countryId(mCountryId);
        }else{
        	build = build.sdkmaptype("didi");
        }
        PassengerOrderRouteReq req = build.build();
        // Returns the serialized protobuf. The caller sends it and passes the reply bytes to
        // setOrderRouteResponse.
        return req.toByteArray();
    }

    /**
     * Stage 3 maps to 0 and stage 4 to 2. Every other stage, and a missing order, gives -1, unlike
     * sendOmega, which gives 1.
     */
    private int getOrderStageForOmega() {
        if (mOrder == null) {
            return -1;
        }
        if (mOrder.scene == 3) {
            return 0;
        }
        if (mOrder.scene == 4) {
            return 2;
        }
        return -1;
    }
    private boolean isFristCarPoolSctxResponse = true;
    private boolean isGlobal = false;
    private String     mProductId;
    private String     mCountryId;
    
    /**
     * 设置路线响应数据
     */
    public void setOrderRouteResponse(byte[] data) {
        // Everything below relies on the navigator built in the constructor.
        if(navigationer==null){
            navigationer.navKeyLog("Passenger setOrderRouteResponse failed: navigationer is null",true);
            return;
        }
        navigationer.navKeyLog("Passenger setOrderRouteResponse called, data len("+(data==null?"":data.length)+"), BEST_BOUND_SWITCH("+ DidiSCTXConfig.BEST_BOUND_SWITCH +")",true);

        // Null or empty data returns before any parse, leaving mOrderRouteParseRet at its old
        // value.
        if (data == null || data.length == 0) {
            navigationer.navKeyLog("Passenger setOrderRouteResponse error 1",true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes,
                    "Passenger setOrderRouteResponse data is null");
            return;
        }
        Map<String,Object> omegaParams = new HashMap<String, Object>();
        omegaParams.put("order_id",mOrder!= null ? mOrder.orderId : "order is null");
        omegaParams.put("travelid",TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
        // The first_time flags flip on the first non-empty reply, even if that reply later fails
        // to parse or has a non-zero ret.
        if(isFristPassengerGetRouteData){
            isFristPassengerGetRouteData = false;
            omegaParams.put("first_time",1);
        } else{
            omegaParams.put("first_time",0);
        }
        Map<String,Object> omegaParamsDrawRoute = new HashMap<String, Object>();
        omegaParamsDrawRoute.put("order_id",mOrder!= null ? mOrder.orderId : "order is null");
        omegaParamsDrawRoute.put("travelid",TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
        if(isFristPassengerDrawRouteLine){
            isFristPassengerDrawRouteLine = false;
            omegaParamsDrawRoute.put("first_time",1);
        } else{
            omegaParamsDrawRoute.put("first_time",0);
        }

        // Reset before parsing so that a failed parse leaves -1 for getOrderRouteParseRet.
        mOrderRouteParseRet = -1;
        MapPassengeOrderRouteRes res;
        try {
            // Wire decodes the bytes as MapPassengeOrderRouteRes. Both catch branches count the
            // failure and return with no change to the map.
            Wire wire = new Wire();
			res = wire.parseFrom(data, MapPassengeOrderRouteRes.class);
        } catch (InvalidProtocolBufferException e) {
            navigationer.navKeyLog("Passenger setOrderRouteResponse error 2-1",true);
            e.printStackTrace();
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes,
                    "Passenger setOrderRouteResponse pb parse exception");
            return;
		} catch (Exception e) {
            navigationer.navKeyLog("Passenger setOrderRouteResponse error 2-2",true);
			e.printStackTrace();
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes,
                    "Passenger setOrderRouteResponse io exception");
			return;
		}
        // ret is stored before it is checked, so getOrderRouteParseRet also reports the server's
        // failure codes.
        if (res != null && res.ret != null) {
            mOrderRouteParseRet = res.ret.intValue();
        }

        // 解析降级单数据
        if(res != null && res.routeDbId != null){
            // The downgrade flag is recomputed on every reply. Example: routeDbId 0 or an empty
            // travel id makes it false, and routeDbId 5 with a travel id makes it true.
            mRouteDbId = res.routeDbId.longValue();
            if (mRouteDbId != 0 && !TextUtils.isEmpty(mTravelId)) {
                carPoolSlidingDownGrade = true;
                if (navigationer != null) {
                    navigationer.navKeyLog("********* setOrderRouteResponse-routeDbId not 0 : down grade ,mRouteDbId: " + mRouteDbId + " | mTravelId = " + mTravelId + "***************", true);
                }
            } else {
                carPoolSlidingDownGrade = false;
            }
        } else {
            carPoolSlidingDownGrade = false;
        }

        // Traffic event data is passed on only in stage 4 with the switch read at construction on.
        // This happens before the ret check.
        if (res.trafficEvent != null && isShowTrafficEventApolloOpen && mOrder.scene == 4) {
            navigationer.setTrafficEventData(res.trafficEvent.toByteArray());
        }

        // routeId为空或为0时上报拼车sctx响应信息
        if (res != null && (res.routeId == null || (res.routeId != null && res.routeId == 0))) {
            Map<String, Object> omegaParamsCarPoolSctxDegrade = new HashMap<String, Object>();
            omegaParamsCarPoolSctxDegrade.put("travel_id", TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
            omegaParamsCarPoolSctxDegrade.put("order_id", mOrder != null ? mOrder.orderId : "");
            if (isFristCarPoolSctxResponse) {
                isFristCarPoolSctxResponse = false;
                omegaParamsCarPoolSctxDegrade.put("first_time", 1);
            } else {
                omegaParamsCarPoolSctxDegrade.put("first_time", 0);
            }
            omegaParamsCarPoolSctxDegrade.put("map_type", "didi");
            omegaParamsCarPoolSctxDegrade.put("trip_step", mOrder != null ? mOrder.scene : "order is null");
            if (res != null && res.driverPoint != null) {
                omegaParamsCarPoolSctxDegrade.put("lat", res.driverPoint.lat);
                omegaParamsCarPoolSctxDegrade.put("lng", res.driverPoint.lng);
            } else {
                omegaParamsCarPoolSctxDegrade.put("lat", "res or res.driverPoint is null");
                omegaParamsCarPoolSctxDegrade.put("lng", "res or res.driverPoint is null");
            }
            if (res != null && res.ret != null) {
                omegaParamsCarPoolSctxDegrade.put("errorcode", res.ret);
            } else {
                omegaParamsCarPoolSctxDegrade.put("errorcode", "res or res.ret is null");
            }
            if (res != null && res.msg != null) {
                omegaParamsCarPoolSctxDegrade.put("errmsg", res.msg);
            } else {
                omegaParamsCarPoolSctxDegrade.put("errmsg", "res or res.msg is null");
            }
            if (HawaiiApolloTools.isUploadOmega()) {
                Omega.trackEvent("com_home_carpool_sctx_passenger_response", omegaParamsCarPoolSctxDegrade);
            }

        }

            // Any non-zero or missing ret stops here, leaving the current route, marker and ETA
            // untouched.
            if (res == null || res.ret == null || res.ret != 0) {
                navigationer.navKeyLog("Passenger setOrderRouteResponse error 3,[ res.ret=" + res.ret + " ]", true);
                NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes,
                        "Passenger setOrderRouteResponse pb ret!=0");
                return;
            }
            // A final alias of the reply lets the delayed location thread below use it.
            final MapPassengeOrderRouteRes req = res;

            navigationer.navKeyLog("Passenger setOrderRouteResponse routeid("+ res.routeId +"), currentRouteId("+navigationer.getCurrentRouteId() + ")",true);
            
            // Every OdPoint except the last becomes a PassPointInfo, and entries without a point
            // are skipped. For example, with three OdPoints only indices 0 and 1 are used, and a
            // single OdPoint gives an empty list.
            List<PassPointInfo> passPoints = new ArrayList<PassPointInfo>();
            if(res!=null && res.odPoints!=null){
            	List<OdPoint> odpts = res.odPoints;
            	for(int i=0;i<odpts.size();i++){
            		if(i == odpts.size()-1){
            			break;
            		}else{
            			OdPoint pt = odpts.get(i);
            			if(pt == null || pt.point == null){
            				continue;
            			}
            			
            			PassPointInfo info = new PassPointInfo();
            			if(pt.orderId!=null){
            				info.setOrderId(pt.orderId);
            			}
            			if(pt.odType!=null){
            				info.setOdType(pt.odType);
            			}
            			// Coordinates are copied only when both are present, so a half-filled
            			// point keeps the PassPointInfo defaults.
            			if(pt.point.lat!=null && pt.point.lng!=null){
            				info.setLat(pt.point.lat);
            				info.setLng(pt.point.lng);
            			}
            			if(pt.pointType!=null){
            				info.setPointType(pt.pointType);
            			}
            			passPoints.add(info);
            		}
            	}
            }
            
            // The callback runs on every successful reply, with whatever list was built, including
            // an empty one.
            if(mPassPointInfoCallback!=null){
            	mPassPointInfoCallback.onPassPointInfoUpdate(passPoints);
            }

            if (res != null && res.guidePointCopywriting != null) {
                // Stored as UTF-8 text. A reply without this field keeps the earlier text.
                mGuidePointCopywriting = res.guidePointCopywriting.utf8();
            }
            
            boolean isStartNavi = false;
            // A route is treated as new only when its id is non-zero and differs from the
            // navigator's current one. Example: current 0 and reply 123 redraws; current 123 and
            // reply 123 falls to the else branch, and only the location is updated.
            if (res.routeId != null && (res.routeId != navigationer.getCurrentRouteId() && res.routeId  != 0 )) {
                // Any drawn trajectory is removed, and an existing route is stopped, before the
                // new route data replaces it.
                if (mDrivedTrackLine != null) {
                    mDrivedTrackLine.remove();
                    mDrivedTrackLine = null;
                }
                // stopNavi runs only when a route was actually loaded, meaning the current id is
                // non-zero.
                if (navigationer.getCurrentRouteId() != 0) {
                    navigationer.stopNavi();
                }
                omegaParams.put("route_id", res.routeId);
                omegaParams.put("effectiveness", 1);
                //1：滴滴图 2：google
                omegaParams.put("map_type",1);
                //1：是有路线，0：无路线
                omegaParams.put("is_have_route",1);
                //trip_step 0：等待上车 1：进行程 2：已到达
                omegaParams.put("trip_step",getOrderStageForOmega());
                omegaParams.put("timestamp",System.currentTimeMillis());
                if(HawaiiApolloTools.isUploadOmega()){
                    Omega.trackEvent("com_map_PassengerGetRoute_sw",omegaParams);
                }

                omegaParamsDrawRoute.put("route_id",res.routeId);
                omegaParamsDrawRoute.put("success",1);
                omegaParamsDrawRoute.put("fail_info","no fail info");
                omegaParamsDrawRoute.put("map_type",1);
                omegaParamsDrawRoute.put("trip_step",getOrderStageForOmega());
                omegaParamsDrawRoute.put("timestamp",System.currentTimeMillis());
                if(HawaiiApolloTools.isUploadOmega()){
                    Omega.trackEvent("com_map_PassengerDrawRoute_sw",omegaParamsDrawRoute);
                }

                // The trajectory is decoded before the route is set, so its first point can serve
                // as the driver position for the callback. It is null when BEST_BOUND_SWITCH is on
                // or there is no trajectory.
                LatLng firstPoint = addDrivedTrack(req.trajPoints);
                boolean bSetRouteData = navigationer.setRouteData(res, false);
                if (bSetRouteData && mRouteCallback != null) {
                    // Without a trajectory point, the route's own first point stands in as the
                    // driver position.
                    if (firstPoint == null) {
                        firstPoint = navigationer.getRouteFirstPoint();
                    }
                    mRouteCallback.onRouteComing(firstPoint,
                            navigationer.getRouteStartPoint(),
                            navigationer.getRouteDestPoint());
                }
                if (bSetRouteData) {
                    navigationer.showNaviOverlay(false);
                	
                }

                // A non-zero current id after setRouteData means the route loaded. Navigation then
                // starts, and the later location handling is delayed.
                if(navigationer.getCurrentRouteId() != 0){
                    isStartNavi = true;
                    navigationer.startNavi();
                }

                // Only the first message of type 1 or 2 is delivered, and only on new routes when
                // a callback is set.
                if(res!=null && res.naviMsgs!=null && res.naviMsgs.size()>0){
                	if(mRouteMsgCallback!=null){
                		for(int i=0;i<res.naviMsgs.size();i++){
                			RouteMsg msg = res.naviMsgs.get(i);
                			if(msg !=null && (msg.type ==1 || msg.type==2)){
                				mRouteMsgCallback.onRoutePersonalResult(msg.type, msg.msgStr);
                				break;
                			}
                		}
                	}
                }
            } else {
                // A route id of 0 with no route currently loaded still draws the trajectory, so
                // the driven path shows without a route.
                if (res.routeId != null && res.routeId == 0) {
                    navigationer.navKeyLog("Passenger setOrderRouteResponse else route null",true);
                    if (navigationer.getCurrentRouteId() == 0 && res.trajPoints != null && res.trajPoints.base != null) {
                        navigationer.navKeyLog("Passenger setOrderRouteResponse else draw traj.size():" + res.trajPoints.getSerializedSize(),true);
                    	if (mDrivedTrackLine != null) {
                    		mDrivedTrackLine.remove();
                    		mDrivedTrackLine = null;
                    	}
                        addDrivedTrack(res.trajPoints);
                    }
                    navigationer.navKeyLog("Passenger setOrderRouteResponse error routeId:" + res.routeId,true);
                }
                //无路线
                omegaParams.put("route_id",res.routeId != null? res.routeId:"null");
                omegaParams.put("effectiveness", 1);
                //1：滴滴图 2：google
                omegaParams.put("map_type",1);
                //1：是有路线，0：无路线
                omegaParams.put("is_have_route",0);
                //trip_step 0：等待上车 1：进行程 2：已到达
                omegaParams.put("trip_step",getOrderStageForOmega());
                omegaParams.put("timestamp",System.currentTimeMillis());
                if(HawaiiApolloTools.isUploadOmega()){
                    Omega.trackEvent("com_map_PassengerGetRoute_sw",omegaParams);
                }
            }

            // 本次开始导航时，延迟50ms再处理司机位置
            if(isStartNavi){
                new Thread(){
                    public void run() {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ie) {
                        }
                        // Checked again after the delay, because hide may have run in the
                        // meantime.
                        if(mIsShown){
                            handleLocation(req);
                        }
                    }
                }.start();
            } else {
                handleLocation(req);
            }
            // ETA and distance update even when the route did not change.
            if(res.eta!=null && res.eta>=0){
                mEta = res.eta;
            }
            if(res.distance!=null && res.distance>=0){
                mDistance = res.distance;
            }
    }

    public int getOrderRouteParseRet() {
        return mOrderRouteParseRet;
    }
    /**
     * Never reset, so the one-time first-fix step in handleLocation runs at most once for the life
     * of this instance, across orders.
     */
    private boolean isFistGetDriverLoc = true;

    /**
     * Declared volatile because the traffic task reads it on the loop's thread.
     */
    private volatile boolean isShowTrafficEventApolloOpen;

    /**
     * Turns the reply's driver point into a GPS fix and sends it either to the navigator's
     * smoothing or to the internal sliding renderer. It also updates mLastLocation and makes sure
     * the car marker is visible.
     */
    private void handleLocation(MapPassengeOrderRouteRes res){
        NavigationGpsDescriptor myLocation;
        myLocation = new NavigationGpsDescriptor();
        if (res != null && res.driverPoint != null) {
            myLocation.latitude = (double) res.driverPoint.lat;
            myLocation.longitude = (double) res.driverPoint.lng;
            myLocation.direction = res.direction;
            myLocation.time = System.currentTimeMillis();
            // Speed, accuracy and provider are fixed values because the reply carries only a
            // position and a direction.
            myLocation.velocity = 3.0f;
            myLocation.accuracy = 10.0f;
            myLocation.provider = "gps";

            // Read on every call, so the remote switch can turn off the downgrade path while the
            // app is running.
            boolean isEraseRouteWhenCarPoolDownGrade = HawaiiApolloTools.isEraseRouteWhenCarPoolDownGrade();
            // 拼车降级单首次获取司机位置时，通过导航SDK的 onLocationChanged() 方法设置司机点
            if (mIsShown && carPoolSlidingDownGrade && !TextUtils.isEmpty(mTravelId) && isFistGetDriverLoc && !isEraseRouteWhenCarPoolDownGrade) {
                if (navigationer != null) {
                    isFistGetDriverLoc = false;
                    navigationer.onLocationChanged(myLocation, 0, "");
                }
            }

            // 拼车降级单时使用内部平滑移动方法处理司机位置点
            if (mIsShown && carPoolSlidingDownGrade && !TextUtils.isEmpty(mTravelId) && !isEraseRouteWhenCarPoolDownGrade) {
                innerSlidingDownGradeHandler(myLocation);
                if (navigationer != null) {
                    navigationer.navKeyLog("****** handleLocation()-carpool sctx down grade!!!!!!, run innerSlidingDownGradeHandler ******", true);
                }
                // 否则使用导航的平滑算法
            } else if (mIsShown) {
                isFistGetDriverLoc = false;
                navigationer.onLocationChanged(myLocation, 0, "");
            }
            // Stored even while hidden, so getCurrentDriverPosition still returns the newest
            // driver point.
            mLastLocation = myLocation;
            if (navigationer != null) {
                navigationer.navKeyLog("****** handleLocation()"
                        + "-driver location is [ " + myLocation.longitude + ","
                        + myLocation.latitude + " ] ******", true);
            }

            // 车标不可见时设置为可见
            Marker carMarker = navigationer.getCarMarker();
            // A hidden car marker is made visible 100 ms later through the map view's handler, or
            // at once when there is no map view.
            if (carMarker != null && !carMarker.isVisible()) {
                if (mMapView != null) {
                    mMapView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCarMarkerVisible();
                        }
                    }, 100);
                } else {
                    setCarMarkerVisible();
                }
            }
            // A location event is sent for every driver point, with the navigator's current route
            // id.
            Map<String, Object> omegaParamsreceiveDriverLocUpdate = new HashMap<String, Object>();
            omegaParamsreceiveDriverLocUpdate.put("order_id", mOrder != null ? mOrder.orderId : "order is null");

            omegaParamsreceiveDriverLocUpdate.put("route_id", navigationer != null ? navigationer.getCurrentRouteId() : "routeId is null");
            omegaParamsreceiveDriverLocUpdate.put("map_type", 1);
            omegaParamsreceiveDriverLocUpdate.put("trip_step", getOrderStageForOmega());
            omegaParamsreceiveDriverLocUpdate.put("timestamp", System.currentTimeMillis());
            omegaParamsreceiveDriverLocUpdate.put("lat", myLocation.latitude);
            omegaParamsreceiveDriverLocUpdate.put("lng", myLocation.longitude);
            if (HawaiiApolloTools.isUploadOmega()) {
                Omega.trackEvent("com_map_PassengerReceiveDriverLocUpdate_sw", omegaParamsreceiveDriverLocUpdate);
            }
        }

        if (navigationer != null) {
            navigationer.navKeyLog("driver location - 2 >> handleLocation >>  driverPoint is null ");
        }
    }

    /**
     * Looks up the marker again when it runs, so a marker replaced during the 100 ms delay is the
     * one made visible.
     */
    private void setCarMarkerVisible(){
        if(navigationer != null){
            Marker carMarker = navigationer.getCarMarker();
            if(carMarker != null){
                navigationer.navKeyLog("setCarMarkerVisible() ",true);
                carMarker.setVisible(true);
            }
        }
    }

    // 拼车降级单时使用内部平滑移动方法处理司机位置点

    private CarSlidingRender mDownGradeSlidingRender = null;
    /**
     * Wraps the single fix as a one-driver collection stamped with the current time. The renderer
     * then slides the navigator's car marker there over 4000 ms.
     */
    private void innerSlidingDownGradeHandler(NavigationGpsDescriptor myLocation){
        long endTime = System.currentTimeMillis();
        Driver driver = new Driver(String.valueOf(mDriverId));
        VectorCoordinate vectorCoordinate = new VectorCoordinate(myLocation.latitude, myLocation.longitude, myLocation.direction, endTime);
        VectorCoordinateList vectorCoordinateList = new VectorCoordinateList();
        vectorCoordinateList.add(vectorCoordinate);
        driver.setVectorCoordinateList(vectorCoordinateList);
        DriverCollection driverCollection = new DriverCollection();
        driverCollection.add(driver);

        // Returns null when there is no map view, and the point is then dropped.
        CarSlidingRender render = getCurrentInnerRneder();
        if (render != null) {
            RenderParams renderParams = new RenderParams.Builder()
                    .setAngleSensitive(true) // 对角度敏感
                    .setDriverCollection(driverCollection) //位置经纬度信息
                    .setRenderStrategy(RenderStrategy.SLIDE) //渲染策略
                    .setSlidingTimeMillis(4000) //动画持续时间
                    .setTimeStamp(endTime) // 动画开启时的时间戳
                    .create();
            render.render(navigationer.getCarMarker(), renderParams);
        }
    }

    /**
     * Built lazily on first use from the map view's map, and kept until destroy.
     */
    private CarSlidingRender getCurrentInnerRneder() {
        if (mDownGradeSlidingRender == null) {
            if (mMapView != null) {
                mDownGradeSlidingRender = CarSlidingRenderFactory.createRender(mMapView.getMap());
            }
        }
        return mDownGradeSlidingRender;
    }

    public long getCurrentRouteId() {
        // The id is read twice, once for the log and once to return it.
        navigationer.navKeyLog("Passenger getCurrentRouteId :"+navigationer.getCurrentRouteId());
        return  navigationer.getCurrentRouteId();
    }
    
    /**
     * Returns 0 when no order is set; otherwise the stage passed to setOrderProperty.
     */
    public int getOrderStage() {
        if (mOrder == null) {
            return 0;
        }
        navigationer.navKeyLog("Passenger scene :"+ mOrder.scene , true);
        return mOrder.scene;
    }

    /**
     * Null until a reply has carried a driver point.
     */
    public LatLng getCurrentDriverPosition() {
    	if (mLastLocation == null) {
    		return null;
    	}
        navigationer.navKeyLog("Passenger getCurrentDriverPosition" , true);
    	return new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
    }

    /**
     * Decodes base plus deltas: base values divided by 100000 give degrees, and each delta divided
     * by 100 is added to the running raw value. Example: base lat 3990000 gives 39.9, and a delta
     * of 150 makes the raw value 3990001.5, which gives 39.900015. Returns the base point, or null
     * when BEST_BOUND_SWITCH is on.
     */
    private LatLng addDrivedTrack(DiffGeoPoints trajectory){
    	if (trajectory == null || trajectory.base == null || DidiSCTXConfig.BEST_BOUND_SWITCH) {
    		return null;
    	}
        mTrackPoints = new ArrayList<LatLng>();
        LatLng firstPoint = null;
        double lat = 0;
        double lng = 0;
        double newlat = 0;
        double newlng = 0;
        if(trajectory.base!=null){
            lat = (double)(trajectory.base.lat);
            lng = (double)(trajectory.base.lng);
            newlat = lat/100000;
            newlng = lng/100000;
            firstPoint = new LatLng(newlat, newlng);
            mTrackPoints.add(firstPoint);
        }
        // Deltas are used only when both lists exist and have the same length. Otherwise only the
        // base point is kept.
        if(trajectory.dlats!=null && trajectory.dlngs!=null && trajectory.dlats.size()==trajectory.dlngs.size()){
            for(int i=0;i<trajectory.dlats.size();i++){
                lat += (double)(trajectory.dlats.get(i))/100.0;
                lng += (double)(trajectory.dlngs.get(i))/100.0;
                newlat = lat/100000;
                newlng = lng/100000;
                mTrackPoints.add(new LatLng(newlat,newlng));
            }
        }
        // Drawn only while shown. Otherwise show draws mTrackPoints later.
        if (mIsShown) {
        	showDriveTrackRoute();
        }
        return firstPoint;
    }
    
    
    /**
     * Needs a map. The polyline gets a single color entry ending at the last point index, plus
     * arrows.
     */
    private void showDriveTrackRoute(){
    	if (mMapView == null || mMapView.getMap() == null) {
    		return;
    	}
        PolylineOptions op = new PolylineOptions();
        op = op.addAll(mTrackPoints);
        mDrivedTrackLine = mMapView.getMap().addPolyline(op);
        mDrivedTrackLine.setColors(new int[]{0}, new int[]{mTrackPoints.size()-1});
        mDrivedTrackLine.setArrow(true);
    }

    
    /**
     * hide runs first so the marker, overlay and polylines go before the navigator is destroyed.
     * The traffic loop and sliding renderer stop after that.
     */
    public void destroy(){
        navigationer.navKeyLog("Passenger destroy()",true);
		hide();
        navigationer.onDestroy();
        if(trafficDownloader!=null){
            trafficDownloader.stopLoop();
        }
        if (mDownGradeSlidingRender != null) {
            mDownGradeSlidingRender.destory();
        }
    }

    /**
     * Both values come from the latest successful reply and start at 0.
     */
    public int         getLeftEta(){
        return mEta;
    }
    public int         getLeftDistance(){
        return mDistance;
    }

    public Marker  getCarMarker(){
        return navigationer.getCarMarker();
    }
    
    /**
     * 缩放到导航路线，无路线时移动到车辆位置
     */
    @Deprecated
    public void zoomToNaviRoute(){
        navigationer.navKeyLog("Passenger zoomToNaviRoute()",true);
    	// With a loaded route the view zooms to it; with route id 0 it only moves to the car.
    	if(getCurrentRouteId() != 0){
			navigationer.zoomToNaviRoute();
    	}else{
    		navigationer.moveToCarPosition();
    	}
    }
    
    /**
     * 按给定的点和地图元素缩放
     */
    public void zoomToNaviRoute(List<LatLng> points,List<IMapElement> elements) {
        navigationer.navKeyLog("Passenger zoomToNaviRoute(points, mapElements)", true);
        // The points and elements are stored first so that zoomToRouteOrCenter uses them.
        navigationer.setPointsElementsForZoom(points,elements);
        navigationer.zoomToRouteOrCenter(true);
    }

    public void zoomToNaviRoute(List<LatLng> points) {
        navigationer.navKeyLog("Passenger zoomToNaviRoute(points)", true);
    	zoomToNaviRoute(points,null);
    }
    
    /**
     * Stores the zoom targets without zooming. A null list is logged as size 0.
     */
    public void setZoomPointsElements(List<LatLng> points,List<IMapElement> elements){
        navigationer.navKeyLog("Passenger setZoomPointsElements p-"
                + (points == null ? 0 : points.size()) + ", v-" + (elements == null ? 0 : elements.size()), true);
        navigationer.setPointsElementsForZoom(points,elements);
    }
    
    public void setZoomPoints(List<LatLng> points){
    	this.setZoomPointsElements(points, null);
    }
    
    /**
     * The logger is kept for navKeyLog and also handed to the navigator.
     */
    public void setNavLogger(NavigationLogger mNaviLogger){
    	mLogger = mNaviLogger;
        navigationer.setNavLogger(mNaviLogger);
    }
    
    public void setTrafficDownloaderEnabled(boolean isEnabled){
        isTrafficUpdateEnable = isEnabled;
    }
    
    public void setRoutePersonalCallback(DidiRoutePersonalCallback callback){
    	mRouteMsgCallback = callback;
    }

    public void setClientVersion(String version){
        mPassengerVersion = version;
    }
    
    /**
     * 乘客端bizType，和订单的bizType不一样
     */
    public void setPsgBizType(int psgBizType){ mPsgBizType = psgBizType; }

    /**
     * Writes at level 1 and only when setNavLogger supplied a logger; otherwise the message is
     * dropped.
     */
    public void navKeyLog(String msg){
        if(mLogger!=null){
            mLogger.onLog(1,msg);
        }
    }

    public void setAutoZoomToLeftRoute(boolean autoZoomEnable){
        if(navigationer!=null){
            navigationer.setAutoZoomToLeftRoute(autoZoomEnable);
        }
    }

    /**
     * Reports true when there is no navigator.
     */
    public boolean isAutoZoomToLeftRoute(){
        if(navigationer!=null){
            return navigationer.isAutoZoomToLeftRoute();
        }
        return true;
    }
    
    /**
     * Clears the pause flag so the traffic loop's next run fetches again.
     */
    public void onResume(){
        isAppPause = false;
        if(navigationer!=null){
            navigationer.onResume();
        }
    }
    
    /**
     * Only sets the flag; the traffic loop keeps running but each run returns early.
     */
    public void onPause(){
		isAppPause = true;
	}

    /**
     * Run by the TrafficUpdateController loop. It posts a traffic request for the navigator's
     * current route, converts the reply into NavigationData, and applies it only if the route has
     * not changed meanwhile.
     */
    private Runnable passengerTrafficUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (!isTrafficUpdateEnable || isAppPause) {
                if (navigationer != null) {
                    Log.e("passenger_sctx", "isTrafficUpdateEnable = false or isAppPause = true ,just return");
                    navigationer.navKeyLog("-- isTrafficUpdateEnable = false or isAppPause = true ,just return --", true);
                }
                return;
            }

            // No loaded route means nothing to fetch, which is the case from construction until
            // the first route.
            if (navigationer == null || navigationer.getCurrentRoute() == null) {
                return;
            }
            String routeid = navigationer.getCurrentRoute().getRouteId();
            if (TextUtils.isEmpty(routeid)) {
                return;
            } else {
                if (navigationer != null) {
                    Log.e("passenger_sctx", "-- 刷新彩虹蚯蚓 routeId = " + routeid + " --");
                    navigationer.navKeyLog("-- 刷新彩虹蚯蚓 routeId = " + routeid + " --", true);
                }
            }
            // Null only for an empty route id, which the checks above already rule out.
            byte[] request = getTrafficRequest(routeid);
            if (request == null || request.length == 0) {
                return;
            }

            TrafficStatusRes res;
            try {
                // The network call runs right here on the loop's thread, and any failure,
                // including a parse error, ends this run quietly.
                byte[] responseData = NetUtils.doPost(Utils.appendCommonParam(DidiSCTXUrls.getDidiPassengerTrafficUrl(), mContext), request);
                if (responseData == null || responseData.length == 0) {
                    return;
                }
                Wire wire = new Wire();
    			res = wire.parseFrom(responseData, TrafficStatusRes.class);
    		} catch (Exception e) {
                if (navigationer != null) {
                    navigationer.navKeyLog("traffic data parse Exception",true);
                }
    			e.printStackTrace();
    			return;
    		}
            if (res == null) {
                return;
            }
            // Any non-zero ret discards the reply.
            if (res.ret != 0) {
                return;
            }
            
            NavigationData trafficData = new NavigationData();
            List<TrafficItem> tis = res.traffic;
            List<NaviTrafficSegment> tss = res.traffic_segments;
  			// A reply without traffic items is ignored, even if it has segment times.
  			if(tis == null || tis.isEmpty()){
  				return;
  			}
            // Segment times are optional. A null segment still adds a default
            // RouteGuidanceTrafficTime, so the list keeps one entry per segment.
            if(tss != null && !tss.isEmpty()){
                List<RouteGuidanceTrafficTime> timeList = new ArrayList<RouteGuidanceTrafficTime>();
                for(NaviTrafficSegment ts:tss){
                	RouteGuidanceTrafficTime gt = new RouteGuidanceTrafficTime();
                	if (ts != null) {
                		gt.segmentIndex = ts.segidx;
                		gt.trafficTime = ts.time_s;
					}
                	timeList.add(gt);
                }
                trafficData.trafficTimes = timeList;
            }
            
            
            List<RouteGuidanceTrafficStatus> statusList = new ArrayList<RouteGuidanceTrafficStatus>();
            // Each item becomes a status with type and coordinate index range. Null items add
            // defaults, and start or end points are set only when present.
            for(TrafficItem ti:tis){
            	RouteGuidanceTrafficStatus gs = new RouteGuidanceTrafficStatus();
            	if (ti != null) {
					gs.eventType = ti.status;
					gs.coorStart = ti.startIndex;
					gs.coorEnd = ti.endIndex;
					if (ti.startPoint != null) {
						gs.startPoint = new LatLng(ti.startPoint.lat, ti.startPoint.lng);
					}
					if (ti.endPoint != null) {
						gs.endPoint = new LatLng(ti.endPoint.lat, ti.endPoint.lng);
					}
				}
            	statusList.add(gs);
            }
            trafficData.trafficStatuses = statusList;
            // Traffic events are attached only in stage 4 with the switch on, as in
            // setOrderRouteResponse.
            if (res.event != null && isShowTrafficEventApolloOpen && mOrder.scene == 4) {
                trafficData.trafficEvent = res.event.toByteArray();
            }
            // Compares against the route id read at the start, so data fetched for a route that
            // was replaced during the request is dropped.
            if (navigationer != null && navigationer.getCurrentRoute() != null
                    && TextUtils.equals(routeid, navigationer.getCurrentRoute().getRouteId())) {
                navigationer.setTrafficData(trafficData);
            }
        }

        // Builds the traffic request for one route id. It returns null for an empty id, and
        // Long.valueOf requires the id to be numeric.
        private byte[] getTrafficRequest(String routeid) {
            if (StringUtil.isEmpty(routeid)) {
            	if(navigationer != null){
            		navigationer.navKeyLog("getTrafficRequest:routeid is empty", true);
            	}
                return null;
            }
            TrafficStatusReq.Builder builder = new TrafficStatusReq.Builder();
            builder = builder.routeId(Long.valueOf(routeid)).sdkmaptype("didi").version("6");
            builder = builder.showEvent(true);

            // Carpool requests use version 7 and add the travel id. Stage 3 sends the order start
            // position and stage 4 the destination as the passenger end point.
            if (!TextUtils.isEmpty(mTravelId)) {
                builder = builder.version("7").routeEngineType("didi");
                builder = builder.travelId(mTravelId);
                if (mOrder != null) {
                    if (mOrder.scene == 3) {
                        builder = builder.passengerEndPoint(new DoublePoint.Builder().lat((float) mOrderStartPosition.latitude).lng((float) mOrderStartPosition.longitude).build());
                    } else if (mOrder.scene == 4) {
                        builder = builder.passengerEndPoint(new DoublePoint.Builder().lat((float) mOrderDestPosition.latitude).lng((float) mOrderDestPosition.longitude).build());
                    }
                }
            }
            
            // A null token is sent as an empty ticket, with role 2 and an empty phone number.
            builder = builder.ticket(TextUtils.isEmpty(mToken)?"":mToken);
            builder = builder.role(2).phoneNum("");
            builder = builder.passengerId(Long.parseLong(mUserid));
            TrafficStatusReq req = builder.OS(enumOSType.Android).build();
            return req.toByteArray();
        }
    };

    /**
     * Returns the guide point text from the latest reply that carried it, or an empty string
     * before any.
     */
    public String getSubBubbleInfo() {
        return mGuidePointCopywriting;
    }
}

/*
 * Builds analytics attribute maps for pick-up point selection on the map and sends each one as a
 * named event through OmegaSDK.trackEvent. Every public static method stands alone: it checks its
 * inputs, fills a fresh HashMap and sends exactly one event, and no state is kept between calls.
 * The recommend-point events share getCommonParams, and the zoom, first-show and slide events
 * share addPublicParam for passenger, phone and business id. The home-page drag reporter also
 * reads the drag count from DepartureLocationStore and the absorb rate through DepartureUtil and
 * DepartureApollo, so those values reflect the moment of the call.
 */
package com.didi.sdk.map.mappoiselect.track;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DeparturePrickModel;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;

public class DepartureTrack {
    //推荐点显示成功埋点
    private static final String MAP_RECOMMEND_SW="map_recommend_sw";
    //自动吸附成功推荐点埋点
    private static final String MAP_RECOMMEND_AUTOADSORB="map_recommend_autoAdsorb";
    //拖动吸附成功推荐点埋点
    private static final String MAP_RECOMMEND_DRAG="map_recommend_drag";
    //推荐点点击埋点
    private static final String MAP_RECOMMEND_CK="map_recommend_ck";
    //推荐点显示参数key
    private static final String RECOMMEND_LOCATION="recommend_location";
    private static final String RECOMMEND_LNG="recommend_lng";
    private static final String RECOMMEND_LAT="recommend_lat";
    private static final String SRCTAG="srctag";
    public static final int RECOMMOND_NONE=0;//无推荐点
    public static final int RECOMMOND_NORMAL=1;//正常推荐点
    //注册请求上车点失败的Toast显示
    private static final String REGOTOP_FAIL = "com_map_regotop_fail";

    //上车点传递Marker埋点
    private static final String DEPARTUREMARKER_PRICK = "pin_move";

    /**
     * 推荐点显示成功埋点
     */
    public static void trackShowRecommend(RpcPoi address){
        // A null address sends no event at all, but an address whose base info is empty still
        // sends one, with the null map that getCommonParams returns; the other three recommend
        // trackers behave the same way.
        if (address==null){
            return ;
        }
        OmegaSDK.trackEvent(MAP_RECOMMEND_SW,"",getCommonParams(address));
    }
    /**
     * 自动吸附成功推荐点埋点
     */
    public static void trackRecommendAutoAdsorb(RpcPoi address){
        if (address==null){
            return ;
        }
        OmegaSDK.trackEvent(MAP_RECOMMEND_AUTOADSORB,"",getCommonParams(address));
    }
    /**
     * 拖动吸附成功推荐点埋点
     */
    public static void trackRecommendDragAdsorb(RpcPoi address){
        if (address==null){
            return;
        }
        OmegaSDK.trackEvent(MAP_RECOMMEND_DRAG,"",getCommonParams(address));
    }
    /**
     * 推荐点点击埋点
     */
    public static void trackRecommendClick(RpcPoi address){
        if (address==null){
            return;
        }
        OmegaSDK.trackEvent(MAP_RECOMMEND_CK,"",getCommonParams(address));
    }
    /**
     * Returns a new map of display name, lng, lat and srctag taken from base_info, or null when
     * the address is null or isBaseInforNotEmpty() is false; the four recommend trackers pass this
     * result straight to trackEvent.
     */
    private static HashMap<String,Object> getCommonParams(RpcPoi address){
        if (address!=null&&address.isBaseInforNotEmpty()){
            HashMap<String,Object > attrs=new HashMap<>();
            attrs.put(RECOMMEND_LOCATION,address.base_info.displayname);
            attrs.put(RECOMMEND_LNG,address.base_info.lng);
            attrs.put(RECOMMEND_LAT,address.base_info.lat);
            attrs.put(SRCTAG,address.base_info.srctag);
            return attrs;
        }
        return null;
    }

    /**
     * Sends the "pin_move" event with the model's coordinates and its type, method and if_first
     * fields exactly as given; a null model sends nothing.
     */
    public static void traceDepartureMarkerPrick(DeparturePrickModel prickModel){
        if (prickModel == null){
            return;
        }
        HashMap<String,Object> attrs = new HashMap<>();
        attrs.put("lon",prickModel.lng);
        attrs.put("lat",prickModel.lat);
        attrs.put("type",prickModel.type);
        attrs.put("method",prickModel.method);
        attrs.put("if_first",prickModel.if_first);
        OmegaSDK.trackEvent(DEPARTUREMARKER_PRICK,"",attrs);
    }

    /**
     * 注册(startPassPickupPoint用户操作)请求上车点
     * 记录每个用户，Toast显示的情况。
     * 若失败的时候，判断用户所处位置，获取当前相机坐标，及手机号
     * @param user
     * @param pin
     * @param phone
     * @param errcode
     * @param errmsg
     */
    public static void traceRegoTopFail(LatLng user, LatLng pin, String phone, int errcode, String errmsg){
        // Both coordinates are required, while phone and errmsg may be null and are stored as they
        // are; coordinates are sent as LatLng.toString() text rather than as separate numbers.
        if (user == null || pin == null){
            return;
        }
        HashMap<String,Object> attrs = new HashMap<>();
        attrs.put("user_loc",user.toString());
        attrs.put("pin_loc",pin.toString());
        attrs.put("phone_num",phone);
        attrs.put("errorcode",errcode);
        attrs.put("errormessage",errmsg);
        OmegaSDK.trackEvent(REGOTOP_FAIL,"",attrs);
    }

    /**
     * 缩放事件
     * @param scale
     * @param departureModel
     */
    public static void traceZoom(double scale, IDepartureParamModel departureModel){
        // Uses the two-argument trackEvent overload, with no label, unlike the recommend and
        // marker events above, which pass an empty label.
        HashMap<String,Object> attrs = new HashMap<String,Object>();
        attrs.put("scale",scale);
        addPublicParam(attrs, departureModel);
        OmegaSDK.trackEvent("map_base_zoom",attrs);
    }


    /**
     * 上车点页面展示的埋点事件
     * @param departureParam
     */
    public static void traceFirstLocation4Departure(Double pinLng,Double pinLat,Double userLng,Double userLat,Long userLocTime,Double scale,Boolean isFollowMode,IDepartureParamModel departureParam){
        // Pin coordinates and scale are always put, even when null; the user's heading coordinates
        // and location time are added only when non-null.
        HashMap<String,Object> attrs = new HashMap<String,Object>();
        attrs.put("pin_lng",pinLng);
        attrs.put("pin_lat",pinLat);
        if (userLng != null){
            attrs.put("head_lng",userLng);
        }
        if (userLat != null){
            attrs.put("head_lat",userLat);
        }
        if (userLocTime != null){
            attrs.put("head_loc_time",userLocTime);
        }
        // isFollowMode is unboxed here, so it must not be null; true is sent as 1 and false as 0.
        attrs.put("is_follow",isFollowMode?1:0);
        attrs.put("scale",scale);
        addPublicParam(attrs,departureParam);
        OmegaSDK.trackEvent("map_fist_pin_show",attrs);
    }

    /**
     * 地图拖动事件
     * @param departureParam
     */
    public static void traceDragging(IDepartureParamModel departureParam){
        HashMap<String,Object> attrs = new HashMap<String,Object>();
        addPublicParam(attrs, departureParam);
        OmegaSDK.trackEvent("map_base_slide",attrs);
    }

    /**
     * Adds passenger id, phone and business id (under the key "product") into attrs in place; if
     * either argument is null nothing is added, and the caller still sends its event with the
     * other keys.
     */
    private static void addPublicParam(HashMap<String, Object> attrs, IDepartureParamModel departureParam) {
        if (departureParam != null && attrs != null){
            attrs.put("passenger_id",departureParam.getPassengerId());
            attrs.put("phone",departureParam.getPhone());
            attrs.put("product",departureParam.getBizId());
        }

    }

    public static void trackPoiinfoRequest(LatLng pinLatlng){
        HashMap<String,Object> attrs = new HashMap<String,Object>();
        // pinLatlng must be non-null because its fields are read directly.
        attrs.put("request_in_lat",pinLatlng.latitude);
        attrs.put("request_in_lng",pinLatlng.longitude);
        OmegaSDK.trackEvent("map_poiinfo_request_event",attrs);
    }
    /**
     * Uses the same coordinate keys as the request event, plus the status, so a request and its
     * response can be matched by coordinates.
     */
    public static void trackPoiinfoResponse(LatLng pinLatlng, int status){
        HashMap<String,Object> attrs = new HashMap<String,Object>();
        attrs.put("request_in_lat",pinLatlng.latitude);
        attrs.put("request_in_lng",pinLatlng.longitude);
        attrs.put("poiinfo_status",status);
        OmegaSDK.trackEvent("map_poiinfo_response_event",attrs);
    }

    public static void trackDeparturePoiInfo(boolean success,boolean recShow, String opeartion,String fenceid,String searchId,RpcPoiBaseInfo poi){

        HashMap<String, Object> attrs = new HashMap<String, Object>();
        // POI fields are added only for a non-null poi; operation, fenceid, success, recshow and
        // searchid are always present, null strings included.
        if (poi != null) {
            attrs.put("poiid", poi.poi_id);
            attrs.put("lat", poi.lat);
            attrs.put("lng", poi.lng);
            attrs.put("srctag",poi.srctag);
            attrs.put("name",poi.displayname);
            attrs.put("coordinate",poi.coordinate_type);
            attrs.put("absorb",poi.is_recommend_absorb);
        }
        attrs.put("operation",opeartion);
        attrs.put("fenceid",fenceid);
        attrs.put("success",success);
        // absorbControlByServer returns a constant true, so "byserver" is always true.
        attrs.put("byserver",DepartureApollo.absorbControlByServer());
        attrs.put("recshow",recShow);
        attrs.put("searchid",searchId);

        OmegaSDK.trackEvent("android_departure_poi_info", attrs);
    }

    /**
     * 推荐点-下单地点-ck 视图点击事件上报
     * @param address
     * @param mContext
     * @param phone
     */
    public static void trackRecommendPoiClick(RpcPoi address,Context mContext,String phone) {
        // The three groups are independent: POI fields need base info, phone needs to be
        // non-empty, and current position needs a context and a non-null last location; the event
        // is sent even when the map ends up empty.
        HashMap<String, Object> attrs = new HashMap<String, Object>();
        if(address != null && address.isBaseInforNotEmpty()){
            attrs.put("search_id",address.searchId);
            attrs.put("poi_id",address.base_info.poi_id);
            attrs.put("poi_lat",address.base_info.lat);
            attrs.put("poi_lng",address.base_info.lng);
        }
        if(!TextUtils.isEmpty(phone)){
            attrs.put("phone", phone);
        }
        if (null != mContext){
            DIDILocation location = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
            if(null != location){
                attrs.put("current_lat", location.getLatitude());
                attrs.put("current_lng", location.getLongitude());
            }
        }

        OmegaSDK.trackEvent("map_homepage_recommend_pickup_ck", attrs);
    }

    /***
     * 地图拖动事件上报
     * @param address
     * @param map
     * @param isRego
     * @param phone
     */
    public static void trackMapHomePageDrag(RpcPoi address, com.didi.common.map.Map map, boolean isRego, String phone) {
        HashMap<String, Object> attrs = new HashMap<String, Object>();
        // When isRego is true the POI fields are left out even if an address is given.
        if(address != null && address.isBaseInforNotEmpty() && !isRego){
            attrs.put("search_id",address.searchId);
            attrs.put("poi_id",address.base_info.poi_id);
            attrs.put("poi_lat",address.base_info.lat);
            attrs.put("poi_lng",address.base_info.lng);
        }

        if(null != map ){
            // getCameraPosition is called up to three times, so zoom and center target come from
            // separate calls.
            if(null != map.getCameraPosition()){
                attrs.put("zoom_level",map.getCameraPosition().zoom);
            }
            // The location manager is obtained with the map's own context.
            DIDILocation location = DIDILocationManager.getInstance(map.getContext()).getLastKnownLocation();
            if(null != location){
                attrs.put("current_lat", location.getLatitude());
                attrs.put("current_lng", location.getLongitude());
            }
            LatLng centerLatlng = map.getCameraPosition() != null ? map.getCameraPosition().target : null;
            if(centerLatlng != null){
                attrs.put("lat", centerLatlng.latitude);
                attrs.put("lng", centerLatlng.longitude);
            }

        }
        if(!TextUtils.isEmpty(phone)){
            attrs.put("phone", phone);
        }

        // absorb_type is the string "-1" for a rego drag and otherwise the float from
        // getNearestRate, so the value's type differs between the two cases.
        if (isRego){
            attrs.put("absorb_type", "-1");
        } else {
            attrs.put("absorb_type", DepartureUtil.getNearestRate() );
        }

        // The stored count is only read, never written back here; getNearestRate above used this
        // same un-incremented count.
        int mapDragTimes = DepartureLocationStore.getInstance().getMapDragtimes();


        // For a normal drag the stored count is sent plus one, e.g. stored 0 gives absorb_times 1,
        // while the absorb rate came from the max_range parameter that belongs to count 0.
        if (!isRego){
            mapDragTimes = mapDragTimes+1;
        }
        attrs.put("absorb_times",mapDragTimes);
        OmegaSDK.trackEvent("map_homepage_map_drag", attrs);
    }

    /**
     * 埋点注册上车点失败Toast 原因区分
     * @param reason
     * @param latLng
     * @param phone
     * @param op
     */
    public static void trackDepartureFailReason(String reason, LatLng latLng, String phone, String op) {
        // Only latLng is required; reason passes through even when null, and phone and op are
        // added only when non-empty.
        if (latLng == null){
            return;
        }
        HashMap<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("reason",reason);
        attrs.put("lat", latLng.latitude);
        attrs.put("lng", latLng.longitude);
        if(!TextUtils.isEmpty(phone)){
            attrs.put("phone", phone);
        }
        if(!TextUtils.isEmpty(op)){
            attrs.put("op", op);
        }
        OmegaSDK.trackEvent("map_departure_fail_reason", attrs);
    }
}

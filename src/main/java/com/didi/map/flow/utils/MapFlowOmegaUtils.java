/*
 * Builds attribute maps from passenger, address, route and card-state objects and sends each as a
 * named analytics event through the Omega tracking SDK. Every public method is static and keeps no
 * state: it allocates a fresh map, copies the fields it needs and makes one trackEvent call, so
 * callers need no setup or call order. Events that share an attribute set go through a private
 * helper that takes the event key. The four communicate-card methods each build the same
 * attributes inline and differ only in the key. Depending on the method, a null input either
 * suppresses the whole event or leaves out only the fields drawn from it, while the route helpers
 * and the passenger/phone method put nulls straight into the map.
 */
package com.didi.map.flow.utils;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.station.model.MapStationTrackEntity;
import com.didi.map.model.Address;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

public class MapFlowOmegaUtils {

    /**
     * Sends passengerId and phone as given, nulls included, under a fixed event key, and goes
     * through OmegaSDK.trackEvent rather than Omega.trackEvent like most methods below.
     */
    public static void trackPassengerIdAndPhoneNumber(String passengerId, String phone) {
        HashMap<String, Object> connectInfoDefine = new HashMap<>();
        connectInfoDefine.put("passenger_id", passengerId);
        connectInfoDefine.put("phone_number", phone);
        OmegaSDK.trackEvent("map_vision_hk_test", connectInfoDefine);
    }

    /**
     * Reports a POI together with how it was handed on (way) and the search it came from. A null
     * baseInfo sends nothing at all, while a null way or searchId is still put into the map.
     */
    public static void trackSendToBiz(String way, String searchId, RpcPoiBaseInfo baseInfo) {

        if (baseInfo != null) {
            HashMap<String, Object> connectInfoDefine = new HashMap<>();
            connectInfoDefine.put("way", way);
            connectInfoDefine.put("poiid", baseInfo.poi_id);
            connectInfoDefine.put("srctag", baseInfo.srctag);
            connectInfoDefine.put("lat", baseInfo.lat);
            connectInfoDefine.put("lng", baseInfo.lng);
            connectInfoDefine.put("searchid", searchId);
            OmegaSDK.trackEvent("android_departure_send_to_biz", connectInfoDefine);
        }
    }

    /**
     * Only mParam itself is null-checked. pin and bizId are dereferenced directly, so both must be
     * set or this throws a NullPointerException.
     */
    public static void trackMapBackBaseClick(MainPageSceneParam mParam) {
        if (mParam != null) {
            Map<String, Object> attr = new HashMap<>();
            attr.put("passenger_id", mParam.pin.getPassengerId());
            attr.put("phone", mParam.pin.getPhoneNum());
            attr.put("product", mParam.bizId.getBizId());
            Omega.trackEvent("map_base_back", attr);
        }
    }

    /**
     * Skips the event when address is null. Otherwise uid, srcTag and both coordinates are always
     * reported before the source fields are chosen below.
     */
    public static void trackCurrentLocation(Address address) {
        if (address != null) {
            HashMap<String, Object> connectInfoDefine = new HashMap<>();
            connectInfoDefine.put("uid", address.uid);
            connectInfoDefine.put("srcTag", address.srcTag);
            connectInfoDefine.put("lat", address.latitude);
            connectInfoDefine.put("lng", address.longitude);
            // These three srcTag values mark a current-location result. For srcTag
            // "mapapi_default" the event gets iscurrentLocation=1 and source="mapapi_default",
            // while any other tag, null included, gives iscurrentLocation=0 and source="normal".
            if ("android_default".equals(address.srcTag)
                    || "mapapi_default".equals(address.srcTag)
                    || "didi_rgeo_default".equals(address.srcTag)
                    ) {
                connectInfoDefine.put("iscurrentLocation", 1);
                connectInfoDefine.put("source", address.srcTag);

            } else {
                connectInfoDefine.put("iscurrentLocation", 0);
                connectInfoDefine.put("source", "normal");

            }
            OmegaSDK.trackEvent("ev_current_location", connectInfoDefine);
        }
    }

    /**
     * Each of the six route-tip methods passes a literal event key matching its own name and
     * forwards passenger_id and route_id unchanged to sendOmegaWithKey.
     */
    public static void map_AvoidingBlockage_tips_sw(String passenger_id, long route_id) {
        sendOmegaWithKey("map_AvoidingBlockage_tips_sw", passenger_id, route_id);

    }

    public static void map_close_AvoidingBlockage_tips_ck(String passenger_id, long route_id) {
        sendOmegaWithKey("map_close_AvoidingBlockage_tips_ck", passenger_id, route_id);
    }

    public static void map_AvoidingBlockage_OriginalRoute_ck(String passenger_id, long route_id) {
        sendOmegaWithKey("map_AvoidingBlockage_OriginalRoute_ck", passenger_id, route_id);

    }

    public static void map_ExtraordinaryRoute_tips_sw(String passenger_id, long route_id) {
        sendOmegaWithKey("map_ExtraordinaryRoute_tips_sw", passenger_id, route_id);
    }

    public static void map_close_ExtraordinaryRoute_tips_ck(String passenger_id, long route_id) {
        sendOmegaWithKey("map_close_ExtraordinaryRoute_tips_ck", passenger_id, route_id);
    }

    public static void map_ExtraordinaryRoute_OriginalRoute_ck(String passenger_id, long route_id) {
        sendOmegaWithKey("map_ExtraordinaryRoute_OriginalRoute_ck", passenger_id, route_id);
    }

    /**
     * route_id is autoboxed to a Long in the map, and passenger_id is put as given even when it is
     * null.
     */
    private static void sendOmegaWithKey(String key, String passenger_id, long route_id) {
        Map<String, Object> attr = new HashMap<>();
        attr.put("passenger_id", passenger_id);
        attr.put("route_id", route_id);
        Omega.trackEvent(key, attr);
    }

    /**
     * The three welcome-card events share sendOmegaForWelcomePage and differ only in the key
     * passed.
     */
    public static void trackMapStationWelcomePageShow(MapStationTrackEntity stationTrackEntity) {
        sendOmegaForWelcomePage("map_welcome_card_sw", stationTrackEntity);
    }

    public static void trackMapStationWelcomePageLeave(MapStationTrackEntity stationTrackEntity) {
        sendOmegaForWelcomePage("map_welcome_card_exit_ck", stationTrackEntity);
    }

    public static void trackMapStationWelcomePageConfirm(MapStationTrackEntity stationTrackEntity) {
        sendOmegaForWelcomePage("map_welcome_card_confirm_ck", stationTrackEntity);
    }

    private static void sendOmegaForWelcomePage(String key, MapStationTrackEntity stationTrackEntity) {
        Map<String, Object> attr = new HashMap<>();
        // A null entity does not suppress the event: only the four entity fields are skipped, and
        // time_mark is still added.
        if (stationTrackEntity != null) {
            attr.put("phone", stationTrackEntity.phone);
            attr.put("search_id", stationTrackEntity.search_id);
            attr.put("city_id", stationTrackEntity.city_Id);
            attr.put("poi_id", stationTrackEntity.poi_id);
        }
        // time_mark is the send time in epoch milliseconds from the device clock, not a value
        // carried by the entity.
        attr.put("time_mark", System.currentTimeMillis());
        Omega.trackEvent(key, attr);
    }

    public static void trackMapStationDataListPageShow(MapStationTrackEntity stationTrackEntity, int cardStyle) {
        sendOmegaForDataListPage("map_function_card_sw", stationTrackEntity, cardStyle);
    }

    public static void trackMapStationDataListPageLeave(MapStationTrackEntity stationTrackEntity, int cardStyle) {
        sendOmegaForDataListPage("map_function_card_exit_ck", stationTrackEntity, cardStyle);
    }

    public static void trackMapStationDataListPageBack(MapStationTrackEntity stationTrackEntity, int cardStyle) {
        sendOmegaForDataListPage("map_function_card_back_ck", stationTrackEntity, cardStyle);
    }

    /**
     * Same attributes as the welcome-page helper plus card_style, which is always put as the
     * caller's int.
     */
    private static void sendOmegaForDataListPage(String key, MapStationTrackEntity stationTrackEntity, int cardStyle) {
        Map<String, Object> attr = new HashMap<>();
        if (stationTrackEntity != null) {
            attr.put("phone", stationTrackEntity.phone);
            attr.put("search_id", stationTrackEntity.search_id);
            attr.put("city_id", stationTrackEntity.city_Id);
            attr.put("poi_id", stationTrackEntity.poi_id);
        }
        attr.put("time_mark", System.currentTimeMillis());
        attr.put("card_style", cardStyle);
        Omega.trackEvent(key, attr);
    }


    /**
     * Repeats the data-list attributes inline and adds is_change, sent as the string "1" when
     * isChange is true and "0" otherwise rather than as a boolean.
     */
    public static void trackMapStationDataListPageConfirm(MapStationTrackEntity stationTrackEntity
            , boolean isChange, int cardStyle) {
        Map<String, Object> attr = new HashMap<>();
        if (stationTrackEntity != null) {
            attr.put("phone", stationTrackEntity.phone);
            attr.put("search_id", stationTrackEntity.search_id);
            attr.put("city_id", stationTrackEntity.city_Id);
            attr.put("poi_id", stationTrackEntity.poi_id);
        }
        attr.put("is_change", isChange ? "1" : "0");
        attr.put("time_mark", System.currentTimeMillis());
        attr.put("card_style", cardStyle);
        Omega.trackEvent("map_function_card_confirm_ck", attr);
    }


    /**
     * search_id comes from the start address, and poi_id is added only when isBaseInforNotEmpty()
     * holds, so base_info is not read otherwise. phone needs param.pin, and user_lat/user_lng need
     * param.context and a last-location result. content and card_style are always put, even when
     * content is null.
     */
    public static void trackMapFlowCardShow(String content, int cardStyle, MainPageSceneParam param, DepartureAddress mStartAddress) {
        Map<String, Object> attr = new HashMap<>();
        if (mStartAddress != null && mStartAddress.getAddress() != null) {
            attr.put("search_id", mStartAddress.getAddress().searchId);
            if (mStartAddress.getAddress().isBaseInforNotEmpty()) {
                attr.put("poi_id", mStartAddress.getAddress().base_info.poi_id);
            }
        }
        if (param != null) {
            if (param.pin != null) {
                attr.put("phone", param.pin.getPhoneNum());
            }
            if (param.context != null) {
                // A null location leaves both coordinates out of the event instead of sending
                // placeholder values.
                LatLng curLatlng = MapElementDrawUtils.getLastLocationLatLng(param.context);
                if (curLatlng != null) {
                    attr.put("user_lat", curLatlng.latitude);
                    attr.put("user_lng", curLatlng.longitude);
                }
            }
        }
        attr.put("content", content);
        attr.put("card_style", cardStyle);
        Omega.trackEvent("map_communicate_card_sw", attr);
    }

    /**
     * Same attribute rules as trackMapFlowCardShow, sent under the confirm key.
     */
    public static void trackMapFlowCardConfirm(String content, int cardStyle, MainPageSceneParam param, DepartureAddress mStartAddress) {
        Map<String, Object> attr = new HashMap<>();
        if (mStartAddress != null && mStartAddress.getAddress() != null) {
            attr.put("search_id", mStartAddress.getAddress().searchId);
            if (mStartAddress.getAddress().isBaseInforNotEmpty()) {
                attr.put("poi_id", mStartAddress.getAddress().base_info.poi_id);
            }
        }
        if (param != null) {
            if (param.pin != null) {
                attr.put("phone", param.pin.getPhoneNum());
            }
            if (param.context != null) {
                LatLng curLatlng = MapElementDrawUtils.getLastLocationLatLng(param.context);
                if (curLatlng != null) {
                    attr.put("user_lat", curLatlng.latitude);
                    attr.put("user_lng", curLatlng.longitude);
                }
            }
        }
        attr.put("content", content);
        attr.put("card_style", cardStyle);
        Omega.trackEvent("map_communicate_card_confirm_ck", attr);
    }

    /**
     * Same attribute rules as trackMapFlowCardShow, sent under the exit key.
     */
    public static void trackMapFlowCardLeave(String content, int cardStyle, MainPageSceneParam param, DepartureAddress mStartAddress) {
        Map<String, Object> attr = new HashMap<>();
        if (mStartAddress != null && mStartAddress.getAddress() != null) {
            attr.put("search_id", mStartAddress.getAddress().searchId);
            if (mStartAddress.getAddress().isBaseInforNotEmpty()) {
                attr.put("poi_id", mStartAddress.getAddress().base_info.poi_id);
            }
        }
        if (param != null) {
            if (param.pin != null) {
                attr.put("phone", param.pin.getPhoneNum());
            }
            if (param.context != null) {
                LatLng curLatlng = MapElementDrawUtils.getLastLocationLatLng(param.context);
                if (curLatlng != null) {
                    attr.put("user_lat", curLatlng.latitude);
                    attr.put("user_lng", curLatlng.longitude);
                }
            }
        }
        attr.put("content", content);
        attr.put("card_style", cardStyle);
        Omega.trackEvent("map_communicate_card_exit_ck", attr);
    }

    /**
     * Same attribute rules as trackMapFlowCardShow, sent under the passive-close key.
     */
    public static void trackMapFlowCardForcePassiveClose(String content, int cardStyle, MainPageSceneParam param, DepartureAddress mStartAddress) {
        Map<String, Object> attr = new HashMap<>();
        if (mStartAddress != null && mStartAddress.getAddress() != null) {
            attr.put("search_id", mStartAddress.getAddress().searchId);
            if (mStartAddress.getAddress().isBaseInforNotEmpty()) {
                attr.put("poi_id", mStartAddress.getAddress().base_info.poi_id);
            }
        }
        if (param != null) {
            if (param.pin != null) {
                attr.put("phone", param.pin.getPhoneNum());
            }
            if (param.context != null) {
                LatLng curLatlng = MapElementDrawUtils.getLastLocationLatLng(param.context);
                if (curLatlng != null) {
                    attr.put("user_lat", curLatlng.latitude);
                    attr.put("user_lng", curLatlng.longitude);
                }
            }
        }
        attr.put("content", content);
        attr.put("card_style", cardStyle);
        Omega.trackEvent("map_communicate_card_passive_close", attr);
    }

}

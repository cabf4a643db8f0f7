/*
 * Reports address-page user actions to OmegaSDK as analytics events. Each static method builds an
 * attribute map from the AddressParam and chooses an event name. Most methods split on
 * param.addressType, sending origin events for 1, destination events for 2 and nothing for other
 * types. Many also split on whether the query text is empty, which separates the recommendation
 * list from the suggestion list. The class keeps no state, and a null param makes every public
 * method return without tracking.
 */
package com.didi.sdk.address.address.track;

import android.text.TextUtils;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.city.entity.City;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 地址输入页面埋点
 * addressType：1 起点，2 终点，3 家，4 公司
 */
public class AddressTrack {
    /**
     * 点击家快速选择
     *
     * @param param
     * @param commonAddressType
     */
    public static void trackHomeClick(AddressParam param, String commonAddressType) {
        // Home-shortcut clicks are only reported on origin (1) or destination (2) pages; pages of
        // types 3 and 4 send nothing.
        if (param == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", commonAddressType);
        if (param.addressType == 1) {
            OmegaSDK.trackEvent("tone_p_x_adrs_fromhmaddr_ck", map);
        } else if (param.addressType == 2) {
            OmegaSDK.trackEvent("tone_p_x_adrs_tohmaddr_ck", map);
        }
    }

    /**
     * 点击公司快速选择
     *
     * @param param
     * @param commonAddressType
     */
    public static void trackCompanyClick(AddressParam param, String commonAddressType) {
        if (param == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // The content attribute carries the caller's common address type string unchanged, the
        // same as in trackHomeClick.
        map.put("content", commonAddressType);
        if (param.addressType == 1) {
            OmegaSDK.trackEvent("tone_p_x_adrs_fromwkaddr_ck", map);
        } else if (param.addressType == 2) {
            OmegaSDK.trackEvent("tone_p_x_adrs_towkaddr_ck", map);
        }
    }

    /**
     * 点击取消按钮
     *
     * @param param
     * @param queryMessage
     */
    public static void trackCancelClick(AddressParam param, String queryMessage) {
        if (param == null) {
            return;
        }
        //区分用户输入前、输入后（联想词期间）的取消操作
        if (param.addressType == 1) {
            // TextUtils.isEmpty is true for both null and "", so a cancel before anything is typed
            // counts as the recommendation-page event.
            if (TextUtils.isEmpty(queryMessage)) {
                OmegaSDK.trackEvent("tone_p_x_adrs_fromaddrcancl_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_sug_fromaddrcancl_ck");
            }
        } else if (param.addressType == 2) {
            if (TextUtils.isEmpty(queryMessage)) {
                OmegaSDK.trackEvent("tone_p_x_adrs_toaddrcancl_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_sug_toaddrcancl_ck");
            }
        }
    }

    /**
     * 点击地址列表中某个地址项
     *
     * @param param
     * @param address
     * @param queryMessage
     * @param itemPostion
     * @param subIndex
     */
    public static void trackAddressClick(AddressParam param, Address address,
                                         String queryMessage, String itemPostion, String subIndex) {
        if (param == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", address.getDisplayName());
        // rank and rank_sub are stored exactly as the caller formats them; nothing here parses or
        // checks them.
        map.put("rank", itemPostion);
        //所点项在子列表中的位置
        map.put("rank_sub", subIndex);
        map.put("uid", address.uid);
        // Location attributes are added only when the page has a current address, and are turned
        // into strings, so a longitude of 116.4 is sent as "116.4".
        if (param.currentAddress != null) {
            map.put("lng", String.valueOf(param.currentAddress.longitude));
            map.put("lat", String.valueOf(param.currentAddress.latitude));
        }

        map.put("srctag", address.srcTag);
        map.put("searchID", address.searchId);//地址搜索ID

        // With an empty query the click is reported as coming from the recommendation list;
        // otherwise the suggestion-list event is sent with last_qur added.
        if (param.addressType == 1) {
            if (TextUtils.isEmpty(queryMessage)) {
                OmegaSDK.trackEvent("tone_p_x_adrs_fromrecomlst_ck", map);
            } else {
                //输入关键词添加上一次查询词记录
                map.put("last_qur", queryMessage);
                OmegaSDK.trackEvent("tone_p_x_sug_fromsuglst_ck", map);
            }
        } else if (param.addressType == 2) {
            if (TextUtils.isEmpty(queryMessage)) {
                OmegaSDK.trackEvent("tone_p_x_adrs_torecomlst_ck", map);
            } else {
                //输入关键词添加上一次查询词记录
                map.put("last_qur", queryMessage);
                OmegaSDK.trackEvent("tone_p_x_sug_tosuglst_ck", map);
            }
        }
    }

    /**
     * 发送联想词查询网络请求
     *
     * @param param
     * @param response
     * @param queryMessage
     * @param time         提示接口耗时
     */
    public static void trackSuggestRequest(AddressParam param, RpcAddress response,
                                           String queryMessage, String time) {
        if (param == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", queryMessage);
        map.put("searchID", response.searchId);//地址搜索ID
        if (param.currentAddress != null) {
            map.put("lng", String.valueOf(param.currentAddress.longitude));
            map.put("lat", String.valueOf(param.currentAddress.latitude));
        }
        // resp_time is the duration string measured by the caller and is sent as given.
        map.put("resp_time", time);

        // Suggestion requests made on pages of types 3 or 4 are not reported.
        if (param.addressType == 1) {
            OmegaSDK.trackEvent("tone_p_x_adrs_fromqryinput_ck", map);
        } else if (param.addressType == 2) {
            OmegaSDK.trackEvent("tone_p_x_adrs_toqryinput_ck", map);
        }
    }

    /**
     * 用户点击搜索框里面的清空按钮
     *
     * @param param
     */
    public static void trackAddressClear(AddressParam param) {
        if (param == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // Unlike the other click events, clearing the query is reported for every address type
        // under one event name, and type_od tells the types apart; for example, type 3 sends
        // type_od "home".
        map.put("type_od", getTypeOD(param.addressType));
        OmegaSDK.trackEvent("tone_p_x_adrs_toclearquery_ck", map);
    }

    /**
     * 切城点击
     *
     * @param param
     * @param queryMessage
     */
    public static void trackCityClick(AddressParam param, String queryMessage) {
        if (param == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type_od", getTypeOD(param.addressType));
        // type_page is "rec" when the query is null or empty and "sug" otherwise.
        map.put("type_page", TextUtils.isEmpty(queryMessage) ? "rec" : "sug");
        OmegaSDK.trackEvent("tone_p_x_adrs_swtcity_ck", map);
    }

    /**
     * @param param
     * @param city
     * @param queryCityMessage 判断点击的是切换城市还是输入之后
     * @param typePage
     */
    public static void trackSelectCity(AddressParam param, City city,
                                       String queryCityMessage, String typePage) {
        if (param == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type_od", getTypeOD(param.addressType));
        map.put("type_page", TextUtils.isEmpty(queryCityMessage) ? "rec" : "sug");
        // A null city still sends the event, just without the content attribute.
        if (city != null) {
            map.put("content", city.name);
        }
        // typePage, not queryCityMessage, chooses the event name: an empty or null typePage sends
        // the recommended-list event.
        if (TextUtils.isEmpty(typePage)) {
            OmegaSDK.trackEvent("tone_p_x_adrs_cityreclst_ck", map);
        } else {
            OmegaSDK.trackEvent("tone_p_x_adrs_citysuglst_ck", map);
        }
    }

    /**
     * @param param
     * @param queryCityMessage 区分点击的是切换城市还是输入之后（搜索城市）
     * @param query
     */
    public static void trackQueryCity(AddressParam param, String queryCityMessage, String query) {
        if (param == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type_od", getTypeOD(param.addressType));
        map.put("type_page", TextUtils.isEmpty(queryCityMessage) ? "rec" : "sug");
        // query is the typed city search text and is sent as is, even when null or empty.
        map.put("query", query);
        OmegaSDK.trackEvent("tone_p_x_adrs_cityqryinput_ck", map);
    }

    /**
     * Maps address types to the type_od label: 3 home, 4 company, 1 origin, 2 dest. Any other
     * value, such as 0 or 5, yields an empty string rather than failing.
     */
    private static String getTypeOD(int addressType) {
        if (addressType == 3) {
            return "home";
        }

        if (addressType == 4) {
            return "company";
        }

        if (addressType == 1) {
            return "origin";
        }

        if (addressType == 2) {
            return "dest";
        }

        return "";
    }
}

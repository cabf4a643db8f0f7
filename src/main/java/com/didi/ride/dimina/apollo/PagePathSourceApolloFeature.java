/*
 * Supplies a table from mini-program page paths to readable page names, read from the path
 * parameter of the qj_wx_path_mapping_config toggle with a built-in JSON table as the fallback.
 * getPathMapping parses that JSON once and caches the map on the feature instance. getMappingPath
 * uses the map to translate one path, and returns the input unchanged whenever no usable name
 * exists.
 */
package com.didi.ride.dimina.apollo;

import android.text.TextUtils;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.apollo.BikeApolloFeature;
import com.didi.bike.utils.JsonUtil;

import java.util.HashMap;

/**
 * 小程序页面路径和名称的对应映射关系配置
 */
public class PagePathSourceApolloFeature extends BikeApolloFeature {

    /**
     * Parsed cache of the path parameter; it stays null until the first successful getPathMapping
     * call on this instance.
     */
    private HashMap<String, String> pathMapping;

    @Override
    public String getFeatureName() {
        return "qj_wx_path_mapping_config";
    }

    /**
     * Any exception while fetching or parsing, including a null feature, returns null instead of a
     * map, so callers must handle null.
     */
    public static HashMap<String, String> getPathMapping() {
        try {
            PagePathSourceApolloFeature feature = BikeApollo.getFeature(PagePathSourceApolloFeature.class);
            // Once the cache is filled, it is reused, and the parameter is not read again for this
            // instance.
            if (feature.pathMapping == null) {
                String path = feature.getParam("path", DEFAULT_PATH_MAPPING);
                // The JSON object is parsed into a raw HashMap keyed by page path.
                feature.pathMapping = JsonUtil.objectFromJson(path, HashMap.class);
            }
            // The same map object is returned on each call, so a caller that edits it changes
            // every later lookup.
            return feature.pathMapping;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: /pages/init/init returns its name from the table, while an unknown path, or one
     * mapped to an empty string, comes back unchanged; a null map also returns the input.
     */
    public static String getMappingPath(String path) {
        HashMap<String, String> paths = getPathMapping();
        if (paths == null) {
            return path;
        }
        String mapping = paths.get(path);
        return !TextUtils.isEmpty(mapping) ? mapping : path;
    }


    /**
     * Fallback JSON passed to getParam: each key is a page path and each value its display name,
     * with a no_source_page key alongside the page paths.
     */
    private static final String DEFAULT_PATH_MAPPING = "" +
                "{\n" +
                "  \"no_source_page\": \"无上一级来源页面\",\n" +
                "  \"/pages/init/init\": \"小程序首页\",\n" +
                "  \"/subpackages/marketingProcess/common_share/common_share\": \"营销分享页\",\n" +
                "  \"/subpackages/paymentProcess/cashier/cashier\": \"营销支付宝支付页\",\n" +
                "  \"/subpackages/paymentProcess/common_pay/common_pay\": \"营销微信支付页\",\n" +
                "  \"/subpackages/paymentProcess/no_secret_pay/no_secret_pay\": \"免密支付页\",\n" +
                "  \"/subpackages/paymentProcess/pay/pay\": \"待支付页\",\n" +
                "  \"/subpackages/scanAfter/education_style_01/education_style_01\": \"确认开锁页-电单车全屏宣教样式\",\n" +
                "  \"/subpackages/scanAfter/education_style_02/education_style_02\": \"确认开锁页-单车全屏宣教样式\",\n" +
                "  \"/subpackages/scanAfter/education_style_03/education_style_03\": \"确认开锁页-带地图宣教样式\",\n" +
                "  \"/subpackages/scanAfter/education_style_04/education_style_04\": \"新用户宣教模板页\",\n" +
                "  \"/subpackages/scanAfter/intercept_style_01/intercept_style_01\": \"扫码拦截页-样式一模板\",\n" +
                "  \"/subpackages/scanAfter/intercept_style_02/intercept_style_02\": \"扫码拦截页-样式二模板\",\n" +
                "  \"/subpackages/scanAfter/intercept_style_03/intercept_style_03\": \"扫码拦截页-样式三模板\",\n" +
                "  \"/subpackages/scanAfter/local_intercept_style_01/local_intercept_style_01\": \"扫码拦截提示页-样式一\",\n" +
                "  \"/subpackages/scanAfter/notify_style_01/notify_style_01\": \"扫码拦截提示页-样式二\",\n" +
                "  \"/subpackages/scanAfter/notify_style_02/notify_style_02\": \"扫码拦截提示页-样式三\",\n" +
                "  \"/subpackages/scanAfter/notify_style_04/notify_style_04\": \"扫码拦截提示页-样式四\",\n" +
                "  \"/subpackages/strokeProcess/end_service/end_service\": \"行程结束页\",\n" +
                "  \"/subpackages/useBikeNextProcess/bad_experience/bad_experience\": \"差体验赔偿页\",\n" +
                "  \"/subpackages/useBikeNextProcess/guidance_repairs/guidance_repairs\": \"报修落地页\",\n" +
                "  \"/subpackages/useBikeNextProcess/manual_unlock/manual_unlock\": \"无法开锁页\",\n" +
                "  \"/subpackages/useBikeNextProcess/order_fee_free/order_fee_free\": \"费用减免页\",\n" +
                "  \"/subpackages/useBikeNextProcess/riding/riding\": \"骑行中页\",\n" +
                "  \"/subpackages/useBikeNextProcess/study_education/study_education\": \"学习宣教页\",\n" +
                "  \"/subpackages/useBikeNextProcess/unlocking/unlocking\": \"开锁中页\",\n" +
                "  \"/subpackages/useBikePreProcess/appointment_bike/appointment_bike\": \"预约中页\",\n" +
                "  \"/subpackages/useBikePreProcess/appointment_cancel/appointment_cancel\": \"取消预约页\",\n" +
                "  \"/subpackages/useBikePreProcess/appointment_rule/appointment_rule\": \"预约用车规则页\",\n" +
                "  \"/subpackages/useBikePreProcess/appointment_user_bike/appointment_user_bike\": \"预约用车页\",\n" +
                "  \"/subpackages/useBikePreProcess/bike_home_intercept/bike_home_intercept\": \"阿土页\",\n" +
                "  \"/subpackages/useBikePreProcess/map_find_bike/map_find_bike\": \"找车页\",\n" +
                "  \"/subpackages/useBikePreProcess/search_common/search_common\": \"目的地结果页\",\n" +
                "  \"/subpackages/useBikePreProcess/search_location/search_location\": \"目的地搜索页\",\n" +
                "  \"/subpackages/useBikePreProcess/withdrawal_point/withdrawal_point\": \"还车点撤销页\",\n" +
                "  \"/subpackages/userProcess/insurance_protocol/insurance_protocol\": \"保险投保须知页\",\n" +
                "  \"/subpackages/userProcess/my/my\": \"个人中心页\",\n" +
                "  \"/subpackages/userProcess/my_stroke/my_stroke\": \"历史行程页\",\n" +
                "  \"/subpackages/userProcess/my_stroke/my_stroke_repairs\": \"报修订单页\"\n" +
                "}";
}

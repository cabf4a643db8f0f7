/*
 * Maps ride page keys to mini-program page paths taken from Apollo params, with hard-coded
 * defaults, and reports whether the Dimina scheme is on. getApolloPath gets the registered feature
 * instance from BikeApollo. Its param lookup goes through the toggle named by getFeatureName, and
 * that name depends on the current app environment. Many defaults contain %s placeholders, so the
 * returned string is a format template rather than a finished path.
 */
package com.didi.ride.dimina.apollo;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.apollo.BikeApolloFeature;
import com.didichuxing.apollo.sdk.Apollo;

/**
 * 骑行云控，可以通过路由获取云控的路由信息，也可以控制是否开启Dimina方案
 */
public class RideDiminaApolloFeature extends BikeApolloFeature {

    public static final String KEY_BOOKING_PAGE = "booking_page";
    public static final String KEY_BOOK_PAGE = "book_page";

    public static final String KEY_SEARCH = "search";
    public static final String KEY_FIND_BIKE = "find_bike";

    public static final String KEY_UNLOCKING = "unlocking";
    public static final String KEY_RIDING = "riding";
    public static final String KEY_RETURN_BIKE = "return_bike";

    /**
     * 包括开锁密码页
     */
    public static final String KEY_INPUT_CODE = "input_code";
    public static final String KEY_PAY = "pay";
    /**
     * The Apollo param name has a _2 suffix and does not match the page name the way most other
     * keys do.
     */
    public static final String KEY_END_SERVICE = "end_service_2";
    public static final String KEY_DIDI_INIT_INIT = "didi_pages_init_init";

    public static final String KEY_MY_STROKE_REPAIRS = "my_stroke_repairs";
    public static final String KEY_FACE_RECOGNITION = "face_recognition";

    public static final String KEY_BEFORE_UNLOCK = "before_unlock";

    /**
     * Always reads the toggle under the non-independent name, whatever the app environment, and
     * counts a missing toggle as on.
     */
    public static boolean isEnable() {
        return Apollo.getToggle("app_hm_dimina_didi", true).allow();
    }

    @Override
    public String getFeatureName() {
        // Only the independent app environment uses the shorter toggle name. Every other
        // environment gets the _didi name.
        boolean isIndependent = AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
        return isIndependent ? "app_hm_dimina" : "app_hm_dimina_didi";
    }

    /**
     * pagePath must not be null, because a switch on a null String throws NullPointerException.
     * Each known key returns the Apollo param of the same name, falling back to the given default.
     * For example, KEY_RIDING with no param gives the riding template, whose orderId and info
     * placeholders are still unfilled.
     */
    public static String getApolloPath(String pagePath) {
        final RideDiminaApolloFeature feature = BikeApollo.getFeature(RideDiminaApolloFeature.class);
        switch (pagePath) {
            case KEY_BEFORE_UNLOCK: {
                return feature.getParam(KEY_BEFORE_UNLOCK, "/pages/init/init?q=%s&scancode_time=%s");
            }
            case KEY_UNLOCKING: {
                return feature.getParam(KEY_UNLOCKING, "/subpackages/useBikeNextProcess/unlocking/unlocking?orderId=%s&info=%s");
            }
            case KEY_RIDING: {
                return feature.getParam(KEY_RIDING, "/subpackages/useBikeNextProcess/riding/riding?orderId=%s&info=%s");
            }
            case KEY_INPUT_CODE: {
                return feature.getParam(KEY_INPUT_CODE, "/subpackages/useBikePreProcess/input_code/input_code");
            }
            case KEY_PAY: {
                return feature.getParam(KEY_PAY, "/subpackages/paymentProcess/pay/pay?orderId=%s&info=%s&bizType=%s&from=nativeRecover");
            }
            // By default return-bike uses the same riding template, but it reads its own param so
            // it can be set separately.
            case KEY_RETURN_BIKE: {
                return feature.getParam(KEY_RETURN_BIKE, "/subpackages/useBikeNextProcess/riding/riding?orderId=%s&info=%s");
            }
            case KEY_END_SERVICE: {
                return feature.getParam(KEY_END_SERVICE, "/subpackages/strokeProcess/end_service/end_service?orderId=%s&bizType=%s&fromHistory=%s");
            }
            case KEY_FACE_RECOGNITION: {
                return feature.getParam(KEY_FACE_RECOGNITION, "/subpackages/userProcess/face_recognition/face_recognition");
            }
            case KEY_MY_STROKE_REPAIRS: {
                return feature.getParam(KEY_MY_STROKE_REPAIRS, "/subpackages/userProcess/my_stroke/my_stroke_repairs");
            }
            case KEY_BOOK_PAGE: {
                return feature.getParam(KEY_BOOK_PAGE, "/subpackages/useBikePreProcess/appointment_user_bike/appointment_user_bike");
            }
            case KEY_BOOKING_PAGE: {
                return feature.getParam(KEY_BOOKING_PAGE, "/subpackages/useBikePreProcess/appointment_bike/appointment_bike");
            }
            case KEY_FIND_BIKE: {
                return feature.getParam(KEY_FIND_BIKE, "/subpackages/useBikePreProcess/map_find_bike/map_find_bike");
            }
            case KEY_SEARCH: {
                return feature.getParam(KEY_SEARCH, "/subpackages/useBikePreProcess/search_location/search_location");
            }
            case KEY_DIDI_INIT_INIT: {
                return feature.getParam(KEY_DIDI_INIT_INIT, "/qingju/pages/init/init");
            }

        }
        // A key that matches no case gets the before-unlock entry, so the result is the init page
        // template and not null.
        return feature.getParam(KEY_BEFORE_UNLOCK, "/pages/init/init?q=%s&scancode_time=%s");
    }
}

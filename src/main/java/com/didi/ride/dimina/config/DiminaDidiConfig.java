/*
 * Supplies the Dimina on/off toggle and maps page keys to mini-program page paths. Each lookup in
 * getPagePath asks the remote feature for the key's value and passes a built-in path as the
 * default.
 */
package com.didi.ride.dimina.config;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.BaseFeature;
import com.didichuxing.apollo.sdk.Apollo;

public class DiminaDidiConfig extends BaseFeature {
    public static boolean isDiminaDidiEnabled() {
        // Reads the didi-variant toggle directly, enabled by default, without consulting
        // getFeatureKey.
        return Apollo.getToggle("app_hm_dimina_didi", true).isAllowed();
    }

    @Override
    public String getFeatureKey() {
        // The feature key depends on the app environment: the independent app uses app_hm_dimina
        // and all others use app_hm_dimina_didi.
        boolean isIndependentApp = BizServices.getAppEnv().getEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
        return isIndependentApp ? "app_hm_dimina" : "app_hm_dimina_didi";
    }

    public static String getPagePath(String pageKey) {
        // The config is loaded again on every call.
        DiminaDidiConfig config = ApolloFeatureLoader.loadFeature(DiminaDidiConfig.class);
        // Keys are compared exactly; an unknown key gets the same lookup as before_unlock.
        switch (pageKey) {
            case "find_bike": {
                return config.getConfigValue("find_bike", "/subpackages/useBikePreProcess/map_find_bike/map_find_bike");
            }
            case "search": {
                return config.getConfigValue("search", "/subpackages/useBikePreProcess/search_location/search_location");
            }
            case "booking_page": {
                return config.getConfigValue("booking_page", "/subpackages/useBikePreProcess/appointment_bike/appointment_bike");
            }
            case "book_page": {
                return config.getConfigValue("book_page", "/subpackages/useBikePreProcess/appointment_user_bike/appointment_user_bike");
            }
            case "before_unlock": {
                // Several defaults carry %s slots in their query strings, here for q and
                // scancode_time.
                return config.getConfigValue("before_unlock", "/pages/init/init?q=%s&scancode_time=%s");
            }
            case "input_code": {
                return config.getConfigValue("input_code", "/subpackages/useBikePreProcess/input_code/input_code");
            }
            case "unlocking": {
                return config.getConfigValue("unlocking", "/subpackages/useBikeNextProcess/unlocking/unlocking?orderId=%s&info=%s");
            }
            case "riding": {
                return config.getConfigValue("riding", "/subpackages/useBikeNextProcess/riding/riding?orderId=%s&info=%s");
            }
            case "return_bike": {
                // return_bike shares the riding page default unless the remote config sets its own
                // value.
                return config.getConfigValue("return_bike", "/subpackages/useBikeNextProcess/riding/riding?orderId=%s&info=%s");
            }
            case "pay": {
                return config.getConfigValue("pay", "/subpackages/paymentProcess/pay/pay?orderId=%s&info=%s&bizType=%s&from=nativeRecover");
            }
            case "end_service_2": {
                return config.getConfigValue("end_service_2", "/subpackages/strokeProcess/end_service/end_service?orderId=%s&bizType=%s&fromHistory=%s");
            }
            case "my_stroke_repairs": {
                return config.getConfigValue("my_stroke_repairs", "/subpackages/userProcess/my_stroke/my_stroke_repairs");
            }
            case "face_recognition": {
                return config.getConfigValue("face_recognition", "/subpackages/userProcess/face_recognition/face_recognition");
            }
            case "didi_pages_init_init": {
                return config.getConfigValue("didi_pages_init_init", "/qingju/pages/init/init");
            }
            default: {
                // A mistyped key gets the before_unlock value, which by default is the init page
                // path.
                return config.getConfigValue("before_unlock", "/pages/init/init?q=%s&scancode_time=%s");
            }
        }
    }
}

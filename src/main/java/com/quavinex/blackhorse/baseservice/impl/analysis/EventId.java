/*
 * Constant event id strings for analytics reports, with pay request events grouped in the nested
 * Pay interface. Every value starts with "bicy", so if these ids are tracked through Omega they
 * also pass the prefix filter that forwards events to BHGoldenUtils.
 */
package com.quavinex.blackhorse.baseservice.impl.analysis;

/**
 * Id Class
 */

public interface EventId {

    //serviceProvider 中的报错
    public static final String BICY_P_AMMO_SERVICE_ERROR = "bicy_p_ammo_service_error";

    //unify login 成功
    public static final String BICY_P_DEV_UNIFY_LOGIN_SUCCESS = "bicy_p_dev_unify_login_success";

    //unify login 失败
    public static final String BICY_P_DEV_UNIFY_LOGIN_FAIL = "bicy_p_dev_unify_login_fail";

    //定位信息
    public static final String BICY_P_DEV_LOCATION_INFO = "bicy_p_dev_location_info";

    //反向地理编码请求失败
    public static final String BICY_P_DEV_REVERSEGEO_REQUEST_FAIL = "bicy_p_dev_reverseGEO_request_fail";

    //passport api 统计
    public static final String BICY_P_DEV_PASSPORT_API = "bicy_p_dev_passport_api";

    //支付请求失败
    public static final String BICY_P_DEV_PAY_REQUEST_FAIL = "bicy_p_dev_pay_request_fail";

    //qrcodeManager
    public static final String BICY_P_QR_CAMERA_IS_PORTRAIT = "bicy_p_qr_camera_is_portrait";
    /**
     * Belongs to the same QR scanning group as the constant above. Its value is the constant name
     * in lower case, the pattern every id here follows except the reverse-geocoding one, whose
     * value keeps the mixed-case "reverseGEO".
     */
    public static final String BICY_P_QR_BUILDLUMINANCESOURCE_ERROR = "bicy_p_qr_buildluminancesource_error";

    //服务端返回错误
    public static final String BICY_P_SERVER_RSP_ERROR = "bicy_p_server_rsp_error";

    //exception 的异常上报
    public static final String BICY_P_EXCEPTION_REPORT = "bicy_p_exception_report";

    //loop 重复的错误
    public static final String BICY_P_LOOP_DUPLICATE = "bicy_p_loop_duplicate";

    //支付 上报
    public interface Pay {

        //支付请求开始
        public static final String BICY_P_DEV_DIDI_PAY_REQUEST_START = "bicy_p_dev_didi_pay_request_start";

        //支付请求失败
        public static final String BICY_P_DEV_DIDI_PAY_REQUEST_FAIL = "bicy_p_dev_didi_pay_request_fail";

        //支付请求成功
        public static final String BICY_P_DEV_DIDI_PAY_REQUEST_SUCCESS = "bicy_p_dev_didi_pay_request_success";
    }
}

/*
 * Sends analytics events to the Omega SDK and adds two common attributes to each one: the role,
 * taken from LoginStore's mode, and a fixed SDK version string. The constants are attribute keys
 * and event ids for the login, code, text-message and password screens. Of the keys, only KEY_ROLE
 * and KEY_SDK_VERSION are filled in by this class.
 */
package com.didi.one.login.utils;

import android.text.TextUtils;

import com.didi.one.login.store.LoginStore;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：
 * <p>
 *   OmegaUtil 为方便调用Omega而设计。
 */

public class OmegaUtil {
    public final static String KEY_STATUS = "status";
    public final static String KEY_ROLE = "role";
    public final static String KEY_REASON = "reason";
    public final static String KEY_FROM = "from";
    public final static String KEY_SDK_VERSION = "sdk_version";

    public static final String TONE_PSPT_FULLLOGIN_SWITCH = "tone_d_x_pspt_fulllogin_sw";
    public static final String TONE_FULLLOGIN_CLEAR_CLICK = "tone_d_x_fulllogin_clear_ck";
    public static final String TONE_FULLLOGIN_LOGIN_CLICK = "tone_d_x_fulllogin_login_ck";
    public static final String TONE_FULLLOGIN_CODE_SWITCH = "tone_d_x_fulllogin_code_sw";
    public static final String TONE_FULLCODE_BACK_CLICK = "tone_d_x_fullcode_back_ck";
    public static final String TONE_FULLCODE_REFRESH_CLICK = "tone_d_x_fullcode_refresh_ck";
    public static final String TONE_FULLCODE_CALLBACK_CLICK = "tone_d_x_fullcode_callback_ck";
    public static final String TONE_FULLCODE_TEXT_SWITCH = "tone_d_x_fullcode_text_sw";

    public static final String TONE_FULLTEXT_BACK_CLICK = "tone_d_x_fulltext_back_ck";
    public static final String TONE_FULLTEXT_RESEND_CLICK = "tone_d_x_fulltext_resend_ck";
    public static final String TONE_FULLTEXT_NOREC_CLICK = "tone_d_x_fulltext_norec_ck";
    public static final String TONE_FULLTEXT_CALLBACK_CLICK = "tone_d_x_fulltext_callback_ck";

    public static final String TONE_FULLLOGIN_FORGET_CLICK = "tone_d_x_fulllogin_foget_ck";
    public static final String TONE_FGTPSPT_VERIFY_CLICK = "tone_d_x_fgtpspt_verify_ck";
    public static final String TONE_SETPSPT_OK_CLICK = "tone_d_x_setpspt_ok_ck";
    public static final String TONE_SETPSPT_CLEAR_CLICK = "tone_d_x_setpspt_clear_ck";




    /**
     * 上报事件，并附带公共属性
     * @param eventId 事件id
     * @param map 事件携带的属性字段
     */
    public static void trackEvent(String eventId, Map<String, Object> map) {
        // Events with a null or empty id are dropped without being sent.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // A null map is replaced so callers can omit attributes. A map that is passed in is
        // changed in place by addCommonParams.
        if (map == null) {
            map = new HashMap<>();
        }
        addCommonParams(map); // 添加公共属性
        OmegaSDK.trackEvent(eventId, map);
    }

    public static void trackEvent(String eventId) {
        // A new mutable map is passed because addCommonParams writes into it.
        trackEvent(eventId, new HashMap<String, Object>());
    }

    /**
     * 添加公共属性
     */
    public static void addCommonParams(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        // These keys are written after the caller's values, so role and sdk_version overwrite any
        // entries with the same name.
        map.put(KEY_ROLE, LoginStore.getInstance().getMode());
        map.put(KEY_SDK_VERSION, "1.5.261-5.0");
    }
}

/*
 * Resolves the payment API host and holds the request parameter keys shared with the model.
 * getHost picks a fixed host for the China and global domains and otherwise the roaming host,
 * falling back to the China host when that is empty. removeSpecialExtraCommParam strips location,
 * city and suuid entries from common parameters, and addCardProtocol picks the agreement page by
 * the language found in those parameters.
 */
package com.didi.payment.creditcard.china.constant;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.AreaUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;

import java.util.HashMap;

public class Server {

    public static final int DOMAIN_DEFAULT = 0;
    public static final int DOMAIN_CHINA = 1;
    public static final int DOMAIN_GLOBAL = 2;

    private static final String CHINA_SERVER = "https://pay.wallet.example";
    private static final String GLOBAL_SERVER = "https://pay.wallet.example";

    /**
     * http请求段的参数key
     */
    public static final String KEY_BIND_TYPE = "bind_type";
    public static final String KEY_RISK_INFO = "risk_info";
    public static final String KEY_ENCRYPT_KEY = "encrypt_key";
    public static final String KEY_BANKCARD_INFO = "bankcard_info";
    public static final String KEY_F_CITY_ID = "fcityid";
    public static final String CITY_ID = "city_id";
    public static final String SUUID = "suuid";
    public static final String LONGITUDE = "lng";
    public static final String LATITUDE = "lat";
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_POLLING_TIMES = "polling_times";
    public static final String KEY_PARAM = "param";
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_CARD_ORG = "card_org";
    public static final String KEY_CARD_TYPE = "card_type";

    public static String getHost(Context context, int server) {
        String host;

        switch (server) {
            case DOMAIN_CHINA:
                host = CHINA_SERVER;
                break;
            case DOMAIN_GLOBAL:
                host = GLOBAL_SERVER;
                break;
            // Any unknown domain value is treated like DOMAIN_DEFAULT.
            case DOMAIN_DEFAULT:
            default:
                // 默认使用漫游配置的域名，没有配置时使用国内域名
                host = RoamingUtil.getRomaingHost(context);
                if (TextUtils.isEmpty(host)) {
                    host = CHINA_SERVER;
                }
                break;
        }
        return host;
    }

    public static String getHost(Context context) {
        return getHost(context, DOMAIN_DEFAULT);
    }

    /**
     * 移除SDK不需要公参信息
     */
    public static void removeSpecialExtraCommParam(HashMap<String, Object> baseParamHashMap) {
        // A null map is ignored; removal edits the caller's map in place.
        if (baseParamHashMap != null) {
            // CreditCardModel's sign request puts latitude, longitude and suuid back explicitly,
            // and several requests add city_id back with their own value.
            if (baseParamHashMap.containsKey(LATITUDE)) {
                baseParamHashMap.remove(LATITUDE);
            }
            if (baseParamHashMap.containsKey(LONGITUDE)) {
                baseParamHashMap.remove(LONGITUDE);
            }
            if (baseParamHashMap.containsKey(CITY_ID)) {
                baseParamHashMap.remove(CITY_ID);
            }
            if (baseParamHashMap.containsKey(SUUID)) {
                baseParamHashMap.remove(SUUID);
            }
        }
    }

    /**
     * 增加银行卡签约协议
     */
    public static String addCardProtocol(Context context) {
        // Default agreement page, kept when context is null or the language is neither English nor
        // Hong Kong or Taiwan Chinese.
        String result = "https://page.policy.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=23080811337#/xpub";
        if (context != null) {
            HashMap<String, Object> baseParamHashMap = PayBaseParamUtil.getHttpBaseParams(context);
            String lang = "";
            if (baseParamHashMap != null) {
                // A missing or non-String lang entry leaves lang empty, and that empty value is
                // what the AreaUtil checks then receive.
                Object langObj = baseParamHashMap.get("lang");
                if (langObj instanceof String) {
                    lang = (String) baseParamHashMap.get("lang");
                }
            }

            // English is checked first, so a value matching it never reaches the Hong Kong or
            // Taiwan branch.
            if (AreaUtil.isEngLish(lang)) {
                result = "https://page.policy.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092318018";
            } else if (AreaUtil.isChineseHK(lang) || AreaUtil.isChineseTW(lang)) {
                result = "https://page.policy.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092316015";
            }
        }
        return result;
    }

}

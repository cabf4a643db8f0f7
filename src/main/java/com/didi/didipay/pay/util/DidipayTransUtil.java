/*
 * Translates cashier JSON data into pay page parameter objects and offers small JSON helpers.
 * getPageParams reads the integer scene and builds the matching parameter type. It fills the
 * shared token and extInfo through resolveBaseParams, adds the fields that type needs, and finally
 * records the scene in extInfo. The sign-card and quick-pay resolvers copy the same agreement and
 * signature fields, each only when the JSON holds a non-empty string. The other helpers flatten
 * JSON into string maps or key=value text, adapt a business data object, serialize with Gson and
 * map a scene number.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.IBusinessDataParam;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPsdComponentParams;
import com.didi.didipay.pay.model.pay.DDPSDKQuickPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将收银台自定义属性值转换成支付中台参数
 */
public class DidipayTransUtil {

    /**
     * 收银台参数映射到支付中台
     */
    public static DDPSDKPageParams getPageParams(JSONObject data) {
        // Any exception, including the NullPointerException from a null data object, is printed
        // and gives a null result instead of propagating.
        try {
            DDPSDKPageParams pageParams = null;
            // optInt yields 0 when scene is absent or not numeric, so such input falls into the
            // bind-card case.
            int scene = data.optInt("scene");
            switch (scene) {
                case 0:
                    DDPSDKCommonPageParams bindParams = new DDPSDKCommonPageParams(PageType.BINDCARD);
                    pageParams = resolveBaseParams(bindParams, data);
                    break;
                case 1:
                    DDPSDKSignCardPageParams signParams = new DDPSDKSignCardPageParams();
                    pageParams = resolveBaseParams(signParams, data);
                    // resolveBaseParams returns the same object it was given, so the cast always
                    // succeeds and both resolvers fill one instance.
                    pageParams = resolveSignParams((DDPSDKSignCardPageParams) pageParams, data);
                    break;
                case 2:
                    DDPSDKCommonPageParams utilParams = new DDPSDKCommonPageParams(PageType.VERIFYPWDH5);
                    pageParams = resolveBaseParams(utilParams, data);
                    break;
                case 3:
                    DDPSDKVerifyPwdPageParams verifyPwdPageParams = new DDPSDKVerifyPwdPageParams();
                    pageParams = resolveBaseParams(verifyPwdPageParams, data);
                    // pageParams already refers to verifyPwdPageParams, so setting the field on
                    // the local variable also updates the returned object; a missing usage_scene
                    // gives 0.
                    verifyPwdPageParams.usageScene = data.optInt("usage_scene");
                    break;
                case 4:
                    DDPSDKCommonPageParams comParams = new DDPSDKCommonPageParams(PageType.MANAGECARD);
                    pageParams = resolveBaseParams(comParams, data);
                    break;
                case 6:
                    DDPSDKCommonPageParams payOrderParams = new DDPSDKCommonPageParams(PageType.PAYORDERSETTING);
                    pageParams = resolveBaseParams(payOrderParams, data);
                    break;
                case 7:
                    DDPSDKCommonPageParams balanceParams = new DDPSDKCommonPageParams(PageType.WALLETBALANCE);
                    pageParams = resolveBaseParams(balanceParams, data);
                    break;
                case 9:
                    DDPSDKPsdComponentParams componentParams = new DDPSDKPsdComponentParams();
                    pageParams = resolveBaseParams(componentParams, data);
                    // Same pattern as case 3: the field is set on the object already held by
                    // pageParams, and an absent pwdScene gives 0.
                    componentParams.pwdScene = data.optInt("pwdScene");
                    break;
                case 10:
                    DDPSDKQuickPayParams quickPayParams = new DDPSDKQuickPayParams();
                    pageParams = resolveBaseParams(quickPayParams, data);
                    // Quick pay reads the same agreement and signature keys as sign card, through
                    // its own resolver.
                    pageParams = resolveQucikPayParams(quickPayParams, data);
                    break;
                // Scenes without a case, such as 5, 8, negative values or any value above 10,
                // still get a parameter object, typed UNKNOW.
                default:
                    DDPSDKCommonPageParams commonPageParams = new DDPSDKCommonPageParams(PageType.UNKNOW);
                    pageParams = resolveBaseParams(commonPageParams, data);
            }
            // resolveBaseParams leaves extInfo unset when the data has no usable extInfo, so the
            // map is created here before the scene is added.
            if (pageParams.extInfo == null) {
                pageParams.extInfo = new HashMap<>();
            }
            // The scene is stored as a string and overwrites any scene key parsed from extInfo;
            // for example, scene 3 becomes the entry scene="3".
            pageParams.extInfo.put("scene", scene + "");
            return pageParams;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the merchant, agreement, notify, nonce, timestamp, device and signature fields from
     * data, and returns null only when either argument is null.
     */
    private static DDPSDKSignCardPageParams resolveSignParams(DDPSDKSignCardPageParams pageParams, JSONObject data) {
        if (pageParams == null || data == null) {
            return null;
        }

        // A field is written only when getKeyParam finds a non-empty string, so absent keys keep
        // the object's existing value instead of clearing it; the repeated lookup for the
        // assignment gives the same value.
        String mid = getKeyParam(data, "merchant_id");
        if (mid != null) {
            pageParams.merchantId = getKeyParam(data, "merchant_id");
        }
        String maid = getKeyParam(data, "merchant_agreement_id");
        if (maid != null) {
            pageParams.merchantAgreementId = getKeyParam(data, "merchant_agreement_id");
        }

        String atype = getKeyParam(data, "agreement_type");
        if (atype != null) {
            pageParams.agreementType = getKeyParam(data, "agreement_type");
        }

        String adaccount = getKeyParam(data, "agreement_display_account");
        if (adaccount != null) {
            pageParams.agreementDisplayAccount = getKeyParam(data, "agreement_display_account");
        }

        String narl = getKeyParam(data, "notify_url");
        if (narl != null) {
            pageParams.notifyUrl = getKeyParam(data, "notify_url");
        }

        String subject = getKeyParam(data, "subject");
        if (subject != null) {
            pageParams.subject = getKeyParam(data, "subject");
        }

        String noncestr = getKeyParam(data, "noncestr");
        if (noncestr != null) {
            pageParams.noncestr = getKeyParam(data, "noncestr");
        }

        String timestamp = getKeyParam(data, "timestamp");
        if (timestamp != null) {
            pageParams.timeStamp = getKeyParam(data, "timestamp");
        }

        String deviceNo = getKeyParam(data, "device_no");
        if (deviceNo != null) {
            pageParams.deviceNo = getKeyParam(data, "device_no");
        }

        String sign = getKeyParam(data, "sign");
        if (sign != null) {
            pageParams.sign = getKeyParam(data, "sign");
        }

        String sign_type = getKeyParam(data, "sign_type");
        if (sign_type != null) {
            pageParams.signType = getKeyParam(data, "sign_type");
        }

        return pageParams;
    }

    /**
     * Reads exactly the same keys as resolveSignParams into the same-named fields of the quick pay
     * type, with the same null handling.
     */
    private static DDPSDKQuickPayParams resolveQucikPayParams(DDPSDKQuickPayParams pageParams, JSONObject data) {
        if (pageParams == null || data == null) {
            return null;
        }

        String mid = getKeyParam(data, "merchant_id");
        if (mid != null) {
            pageParams.merchantId = getKeyParam(data, "merchant_id");
        }
        String maid = getKeyParam(data, "merchant_agreement_id");
        if (maid != null) {
            pageParams.merchantAgreementId = getKeyParam(data, "merchant_agreement_id");
        }

        String atype = getKeyParam(data, "agreement_type");
        if (atype != null) {
            pageParams.agreementType = getKeyParam(data, "agreement_type");
        }

        String adaccount = getKeyParam(data, "agreement_display_account");
        if (adaccount != null) {
            pageParams.agreementDisplayAccount = getKeyParam(data, "agreement_display_account");
        }

        String narl = getKeyParam(data, "notify_url");
        if (narl != null) {
            pageParams.notifyUrl = getKeyParam(data, "notify_url");
        }

        String subject = getKeyParam(data, "subject");
        if (subject != null) {
            pageParams.subject = getKeyParam(data, "subject");
        }

        String noncestr = getKeyParam(data, "noncestr");
        if (noncestr != null) {
            pageParams.noncestr = getKeyParam(data, "noncestr");
        }

        String timestamp = getKeyParam(data, "timestamp");
        if (timestamp != null) {
            pageParams.timeStamp = getKeyParam(data, "timestamp");
        }

        String deviceNo = getKeyParam(data, "device_no");
        if (deviceNo != null) {
            pageParams.deviceNo = getKeyParam(data, "device_no");
        }

        String sign = getKeyParam(data, "sign");
        if (sign != null) {
            pageParams.sign = getKeyParam(data, "sign");
        }

        String sign_type = getKeyParam(data, "sign_type");
        if (sign_type != null) {
            pageParams.signType = getKeyParam(data, "sign_type");
        }

        return pageParams;
    }


    /**
     * Returns the value of key, or null when optString gives an empty string, which covers both an
     * absent key and an empty value.
     */
    private static String getKeyParam(JSONObject data, String key) {
        if (!TextUtils.isEmpty(data.optString(key))) {
            return data.optString(key);
        }
        return null;
    }

    /**
     * params的转换
     */
    private static DDPSDKPageParams resolveBaseParams(DDPSDKPageParams pageParams, JSONObject data) {
        // Returns null for null input and otherwise always the object passed in, which the casts
        // and field writes in getPageParams depend on.
        if (pageParams == null || data == null) {
            return null;
        }
        // The token is assigned only when it is non-empty, so an absent token leaves the default
        // value in place.
        if (!TextUtils.isEmpty(data.optString("token")))
            pageParams.token = data.optString("token");
        // extInfo is read as text and parsed again; the parsed map replaces any existing extInfo
        // instead of merging, and a result of null leaves the field unchanged.
        if (!TextUtils.isEmpty(data.optString("extInfo"))) {
            Map<String, String> tempMap = getExtInfo(data.optString("extInfo"));
            if (tempMap != null) {
                pageParams.extInfo = tempMap;
            }
        }
        return pageParams;
    }

    /**
     * Parses sinfo as a JSON object and flattens it; returns null for empty input, malformed JSON
     * or an object with no keys.
     */
    public static Map<String, String> getExtInfo(String sinfo) {
        Map<String, String> result = null;
        JSONObject jsonObject = null;

        if (!TextUtils.isEmpty(sinfo)) {
            try {
                // On a parse error jsonObject stays null, and the overload below then returns
                // null.
                jsonObject = new JSONObject(sinfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = getExtInfo(jsonObject);
        }

        return result;
    }

    /**
     * Flattens the top-level entries of info into a string map through getString; for example,
     * {"a":1,"b":"x"} gives a="1" and b="x".
     */
    public static Map<String, String> getExtInfo(JSONObject info) {
        Map<String, String> result = null;
        if (info != null) {
            try {
                Iterator<String> keys = info.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = info.getString(key);
                    // The map is created only at the first key, so an empty object yields null
                    // rather than an empty map.
                    if (result == null) {
                        result = new HashMap<>();
                    }
                    result.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 拼接为 key=value&key=value 形式
     */
    public static String getQueryParam(JSONObject info) {
        // Returns null for a null or empty object; keys are taken in the object's iteration order,
        // and values are concatenated unchanged.
        String sQueryParam = null;
        if (info != null) {
            try {
                Iterator<String> keys = info.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = info.getString(key);
                    // The empty check decides whether a separator is needed: {"a":"1","b":"2"}
                    // builds a=1 first, then a=1&b=2.
                    if (TextUtils.isEmpty(sQueryParam)) {
                        sQueryParam = key + "=" + value;
                    } else {
                        sQueryParam = sQueryParam + "&" + key + "=" + value;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sQueryParam;
    }


    /**
     * Adapts a business data object to IBizParam, or returns null for null input. cityId, lng and
     * lat are read from businessParam on every call, while phone always returns an empty string
     * and extraParams always returns null.
     */
    public static IBizParam convertBusinessDataParam(final IBusinessDataParam businessParam) {
        if (businessParam == null) {
            return null;
        }
        return new IBizParam() {
            @Override
            public String cityId() {
                return businessParam.cityId();
            }

            @Override
            public String phone() {
                return "";
            }

            @Override
            public String lng() {
                return businessParam.lng();
            }

            @Override
            public String lat() {
                return businessParam.lat();
            }

            @Override
            public Map<String, String> extraParams() {
                return null;
            }
        };
    }

    /**
     * Returns null for null input instead of Gson's "null" text; each call builds a new Gson
     * instance.
     */
    public static String objToJson(Object object) {
        if (object == null) {
            return null;
        }
        return new Gson().toJson(object);
    }

    public static int convertToAthScene(int s) {
        // Only 916 maps to 1; every other value, including 0 and negative numbers, maps to 4.
        if (s == 916) {
            return 1;
        } else {
            return 4;
        }
    }
}

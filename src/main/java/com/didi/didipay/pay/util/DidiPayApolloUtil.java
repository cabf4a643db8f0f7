/*
 * Reads Apollo toggles and their experiment parameters to decide on several payment features: the
 * Hummer password widget (with a package black list), the two SM switches, the result-query
 * timing, the new half-screen cashier and WebView preloading. The query timing is the one piece of
 * shared state. initApollo parses it into the static queryParams, and until that succeeds
 * getQueryInterTime and getQueryMaxTime return 0. Each SM decision is also reported as a
 * "tech_apollo_sm_params" event with the inputs that led to it. Apart from queryParams, every
 * check fetches its toggle from Apollo again on each call.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.model.DidipaySMApolloModel;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.didi.payment.base.logger.PayLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DidiPayApolloUtil {
    private static final String TAG = "DidiPayApolloUtil";
    /**
     * Toggle names as looked up with Apollo.getToggle; changing one makes the matching check read
     * a different toggle.
     */
    private static final String HUMMER_SWITCH_NAME = "hummer_pwd_widget_switch_new";
    private static final String QUERY_TIME_NAME = "didipay_query_result";
    private static final String SM_SWITCH_NAME = "didipay_security_strategy";
    private static final String NEW_CASHIER_NAME = "didipay_new_half_screen_cashier";
    private static final String WEBVIEW_PRE_LOAD = "fin_webview_pre_load";
    /**
     * Set only by initQueryApollo, and only when a non-empty query_params value parses; otherwise
     * it keeps its earlier value, which starts as null.
     */
    private static QueryParams queryParams;

    private static Gson GSON = new Gson();

    public static void initApollo() {
        initQueryApollo();
    }

    // checks the hummer pwd toggle, honoring the package black list
    public static boolean isHummerPwdToggleOn(Context context) {
        // Returns true only when the toggle exists, allows, has an experiment, and the app's
        // package name is absent from the experiment's "black_list" JSON array. The default "[]"
        // parses to an empty list, so a missing black list gives true.
        if (null == context) {
            PayLogger.e(TAG, "initApollo", "DidiPayApolloUtil isHummerPwdToggleOn context is null, return false");
            return false;
        }
        IToggle mHummerPwdToggle = Apollo.getToggle(HUMMER_SWITCH_NAME);
        PayLogger.i(TAG, "initApollo", "DidiPayApolloUtil isHummerPwdToggleOn is mHummerPwdToggle null:" + (mHummerPwdToggle == null));
        if (mHummerPwdToggle != null && mHummerPwdToggle.allow()) {
            if (mHummerPwdToggle.getExperiment() != null) {
                String className = WsgSecInfo.packageName(context);
                String blackListJson = mHummerPwdToggle.getExperiment().getParam("black_list", "[]");
                PayLogger.i(TAG, "initApollo", "DidiPayApolloUtil isHummerPwdToggleOn black list = " + blackListJson);
                List<String> blackList = GSON.fromJson(blackListJson, List.class);
                if (!CollectionUtil.isEmpty(blackList)) {
                    Iterator<String> iterator = blackList.iterator();
                    while (iterator.hasNext()) {
                        String item = iterator.next();
                        if (TextUtils.equals(className, item)) {
                            PayLogger.i(TAG, "initApollo", "DidiPayApolloUtil isHummerPwdToggleOn in blackList, return false");
                            return false;
                        }
                    }
                }
                PayLogger.i(TAG, "initApollo", "DidiPayApolloUtil isHummerPwdToggleOn return true");
                return true;
            } else {
                PayLogger.i(TAG, "initApollo", "DidiPayApolloUtil isHummerPwdToggleOn getExperiment is null, return false");
            }
        }
        return false;
    }

    /**
     * A null or empty list gives false. TextUtils.equals also treats two nulls as equal.
     */
    private static boolean isInList(List<String> list, String tag) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (String item : list) {
            if (TextUtils.equals(tag, item)) {
                return true;
            }
        }
        return false;
    }

    // checks the sm toggle keyboard_security
    public static boolean isSMKeyboardToggleOn() {
        return checkSMToggle("keyboard_security");
    }

    // checks the sm toggle encrypt_api
    public static boolean isSMApiToggleOn() {
        // When SMOnlineUtils.isSMNo() is true, this returns before checkSMToggle runs, so no
        // tracking event is sent.
        if (SMOnlineUtils.isSMNo()) {
            return false;
        }
        return checkSMToggle("encrypt_api");
    }

    /**
     * Returns true only when the named parameter equals 1, the toggle allows, and the package name
     * appears in the enabled_client list. For example, encrypt_api=1, allow true and enabled list
     * ["a.b"] give true for package "a.b" and false for "c.d". The event is tracked on every path
     * except an exception.
     */
    private static boolean checkSMToggle(String name) {
        Map<String, Object> params = new HashMap<>();

        IToggle mGuomiPwdToggle = Apollo.getToggle(SM_SWITCH_NAME);
        if (mGuomiPwdToggle == null) {
            params.put("toggleOn", "toggle is null");
            RavenUtils.trackEvent("tech_apollo_sm_params", params);
            return false;
        }
        // allow() is read but not acted on yet, so a disallowed toggle still reaches the tracking
        // below, with isAllow false.
        boolean isAllow = mGuomiPwdToggle.allow();
        if (mGuomiPwdToggle.getExperiment() == null) {
            params.put("toggleOn", "experiment is null");
            RavenUtils.trackEvent("tech_apollo_sm_params", params);
            return false;
        }
        // The feature is on only when this param equals 1.
        int isSwitch = mGuomiPwdToggle.getExperiment().getParam(name, 0);
        String enabledClient = mGuomiPwdToggle.getExperiment().getParam("enabled_client", "");
        boolean isEncabled = false;

        String tag = WsgSecInfo.packageName();

        // An empty enabled_client leaves isEncabled false, which alone forces the result to false.
        if (!TextUtils.isEmpty(enabledClient)) {
            DidipaySMApolloModel model = GSON.fromJson(enabledClient, DidipaySMApolloModel.class);
            List<String> enabledList = model.enabledClient();

            isEncabled = isInList(enabledList, tag);
        }

        boolean result = false;
        if (isSwitch == 1 && isAllow) {
            if (isEncabled) {
                result = true;
            }
        }
        params.put("isEncabled", isEncabled);
        params.put("isSwitch", isSwitch == 1);
        params.put("isAllow", isAllow);
        params.put("tag", tag);
        params.put("enabledClient", enabledClient);
        params.put("name", name);

        RavenUtils.trackEvent("tech_apollo_sm_params", params);
        return result;
    }

    public static int getQueryInterTime() {
        return null == queryParams ? 0 : queryParams.interval;
    }

    public static int getQueryMaxTime() {
        // Multiplies the two configured numbers; for example, interval 2 and maxLimit 5 give 10.
        // Both getters return 0 before a successful initApollo.
        return null == queryParams ? 0 : (queryParams.maxLimit * getQueryInterTime());
    }

    private static void initQueryApollo() {
        IToggle queryToggle = Apollo.getToggle(QUERY_TIME_NAME);
        if (queryToggle != null && queryToggle.allow()) {
            if (queryToggle.getExperiment() != null) {
                String jsonQueryParams = queryToggle.getExperiment().getParam("query_params", "");
                if (!TextUtils.isEmpty(jsonQueryParams)) {
                    try {
                        // Gson fills interval and maxLimit from JSON keys with those exact names.
                        // A parse failure is caught, and queryParams is left unchanged.
                        queryParams = GSON.fromJson(jsonQueryParams, QueryParams.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static boolean getNewCashierApollo(String merchantId, String productLine) {
        // Returns true only when show_params lists productLine in "product_ids" and merchantId in
        // "merchant_ids". With ["p1"] and ["m1"], ("m1", "p1") gives true and ("m2", "p1") gives
        // false. A missing key throws inside the try and yields false.
        if (null == merchantId || null == productLine) {
            return false;
        }
        IToggle showToggle = Apollo.getToggle(NEW_CASHIER_NAME);
        if (showToggle != null && showToggle.allow()) {
            if (showToggle.getExperiment() != null) {
                String jsonNewCash = showToggle.getExperiment().getParam("show_params", "");
                if (!TextUtils.isEmpty(jsonNewCash)) {
                    try {
                        JSONObject obj = new JSONObject(jsonNewCash);
                        JSONArray productIdObj = obj.getJSONArray("product_ids");
                        JSONArray merchantIdObj = obj.getJSONArray("merchant_ids");
                        List<String> productLines = GSON.fromJson(productIdObj.toString(), new TypeToken<List<String>>() {
                        }.getType());
                        List<String> merchantIds = GSON.fromJson(merchantIdObj.toString(), new TypeToken<List<String>>() {
                        }.getType());
                        boolean isProductLine = false;
                        // An empty or null list leaves its flag false, so both lists must contain
                        // an entry for the cashier to be shown.
                        if (productLines != null && !productLines.isEmpty()) {
                            isProductLine = productLines.contains(productLine);
                        }
                        boolean isMerchantId = false;
                        if (merchantIds != null && !merchantIds.isEmpty()) {
                            isMerchantId = merchantIds.contains(merchantId);
                        }
                        if (isProductLine && isMerchantId) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    public static JSONObject getSMApollo() {
        // Holds the two SM decisions as booleans. Each call queries Apollo afresh and sends
        // tracking events.
        JSONObject result = new JSONObject();
        try {
            result.put("keyboard_security", isSMKeyboardToggleOn());
            result.put("encrypt_api", isSMApiToggleOn());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public static JSONObject webViewPreLoad() {
        JSONObject result = new JSONObject();
        try {
            IToggle toggle = Apollo.getToggle(WEBVIEW_PRE_LOAD);
            // The delay and interval default to 5000 and 3000 when absent, and urlList defaults to
            // "". If the toggle is off, the result stays an empty object. If the experiment is
            // null, the exception is caught before any put, which also leaves it empty.
            if (toggle != null && toggle.allow()) {
                int loadDelayTime = toggle.getExperiment().getIntParam("loadDelayTime", 5000);
                int loadIntervalTime = toggle.getExperiment().getIntParam("loadIntervalTime", 3000);
                String urls = toggle.getExperiment().getStringParam("urlList", "");
                result.put("loadDelayTime", loadDelayTime);
                result.put("loadIntervalTime", loadIntervalTime);
                result.put("urls", urls);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public static class ShowParams {
        List<String> product_ids;
        List<String> merchant_ids;
    }


    /**
     * Target type for the query_params JSON; field names must match its keys.
     */
    public static class QueryParams {
        int interval;
        int maxLimit;
    }
}

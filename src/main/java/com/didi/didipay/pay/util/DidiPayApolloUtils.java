/*
 * Reads remote toggles through Apollo and turns them into on/off answers for the payment flow: a
 * hummer password widget gate filtered by app channel, keyboard and network security strategies,
 * and a half-screen cashier gate keyed on merchant and product ids. Each check fetches its toggle
 * on every call and returns false when the toggle, its experiment or the needed parameter is
 * missing. The security checks report their inputs and result to RavenTracker on every exit, and
 * getSecurityStatus gathers both into one JSONObject. init only fills the static queryParams; the
 * other checks do not depend on it.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.model.DidipaySMApolloModel;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrelin.function.log.PayLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apollo 开关工具
 **/
public class DidiPayApolloUtils {
    /**
     * One shared Gson parses every toggle parameter read in this class.
     */
    private static Gson gson = new Gson();

    public static void init() {
        loadQueryParams();
    }

    public static boolean isHummerPwdToggleOn(Context context) {
        String tag0 = "DidiPayApolloUtil";
        String tag1 = "initApollo";
        if (context == null) {
            PayLogger.logError(tag0, tag1, tag0 + " isHummerPwdToggleOn context is null, return false");
            return false;
        }

        // The toggle is looked up on each call rather than cached, so every call sees the value
        // Apollo currently holds.
        IToggle mHummerPwdToggle = Apollo.getToggle("hummer_pwd_widget_switch_new");

        PayLogger.logInfo(tag0, tag1, tag0 + " isHummerPwdToggleOn is mHummerPwdToggle null:" + (mHummerPwdToggle == null));
        // A missing or disallowed toggle falls through to the final false, and an allowed toggle
        // without an experiment also gives false.
        if (mHummerPwdToggle != null && mHummerPwdToggle.allow()) {
            if (mHummerPwdToggle.getExperiment() == null) {
                PayLogger.logInfo(tag0, tag1, tag0 + " isHummerPwdToggleOn getExperiment is null, return false");
                return false;
            }
            // 黑名单中的渠道不使用hummer
            String channel = AppInfoUtil.getAppChannel(context);
            String blackList = mHummerPwdToggle.getExperiment().getParam("black_list", "[]");
            PayLogger.logInfo(tag0, tag1, tag0 + " isHummerPwdToggleOn black list = " + blackList);
            // black_list is a JSON array of channel names and defaults to "[]", which parses to an
            // empty list that blocks nothing. E.g. black_list ["a","b"] with app channel "b"
            // returns false, and channel "c" returns true.
            List<String> blackListLs = gson.fromJson(blackList, List.class);
            if (!CollectionUtils.isEmpty(blackListLs)) {
                for (String item : blackListLs) {
                    if (TextUtils.equals(channel, item)) {
                        PayLogger.logInfo(tag0, tag1, tag0 + " isHummerPwdToggleOn in blackList, return false");
                        return false;
                    }
                }
            }
            PayLogger.logInfo(tag0, tag1, tag0 + " isHummerPwdToggleOn return true");
            return true;
        }
        return false;
    }

    // 参数List是否包含某一项返回true,否则返回false
    private static boolean isInList(List<String> list, String item) {
        // A null or empty list gives false; TextUtils.equals also treats a null item as matching a
        // null entry.
        if (list != null && !list.isEmpty()) {
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String e = iterator.next();
                if (TextUtils.equals(item, e)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 键盘安全方案
    public static boolean isKeyboardSecurityOn() {
        String keyboardSecurity = "keyboard_security";
        return isSecurityStrategyOn(keyboardSecurity);
    }

    // 网络安全方案
    public static boolean isEncryptApiOn() {
        // Status 2 turns the network strategy off before the toggle is read, so no
        // tech_apollo_sm_params event is sent in that case.
        if (SmStatusHelper.isSmStatusTwo()) {
            // status =2 下,关闭网络安全方案
            return false;
        }

        String encryptApi = "encrypt_api";
        return isSecurityStrategyOn(encryptApi);
    }

    // 使用toggle和参数,返回是否启用某安全方案
    private static boolean isSecurityStrategyOn(String name) {
        // Diagnostics sent as tech_apollo_sm_params on every exit, including the two early
        // returns, which record only why they stopped.
        HashMap<String, Object> value = new HashMap<>();

        IToggle toggle = Apollo.getToggle("didipay_security_strategy");
        if (toggle == null) {
            value.put("toggleOn", "toggle is null");
            RavenTracker.trackEvent2("tech_apollo_sm_params", value);
            return false;
        }

        // allow() is recorded but not checked here; a disallowed toggle still reads its experiment
        // and only fails the final conjunction.
        boolean isAllow = toggle.allow();
        if (toggle.getExperiment() == null) {
            value.put("toggleOn", "experiment is null");
            RavenTracker.trackEvent2("tech_apollo_sm_params", value);
            return false;
        }
        // name picks the per-strategy flag (keyboard_security or encrypt_api); only the value 1
        // counts as on, and the default 0 means off.
        int isSwitch = toggle.getExperiment().getParam(name, 0);

        String client = toggle.getExperiment().getParam("enabled_client", "");
        String tag = WsgSecInfo.packageName();
        boolean isEncabled = false;
        // enabled_client is JSON parsed into DidipaySMApolloModel, and the app's package name must
        // appear in its enabled client list; an empty parameter leaves isEncabled false.
        if (!TextUtils.isEmpty(client)) {
            DidipaySMApolloModel apolloModel = gson.fromJson(client, DidipaySMApolloModel.class);
            isEncabled = isInList(apolloModel.enabledClient(), tag);
        }
        // All three conditions must hold. E.g. flag 1 and an allowed toggle, but a package name
        // not in the list, gives false.
        boolean result = (isSwitch == 1) && isAllow && isEncabled;

        value.put("isEncabled", isEncabled);
        value.put("isSwitch", isSwitch == 1);
        value.put("isAllow", isAllow);
        value.put("tag", tag);
        value.put("enabledClient", client);
        value.put("name", name);

        RavenTracker.trackEvent2("tech_apollo_sm_params", value);

        return result;
    }

    /**
     * Set only by loadQueryParams; it stays null when the toggle is off or missing, the parameter
     * is empty, or parsing fails.
     */
    private static QueryParams queryParams;

    public static class QueryParams {
    }


    private static void loadQueryParams() {
        IToggle toggle = Apollo.getToggle("didipay_query_result");
        if (toggle != null) {
            if (toggle.allow()) {
                if (toggle.getExperiment() != null) {
                    String queryResultParams = toggle.getExperiment().getParam("query_params", "");
                    if (TextUtils.isEmpty(queryResultParams)) {
                        return;
                    }
                    //check json
                    try {
                        // A parse failure is printed and swallowed, leaving queryParams as it was.
                        queryParams = gson.fromJson(queryResultParams, QueryParams.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 新收银台半屏
     */
    public static boolean isHalfScreenCashierOn(String merchantId, String productId) {
        // Null ids return false before the toggle is read.
        if (merchantId == null || productId == null) return false;

        IToggle toggle = Apollo.getToggle("didipay_new_half_screen_cashier");
        if (toggle != null) {
            if (toggle.allow()) {
                if (toggle.getExperiment() != null) {
                    String paramStr = toggle.getExperiment().getParam("show_params", "");
                    if (TextUtils.isEmpty(paramStr)) {
                        return false;
                    }
                    //check json
                    try {
                        // show_params must be an object holding product_ids and merchant_ids
                        // arrays; bad JSON or a missing key throws, is caught, and ends in false.
                        // E.g. {"product_ids":["p1"],"merchant_ids":["m1"]} with productId p1 and
                        // merchantId m1 gives true; either id absent gives false.
                        JSONObject jsonObject = new JSONObject(paramStr);
                        JSONArray productIds = jsonObject.getJSONArray("product_ids");
                        JSONArray merchantIds = jsonObject.getJSONArray("merchant_ids");
                        List<String> productList = gson.fromJson(productIds.toString(), new TypeToken<List<String>>(){}.getType());
                        List<String> merchantList = gson.fromJson(merchantIds.toString(), new TypeToken<List<String>>(){}.getType());
                        boolean productExist = productList != null && !productList.isEmpty() && productList.contains(productId);
                        boolean merchantExist = merchantList != null && !merchantList.isEmpty() && merchantList.contains(merchantId);
                        if (productExist && merchantExist) return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    /**
     * Both flags are evaluated live, so each call also sends the tracking events of the security
     * checks; a JSONException is printed and the object is returned with whatever was put so far.
     */
    public static JSONObject getSecurityStatus() {
        JSONObject ret = new JSONObject();
        try {
            ret.put("keyboard_security", isKeyboardSecurityOn());
            ret.put("encrypt_api", isEncryptApiOn());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}

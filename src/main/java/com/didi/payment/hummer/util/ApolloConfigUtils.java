/*
 * Reads remote switches from Apollo toggles. They decide whether the Hummer pay flow applies to a
 * product line, whether the new-cashier test group is active, and which terminal value belongs to
 * a config version. Each call reads the toggles fresh; nothing is cached here.
 */
package com.didi.payment.hummer.util;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

public class ApolloConfigUtils {
    private static String LOG_TAG = "HummerPay";
    private static String APOLLOLOG_TAG = LOG_TAG + "ApolloUtils";

    /**
     * @param  productLine : 业务ID
     */
    public static boolean isProductLineEnabled(int productLine) {
        IToggle apolloInstance = Apollo.getToggle("unipay_hummer_travel_switch");
        String allowedProductLines = apolloInstance.getExperiment().getParam("productLines","");
        // an empty list enables every product line
        boolean containThis = true;
        // With a list, the product line must equal one whole entry: "260,261" splits into 260 and
        // 261, so 261 matches but 26 does not.
        if (!TextUtils.isEmpty(allowedProductLines)) {
            containThis = TextUtils.isEmpty(allowedProductLines)
                    ? false
                    : listContainsId(allowedProductLines, productLine);
        }
        if (containThis) {
          // A listed product line passes when the travel toggle allows it or, failing that, when
          // the user is in the "t2" new-cashier group.
          return apolloInstance.allow() ? true : isNewCashierAbTest();
        }
        return false;
    }

    /**
     * Whether the list holds productLine as a whole entry; entries are separated by anything but
     * digits and '-'.
     */
    public static boolean listContainsId(String list, int productLine) {
        String target = String.valueOf(productLine);
        // A leading separator yields an empty first entry, which never equals a number string, so
        // it cannot cause a false match.
        for (String id : list.split("[^0-9-]+")) {
            if (id.equals(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 新收银台A、B测试
     */
    public static boolean isNewCashierAbTest() {
        String stage = "";
        IToggle apolloInstance = Apollo.getToggle("new_cashier_ABtest");
        stage = apolloInstance.getExperiment().getParam("new_cashier","");
        return !TextUtils.isEmpty(stage) && stage.equals("t2");
    }
    /**
     * 获取端配置参数
     * @param defaultTcVersion
     * @return terminal
     */
    public static String getTerminalConfig(String defaultTcVersion) {
        if(TextUtils.isEmpty(defaultTcVersion)){
            return "";
        }
        try {
              IToggle apolloInstance = Apollo.getToggle("cashier_common_config");
            if (apolloInstance != null && apolloInstance.allow()) {
                // The configs param is read as a JSON object keyed by version, and the
                // tc_terminal_android string under the given key is returned. A missing key, a
                // missing field or bad JSON all end with an empty string.
                String cashierConfig = apolloInstance.getExperiment().getParam("configs","{}");
                if(TextUtils.isEmpty(cashierConfig)){
                    return "";
                }
                JSONObject jsonObject = new JSONObject(cashierConfig);
                JSONObject obj = jsonObject.optJSONObject(defaultTcVersion);
                return obj.optString("tc_terminal_android");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}

/*
 * Reads remote toggles to decide whether the new cashier flow is on for a product line, and to
 * look up a per-package terminal code. isNewHummerPay first filters by the toggle's productLines
 * list, then accepts either the toggle being on or the A/B experiment returning t2. getTcTerminal
 * parses a JSON object of per-package settings and returns an empty string whenever the toggle is
 * off or the lookup fails.
 */
package com.didi.payment.hummer.utils;

import android.text.TextUtils;

import com.didi.payment.hummer.util.ApolloConfigUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

public class HummerPayApolloUtils {
    private static String LOG_TAG = "HummerPay";
    private static String LOG_MODULE = "HummerPayApolloUtils";

    public static boolean isNewHummerPay(int productLine) {
        boolean emptyListMatch;
        IToggle newHummerPayToggle = Apollo.getToggle("unipay_hummer_travel_switch");
        String emptyList = newHummerPayToggle.getExperiment().getParam("productLines", "");
        // Reduces to: match when the list is empty or contains productLine. Entries are compared
        // whole, so productLine 1 does not match a list holding only "12".
        if (!TextUtils.isEmpty(emptyList) && (TextUtils.isEmpty(emptyList) || !ApolloConfigUtils.listContainsId(emptyList, productLine))) {
            emptyListMatch = false;
        } else {
            emptyListMatch = true;
        }
        // If the list is non-empty and lacks productLine, the method returns false even when the
        // toggle is on; an empty list lets every product line through.
        if (emptyListMatch) {
            if (newHummerPayToggle.allow()) {
                return true;
            } else {
                // With the toggle off, the A/B experiment alone decides.
                return isNewHummerByABtest();
            }
        }
        return false;
    }

    public static boolean isNewHummerByABtest() {
        IToggle newCashierAbTestToggle = Apollo.getToggle("new_cashier_ABtest");
        String t = newCashierAbTestToggle.getExperiment().getParam("new_cashier", "");
        // Only the exact variant t2 enables the new cashier; an empty or any other variant gives
        // false.
        if (!TextUtils.isEmpty(t) && t.equals("t2")) {
            return true;
        }
        return false;
    }

    public static String getTcTerminal(String pkgName) {
        String rel = "";
        if (TextUtils.isEmpty(pkgName)) {
            return rel;
        } else {
            try {
                IToggle toggle = Apollo.getToggle("cashier_common_config");
                if (toggle == null || !toggle.allow()) {
                    return rel;
                }
                // The default "{}" parses to an object with no entries.
                String configs = toggle.getExperiment().getParam("configs", "{}");
                if (TextUtils.isEmpty(configs)) {
                    return rel;
                }
                JSONObject configJsonObj = new JSONObject(configs);
                // optJSONObject returns null when pkgName has no object entry; the call on it then
                // throws and the catch leads to an empty string, while a missing key gives an
                // empty string from optString.
                return configJsonObj.optJSONObject(pkgName).optString("tc_terminal_android");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rel;
    }

}

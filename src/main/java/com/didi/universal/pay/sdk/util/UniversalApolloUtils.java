/*
 * Reads four Apollo toggles: three on/off flags, and a per-package string taken from a JSON
 * config. Each method wraps the lookup in try/catch and returns false or an empty string when the
 * toggle is missing, off, or the lookup throws an Exception. Callers therefore get the default
 * value instead of an exception.
 */
package com.didi.universal.pay.sdk.util;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

/**
 * Apollo toggles
 */
public class UniversalApolloUtils {

    /**
     * @return true if the general pay Hummer toggle is on
     */
    public static boolean isUseGeneralpayHummer() {
        try {
            IToggle mToggle = Apollo.getToggle("unipay_general_switch");
            // A null toggle and a caught exception both lead to false; the two methods below
            // follow the same rule.
            if (mToggle != null) {
                return mToggle.allow();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * @return true if the prepay Hummer toggle is on
     */
    public static boolean isUsePrepayHummer() {
        try {
            IToggle mToggle = Apollo.getToggle("unipay_general_prepay_switch");
            if (mToggle != null) {
                return mToggle.allow();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * HTTPS trust-all toggle
     * @return
     */
    public static boolean isSSLTrustAll() {
        try {
            IToggle mToggle = Apollo.getToggle("driver_net_security");
            if(mToggle != null){
                return mToggle.allow();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Reads tc_terminal_android for the package from the cashier config.
     * @return
     */
    public static String getTcTerminal(String pkgName) {
        // A null or empty package name returns "" without touching Apollo.
        if (TextUtils.isEmpty(pkgName)) {
            return "";
        }
        try {
            IToggle toggle = Apollo.getToggle("cashier_common_config");
            // When the toggle is off or missing, the method skips to the final empty-string
            // return.
            if(toggle != null && toggle.allow()){
                // configs is a JSON object keyed by package name, and "{}" is used when the
                // parameter is absent. For example,
                // {"com.example.app":{"tc_terminal_android":"x"}} with pkgName com.example.app
                // yields "x". optString gives "" when that key is missing.
                String res = toggle.getExperiment().getParam("configs", "{}");
                if (TextUtils.isEmpty(res)) {
                    return "";
                }
                JSONObject configJsonObj = new JSONObject(res);
                JSONObject appObj = configJsonObj.optJSONObject(pkgName);
                return appObj.optString("tc_terminal_android");
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}

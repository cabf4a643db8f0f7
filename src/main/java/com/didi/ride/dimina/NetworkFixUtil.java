/*
 * Decides from a remote toggle parameter whether network requests should be repaired. The
 * white_list value is read either as a keyword or as a JSON list of hosts.
 */
package com.didi.ride.dimina;

import android.text.TextUtils;

import com.didi.dimina.container.AppContextHolder;
import com.didi.dimina.container.secondparty.toggle.ToggleUtil;
import com.didi.dimina.container.util.DiminaLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断是否需要修复网络请求
 */
public class NetworkFixUtil {
    /**
     * 根据开关白名单判断是否需要修复网络请求
     */
    public static boolean isNetworkFixEnabled() {
        try {
            // Without an initialized container the toggle is not consulted and the answer is
            // false.
            if (!AppContextHolder.isInitialized()) {
                DiminaLogger.logDebug("OmegaUtil", "false, not init");
                return false;
            }
            // The empty default means an unset parameter takes the empty case below.
            String whiteList = ToggleUtil.getParam("dimina_network_fix_toggle", "white_list", "");
            DiminaLogger.logDebug("OmegaUtil", "needFix dimina_network_fix_toggle whiteList=" + whiteList);
            if (TextUtils.isEmpty(whiteList)) {
                DiminaLogger.logDebug("OmegaUtil", "false needFix whiteList is empty");
                return false;
            }
            // Keywords are checked before any parsing: "all" always enables the fix and "close"
            // always disables it.
            if ("all".equals(whiteList)) {
                DiminaLogger.logDebug("OmegaUtil", "true needFix whiteList is all");
                return true;
            }
            if ("close".equals(whiteList)) {
                DiminaLogger.logDebug("OmegaUtil", "false needFix whiteList is close");
                return false;
            }
            // Any other value must be a JSON array; malformed text throws JSONException and ends
            // in false. Example: [{"host":"x"},{"host":"stats.example"}] returns true at the
            // second element, while an array without that host falls through to false.
            JSONArray jsonArray = new JSONArray(whiteList);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // optJSONObject gives null for an element that is not an object; such an element
                // is skipped.
                if (object == null) {
                    continue;
                }
                // Elements without a host get an empty string, which never matches.
                String host = object.optString("host", "");
                if ("stats.example".equals(host)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        DiminaLogger.log("needFix false");
        return false;
    }
}

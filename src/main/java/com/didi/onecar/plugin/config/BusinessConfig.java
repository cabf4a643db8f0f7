/*
 * Parses one business's JSON configuration into identity fields plus a set of PageConfig objects
 * keyed by page id. fromJSON reads the numeric id from "pid" and the string sid from "bid", and
 * rejects the input when either is missing. It copies the optional text fields, then treats every
 * key outside the identity set as a page key and hands its value to PageConfig.fromJSON. Only
 * valid pages are kept, and the whole result is returned only when valid() passes, otherwise null.
 */
package com.didi.onecar.plugin.config;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 业务配置
 */

class BusinessConfig {

    private static final String CONFIG_KEY_BIZ_BID = "bid";
    private static final String CONFIG_KEY_BIZ_NAME = "pname";
    private static final String CONFIG_KEY_BIZ_DESC = "bdesc";
    private static final String CONFIG_KEY_BIZ_PARENT_ID = "parent_bid";
    private static final String CONFIG_KEY_BIZ_PID = "pid";
    private static final String CONFIG_KEY_BIZ_ACCKEY = "acckey";
    private static final String CONFIG_KEY_VERSION = "pver";

    private static final String CONFIG_BIZ_NAME_SPLITTER = "\\|";

    static final String GLOBAL_NAME = "global";

    String bizName;
    /**
     * Numeric business id taken from the "pid" key; it must be positive.
     */
    int bizBid;
    /**
     * String business id taken from the "bid" key.
     */
    String bizSid;
    String parentSid;
    String accKey;
    String bizDesc;
    String version;

    /**
     * Pages by pageId; a later key that yields the same pageId replaces the earlier page.
     */
    final SparseArray<PageConfig> configs = new SparseArray<>();

    /**
     * 有效性校验
     *
     * @return
     */
    boolean valid() {
        // A usable config needs a name, a sid, a positive numeric id and at least one valid page.
        return !TextUtils.isEmpty(bizName) && !TextUtils.isEmpty(bizSid)
                && configs.size() > 0 && bizBid > 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", ").append(CONFIG_KEY_BIZ_NAME).append(":").append(bizName);
        builder.append(", ").append(CONFIG_KEY_BIZ_DESC).append(":").append(bizDesc);
        builder.append(", ").append(CONFIG_KEY_VERSION).append(":").append(version);
        // Each page is printed through its own toString, separated by a blank line.
        for (int i = 0; i < configs.size(); i++) {
            builder.append("\n\n").append(configs.valueAt(i));
        }
        return builder.toString();
    }

    /**
     * json 格式如下 {
     * "pid":1008,
     * "bid":"bid",
     * "pname": "pname",
     * "map|overlay|121": [ "1", "2", "3"],
     * "map|overlay|180": ["1", "2","4"]
     * }
     *
     * @param json
     * @return
     * @throws JSONException
     */
    static BusinessConfig fromJSON(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        // optInt gives 0 when "pid" is absent or not numeric, so such input fails this check.
        final int bizBid = json.optInt(BusinessConfig.CONFIG_KEY_BIZ_PID);
        if (bizBid <= 0) {
            throw new JSONException("business id is empty");
        }

        final String bizSid = json.optString(BusinessConfig.CONFIG_KEY_BIZ_BID);
        if (TextUtils.isEmpty(bizSid)) {
            throw new JSONException("business id is empty");
        }

        // Unlike the opt reads around it, getString throws when "pname" is absent, which makes the
        // name mandatory.
        final String bizName = json.getString(BusinessConfig.CONFIG_KEY_BIZ_NAME);
        final BusinessConfig result = new BusinessConfig();
        result.bizBid = bizBid;
        result.bizSid = bizSid;
        // Optional fields read with optString become empty strings when the key is absent.
        result.parentSid = json.optString(BusinessConfig.CONFIG_KEY_BIZ_PARENT_ID);
        result.accKey = json.optString(BusinessConfig.CONFIG_KEY_BIZ_ACCKEY);
        result.bizName = bizName;
        result.bizDesc = json.optString(BusinessConfig.CONFIG_KEY_BIZ_DESC);
        result.version = json.optString(BusinessConfig.CONFIG_KEY_VERSION);

        PageConfig pageConfig;
        Iterator<String> i = json.keys();
        JSONArray componentArray;
        while (i.hasNext()) {
            String key = i.next();
            // An empty key aborts the whole parse instead of being skipped.
            if (TextUtils.isEmpty(key)) {
                throw new JSONException("unknown key: " + key);
            }
            if (!jsonArrayKeys(key)) {
                continue;// ignored
            }
            // Any key not excluded by jsonArrayKeys reaches here, including "bdesc" and "pver";
            // optJSONArray yields null when the value is not an array.
            componentArray = json.optJSONArray(key);
            // Example: key "map|overlay|121" with ["1", "2", "3"] becomes one PageConfig, stored
            // under whatever pageId it reports.
            pageConfig = PageConfig.fromJSON(key, componentArray);
            if (pageConfig != null && pageConfig.valid()) {
                result.configs.put(pageConfig.pageId, pageConfig);
            }
        }

        // When no page survived, the result is null rather than an exception.
        return result.valid() ? result : null;
    }

    /**
     * True for keys expected to hold page arrays, meaning any non-empty key other than the five
     * identity keys listed.
     */
    private static boolean jsonArrayKeys(String key) {
        return !TextUtils.isEmpty(key)
                && !TextUtils.equals(key, CONFIG_KEY_BIZ_PID)
                && !TextUtils.equals(key, CONFIG_KEY_BIZ_BID)
                && !TextUtils.equals(key, CONFIG_KEY_BIZ_NAME)
                && !TextUtils.equals(key, CONFIG_KEY_BIZ_PARENT_ID)
                && !TextUtils.equals(key, CONFIG_KEY_BIZ_ACCKEY);
    }
}

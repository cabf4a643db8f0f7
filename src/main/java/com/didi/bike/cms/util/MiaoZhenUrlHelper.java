/*
 * Fills fixed placeholders in a tracking URL: the OS placeholder becomes 0, and the device-id
 * placeholders become MD5 hashes of the real values.
 */
package com.didi.bike.cms.util;

import android.text.TextUtils;

import com.didi.bike.utils.MD5Util;
import com.didi.sdk.util.SystemUtil;

public class MiaoZhenUrlHelper {

    private MiaoZhenUrlHelper() {

    }

    public static String getReplacedUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            // Null or empty input gives an empty string rather than null.
            return "";
        }

        String res = originUrl;
        // mo=__OS__ 替换成 mo=0
        res = res.replace("mo=__OS__", "mo=0");

        // m2=__IMEI__ 替换成 m2=被处理过的IMEI（MD5）
        String imei = SystemUtil.getIMEI();
        // When an id is unavailable, its placeholder is left in the URL unchanged; replace changes
        // every occurrence.
        if (!TextUtils.isEmpty(imei)) {
            res = res.replace("m2=__IMEI__", "m2=" + MD5Util.strToMD5(imei));
        }
        // m1a=__ANDROIDID__  替换成 m1a=被处理过的androidid（MD5）
        String androidId = SystemUtil.getAndroidID();
        if (!TextUtils.isEmpty(androidId)) {
            res = res.replace("m1a=__ANDROIDID__", "m1a=" + MD5Util.strToMD5(androidId));
        }
        return res;
    }

}

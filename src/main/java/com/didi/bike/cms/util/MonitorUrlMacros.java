/*
 * Fills fixed placeholders in a monitoring link: mo=__OS__ becomes mo=0, and m2=__IMEI__ and
 * m1a=__ANDROIDID__ get MD5 hashes of the IMEI and Android ID. A placeholder whose device value is
 * empty stays as written, only these exact key=value strings are matched, and a null or empty url
 * gives "".
 */
package com.didi.bike.cms.util;

import android.text.TextUtils;

import com.didi.bike.utils.Md5Utils;
import com.didi.sdk.util.SystemUtil;

public class MonitorUrlMacros {

    private MonitorUrlMacros() {
    }

    /**
     * 替换监控url宏
     */
    public static String replaceMacros(final String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String urlReplaced = url;

        urlReplaced = urlReplaced.replace("mo=__OS__", "mo=" + "0");

        String value = SystemUtil.getIMEI();
        if (!TextUtils.isEmpty(value)) {
            urlReplaced = urlReplaced.replace("m2=__IMEI__", "m2=" + Md5Utils.md5(value));
        }

        value = SystemUtil.getAndroidID();
        if (!TextUtils.isEmpty(value)) {
            urlReplaced = urlReplaced.replace("m1a=__ANDROIDID__", "m1a=" + Md5Utils.md5(value));
        }

        return urlReplaced;
    }
}

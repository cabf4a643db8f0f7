/*
 * Checks the hard-coded SDK version string against rules chosen by host package name and throws
 * RuntimeException when they fail. Because a failure throws, true is the only value ever returned.
 */
package com.didi.pay.util;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * check sdk version
 */
public class VersionUtil {

    public static boolean isValidSdkVersion(Context mContext) {
        boolean isValid = true;
        String packageName = WsgSecInfo.packageName(mContext);
        String sdkVersion = "0.19.12.3";
        // For the first package, a plain version passes, and a hyphenated one passes only with a
        // single hyphen and a -SNAPSHOT ending. For example, 1.0-SNAPSHOT passes and
        // 1.0-rc-SNAPSHOT fails.
        if("com.sdu.didi.psnger".equals(packageName)){
            if(!sdkVersion.contains("-")){
                isValid = true;
            } else {
                isValid = sdkVersion.endsWith("-SNAPSHOT");
                int startIndex = sdkVersion.indexOf("-");
                int endIndex = sdkVersion.lastIndexOf("-");
                if(endIndex > startIndex){
                    isValid = false;
                }
            }
        } else if("com.sdu.didi.gsui".equals(packageName)){
            if(!sdkVersion.contains("-")) {
                isValid = false;
            } else {
                isValid = sdkVersion.endsWith("default");
            }
        }
        if(!isValid){
            // 只要版本号被覆盖, 就抛异常
            throw new RuntimeException("unipay-hummer版本号被覆盖, 请联系王小明解决 wangxiaoming@example.com 金融事业部/技术/泛前端/平台业务/前端泛支付");
        }
        return isValid;
    }

}

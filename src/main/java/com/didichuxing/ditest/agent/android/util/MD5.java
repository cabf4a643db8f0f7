/*
 * Delegates MD5 string encoding to Md5Util.encode and adds no logic of its own.
 */
package com.didichuxing.ditest.agent.android.util;

import com.didichuxing.mas.sdk.quality.collect.ditest.agent.android.util.Md5Util;

public class MD5 {

    public static String encode(String value) {
        return Md5Util.encode(value);
    }

}

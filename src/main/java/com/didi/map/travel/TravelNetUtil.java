/*
 * Wraps NetUtil's GET and POST calls and returns the response body bytes, or null when NetUtil
 * gives back no response object.
 */
package com.didi.map.travel;

import com.didi.hawaii.net.NetUtil;

public class TravelNetUtil {

    /**
     * 发送POST请求，返回响应内容，无响应时返回null
     */
    public static byte[] doPost2(final String strUrl, final byte[] byts) throws Exception {
        NetUtil.NetResponse netResponse = NetUtil.doPost(strUrl, byts);
        // A null NetResponse maps to a null result, and exceptions from NetUtil pass straight to
        // the caller.
        if (null == netResponse) {
            return null;
        }
        return netResponse.bytResponse;
    }

    public static byte[] doGet2(final String strUrl) throws Exception {
        NetUtil.NetResponse response = NetUtil.doGet(strUrl);
        if (null == response) {
            return null;
        }
        return response.bytResponse;
    }
}

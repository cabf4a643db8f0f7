/*
 * Static helpers that run a POST or GET through the shared NetManager instance. They return only
 * the response body bytes, or null when no response object comes back. Exceptions from the network
 * layer propagate to the caller.
 */
package com.tencent.map.travel;

import com.tencent.tencentmap.net.NetManager;
import com.tencent.tencentmap.net.NetResponse;

/**
 * 网络工具类
 */
public class TravelNetUtil {

    public static byte[] doPost2(String url, String query,
                                 byte[] body) throws Exception {
        // The trailing 3 is passed to NetManager.doPost unchanged on every call.
        NetResponse rsp = NetManager.getInstance().doPost(url, query, body,
                3);
        if (rsp == null) {
            return null;
        } else {
            return rsp.data;
        }
    }

    public static byte[] doGet2(String url) throws Exception {
        NetResponse rsp = NetManager.getInstance().doGet(url);
        if (rsp == null) {
            return null;
        } else {
            return rsp.data;
        }
    }
}

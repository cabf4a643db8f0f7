/*
 * Fetches dynamic-layer data on a pool thread and hands the response bytes back to GLBaseMapView.
 * The query holds the app version, the encoded package name and the caller's fragment. When
 * needLogin is set, a block signed over the identity values is added. A successful response yields
 * a server time from the view, and the gap to local seconds is cached. The next signed timestamp
 * then follows the server clock. A failure cancels the pending download for the same urlParams.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.text.TextUtils;

import com.didi.hawaii.HwMapGlobal;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.HWThreadPool;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.EncryptUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.Md5Util;
import com.didi.map.constant.NavUrls;
import com.didichuxing.omega.sdk.Omega;

import java.net.URLEncoder;

public class HWTrafficMapHandler {

    private final GLBaseMapView baseMapView;

    // server time minus local time, in seconds
    private volatile long cacheDiffTime = 0;

    public HWTrafficMapHandler(GLBaseMapView baseMapView) {
        this.baseMapView = baseMapView;
    }

    public void doGetDynamicLayer(boolean needLogin, final String urlParams, final byte[] data) {
        // If login is needed but an identity value is empty, the view gets a null result at once
        // and no request is sent.
        if (needLogin && !checkParams()) {
            baseMapView.setDynamicLayerDataWithRes(urlParams, null);
            return;
        }
        HWThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // url
                final String url = NavUrls.TrafficMapUrl + "?"
                        + generateParams(urlParams, needLogin);
                HWLog.i("doGetDynamicLayer", "url = " + NavUrls.TrafficMapUrl);
                // request
                AsyncNetUtils.doPost(url, data, new AsyncNetUtils.Callback() {
                    @Override
                    public void onSuccess(byte[] result) {
                        int size = result == null ? 0 : result.length;
                        long serverTime = baseMapView.setDynamicLayerDataWithRes(urlParams, result);
                        // For example, server time 1000 and a local clock of 998500 ms give
                        // cacheDiffTime = 1000 - 998 = 2 seconds.
                        cacheDiffTime = serverTime - HWSystem.currentTime() / 1000;
                        HWLog.i("doGetDynamicLayer", "size = " + size
                                + ", serverTime = " + serverTime
                                + ", cacheDiffTime = " + cacheDiffTime);
                    }

                    @Override
                    public void onFailed(int error, Exception e) {
                        HWLog.i("HWTrafficMapHandler", "error = " + error + ", e = " + e);
                        // A failure leaves cacheDiffTime at its previous value.
                        baseMapView.cancelDynamicDownloadData(urlParams);
                    }
                }, true);
            }
        });
    }

    private boolean checkParams() {
        // TextUtils.isEmpty treats null as empty, so each value must be non-null and non-empty.
        return !TextUtils.isEmpty(HwMapGlobal.getPhoneNum())
                && !TextUtils.isEmpty(HwMapGlobal.getToken())
                && !TextUtils.isEmpty(HwMapGlobal.getUid());
    }

    private String generateParams(String otherParams, boolean needLogin) {
        String appversion = HwMapGlobal.getAppVersion();
        String app_name;
        try {
            app_name = URLEncoder.encode(HWSystem.getPackageName(), "UTF-8");
        } catch (Exception e) {
            HWLog.i("generateParams", "generate app_name failed");
            // An encoding failure sends an empty app_name rather than aborting the request.
            app_name = "";
        }
        // otherParams is appended as it is, without encoding, so it must already be a valid query
        // fragment.
        String param = "appversion=" + appversion
                + "&app_name=" + app_name
                + "&" + otherParams;
        if (needLogin) {
            param += genNeedLoginParam();
        }
        return param;
    }

    private String genNeedLoginParam() {
        // mid comes from the phone number through EncryptUtil and is appended without URL
        // encoding.
        String mid = EncryptUtil.aesCbcPKCS7PaddingEncrypt(HwMapGlobal.getPhoneNum()
                , "AES_KEY_PLACEHOLDER");
        String oid;
        String originOid = Omega.getOmegaId();
        try {
            oid = URLEncoder.encode(originOid, "UTF-8");
        } catch (Exception e) {
            HWLog.i("generateParams", "generate oid failed");
            oid = "";
            // The raw value is blanked too, so the signature covers the same empty value that is
            // sent.
            originOid = "";
        }
        String token;
        String originToken = HwMapGlobal.getToken();
        try {
            token = URLEncoder.encode(originToken, "UTF-8");
        } catch (Exception e) {
            HWLog.i("generateParams", "generate token failed");
            token = "";
            originToken = "";
        }
        String uid = HwMapGlobal.getUid();
        String src = "ddbasemapsdk";
        // This is seconds on the server clock: local seconds plus cacheDiffTime, which stays zero
        // until a request succeeds.
        String time = String.valueOf(HWSystem.currentTime() / 1000 + cacheDiffTime);
        // The signature covers the raw, unencoded oid and token, joined in this fixed order with
        // no separators. Changing the order or the encoding changes sign.
        String sign = Md5Util.getHmacMD5(mid + originOid + originToken + uid + src + time,
                "HMAC_KEY_PLACEHOLDER");
        String urbo = HwMapGlobal.getUrbo();

        // uid and urbo go out without URL encoding.
        return "&mid=" + mid
                + "&oid=" + oid
                + "&token=" + token
                + "&uid=" + uid
                + "&src=" + src
                + "&time=" + time
                + "&sign=" + sign
                + "&urbo=" + urbo;
    }
}

/*
 * String helpers for payment web page URLs: appending query parameters, joining host and path,
 * splitting a query into a map, and matching sensitive routes by URL fragment. forbidScreenshot
 * and checkUrlNeedChannelId share isImportantUrl. urlAddChannelId takes the channel id from the
 * current pay parameters through OmegaUtils. Query handling is plain splitting on ?, & and =, with
 * no URL encoding or decoding.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.service.DidipayServiceManger;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DidipayUrlUtils {

    /**
     * 拼接url
     */
    public static String appendParam(final String url, final String key, final String value) {
        // Wraps the single pair in a map for appendParams; an empty key returns the trimmed url
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return url.trim();
        }
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        return appendParams(url, params);
    }


    /**
     * 拼接url
     */
    public static String appendParams(final String url, final Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (CollectionUtil.isEmpty(params)) {
            return url.trim();
        }

        // Writes key=value& for each entry in the map's iteration order; values are appended as
        // given, without encoding.
        StringBuffer sb = new StringBuffer("");
        Set<String> keys = params.keySet();
        for (String pKey : keys) {
            String pValue = String.valueOf(params.get(pKey));
            if (TextUtils.isEmpty(pValue)) {
                pValue = "";
            }

            sb.append(pKey);
            sb.append("=");
            sb.append(pValue);
            sb.append("&");
        }

        // params is non-empty here, so sb always ends with an & to drop.
        sb.deleteCharAt(sb.length() - 1);

        String newUrl = url.trim();
        int urlLen = newUrl.length();
        // urlLen and the ? index are taken before a trailing & is cut. Traces: "h?a=1&" gives
        // "h?a=1&k=v", "h?" gives "h?k=v" and "h" gives "h?k=v".
        int firstQueStart = newUrl.indexOf("?");
        if (newUrl.endsWith("&")) {
            newUrl = newUrl.substring(0, urlLen - 1);
        }
        if (firstQueStart > -1) {
            if (urlLen - 1 == firstQueStart) {
                newUrl += sb.toString();
            } else {
                newUrl = newUrl + "&" + sb.toString();
            }
        } else {
            newUrl = newUrl + "?" + sb.toString();
        }
        return newUrl;
    }


    public static Map<String, String> addParam(Map<String, String> map, final String key, final String value) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);
        return map;
    }

    /**
     * 这些页面禁止截屏和录屏
     */

    public static boolean forbidScreenshot(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The forget-password page is blocked outright; any other page is blocked only when
        // isImportantUrl matches a sensitive route.
        boolean isForgotPwdUrl = url.contains("https://pay.example/h5views/forget_password.html");
        if (isForgotPwdUrl) {
            return true;
        }
        return isImportantUrl(url);
    }

    /**
     * url是否需要带上channel_id
     */
    public static boolean checkUrlNeedChannelId(String url) {
        // Only checkstand pages get a channel id, and among those only the sensitive routes.
        String homeUrl = "https://checkout.example/checkstand/index.html";
        if (false == url.startsWith(homeUrl)) {
            return false;
        }
        return isImportantUrl(url);
    }

    /**
     * Accepts both fragment styles, "#/route" and "#route", matched as substrings anywhere in the
     * url.
     */
    private static boolean isImportantUrl(String url) {
        boolean isForbid1 = url.contains("#/password")//	忘记密码
                || url.contains("#/agreementPay")//	开通免密支付
                || url.contains("#/addBankCard")//	添加银行卡
                || url.contains("#/verifyPayPwd")//	验证支付密码
                || url.contains("#/cardManage")//	编辑银行卡
                || url.contains("#/wallet/balance");//	余额支付

        boolean isForbidCheckStap = url.contains("#password")//	忘记密码
                || url.contains("#agreementPay")//	开通免密支付
                || url.contains("#addBankCard")//	添加银行卡
                || url.contains("#verifyPayPwd")//	验证支付密码
                || url.contains("#cardManage")//	编辑银行卡
                || url.contains("#wallet/balance");//	余额支付

        if (isForbid1 || isForbidCheckStap) {
            return true;
        }
        return false;
    }



    /**
     * url中是否存在target
     */
    public static boolean checkTargetInUrl(String target, String url) {
        try {
            if (TextUtils.isEmpty(target) || TextUtils.isEmpty(url)) {
                return false;
            }
            // Searches only the text between the first and second ?, and a pair needs a non-empty
            // value. "a?id=7" finds id; "a?id=&x=1" does not, because split drops trailing empty
            // strings and "id=" becomes a single element.
            String[] partOfUrl = url.split("\\?");
            if (partOfUrl.length >= 2) {
                String[] querys = partOfUrl[1].split("&");
                for (String query : querys) {
                    String[] data = query.split("=");
                    if (data.length >= 2) {
                        String key = data[0];
                        String val = data[1];
                        if (TextUtils.equals(target, key) && !TextUtils.isEmpty(val)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * url加channel_id
     */

    public static String urlAddChannelId(String url) {
        // Returns the url unchanged when there are no pay params or the channel id is empty;
        // otherwise it appends channelId=<id> through appendParam.
        String newUrl = url;
        String channelId = "";
        DDPSDKPayParams sdkPayParams = DidipayServiceManger.getPayParams();
        if (sdkPayParams != null) {
            channelId = OmegaUtils.getChannelId(sdkPayParams);
        }
        if (!TextUtils.isEmpty(channelId)) {
            newUrl = DidipayUrlUtils.appendParam(url, "channelId", channelId);
        }
        return newUrl;
    }

    /**
     * 拼接url与路径，处理是否以/结尾
     */
    public static String joinUrl(String host, String path) {
        // Keeps exactly one / between the parts: ("h/", "/p") and ("h", "p") both give "h/p"; an
        // empty path returns host as is.
        if (TextUtils.isEmpty(path)) {
            return host;
        }
        if (host.endsWith("/") && !path.startsWith("/")) {
            return host + path;
        } else if (!host.endsWith("/") && path.startsWith("/")) {
            return host + path;
        } else if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        } else {
            return host + "/" + path;
        }
    }

    /**
     * 将url转为map
     * @return url 参数为 key=value&key=value 形式
     */
    public static HashMap<String, Object> url2Map(String url) {
        // Splits each pair at its first =, so "a=b=c" maps a to "b=c". Pairs without = are
        // skipped, a later duplicate key overwrites an earlier one, and values are not decoded.
        HashMap<String, Object> result = new HashMap<>();
        String[] partOfUrl = url.split("\\?");
        if (partOfUrl.length >= 2) {
            String[] querys = partOfUrl[1].split("&");
            for (String query : querys) {
                int split = query.indexOf("=");
                if (split < 0) {
                    continue;
                }
                String key = query.substring(0, split);
                String val = query.substring(split + 1, query.length());
                result.put(key, val);
            }
        }
        return result;
    }

    /**
     * 是否收银台页面
     */
    public static boolean isCheckstandUrl(String url) {
        return !TextUtils.isEmpty(url) && url.trim().startsWith("https://checkout.example/checkstand/index.html");
    }

    /**
     * 去掉首尾空白和末尾多余的 ? 或 &
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String newUrl = url.trim();
        // Strips repeatedly, so "x?a=1&&" becomes "x?a=1" and "x?&" becomes "x".
        while (newUrl.endsWith("&") || newUrl.endsWith("?")) {
            newUrl = newUrl.substring(0, newUrl.length() - 1);
        }
        return newUrl;
    }
}

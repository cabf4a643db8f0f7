/*
 * Builds URLs with extra query parameters. appendParams inserts an encoded parameter string either
 * into the main query or into a query after a '#/' hash route. appendCommonParam gathers
 * environment and page-path parameters and sends them through appendParams. The two wallet helpers
 * add a bizCard query parameter to wallet URLs that lack one.
 */
package com.didi.ride.util;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.utils.PagePathSource;
import com.didi.ride.biz.order.RideOrderManager;

import java.util.HashMap;
import java.util.Map;

public class RideUrlUtils {

    private static final String WALLET_KEYWORD = "qingju_wallet.html";
    private static final String KEY_BIZ_CARD = "bizCard";

    private RideUrlUtils() {
    }

    /**
     * Joins entries as key=value pairs separated by '&', skipping any entry with an empty key or
     * value. Only values are URI-encoded. A map whose entries are all skipped yields an empty
     * string.
     */
    private static String paramMap2String(Map<String, String> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return "";
        }
        StringBuilder paramsStrBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (paramsStrBuilder.length() > 0) {
                paramsStrBuilder.append("&");
            }
            String value = Uri.encode(entry.getValue());
            paramsStrBuilder.append(entry.getKey()).append("=").append(value);
        }
        return paramsStrBuilder.toString();
    }

    public static String appendParams(String url, Map<String, String> paramMap) {
        // Null, empty or whitespace-only URLs come back unchanged and untrimmed.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return url;
        }
        url = url.trim();
        String param = paramMap2String(paramMap);
        if (TextUtils.isEmpty(param)) {
            return url;
        }
        // urlPre is the text before the first '#/' and urlHash the segment after it, so a '?'
        // inside the hash route is only searched for when urlPre has none.
        String[] split0 = url.split("#/");
        String urlPre = split0[0];
        String urlHash = "";
        if (split0.length > 1) {
            urlHash = split0[1];
        }
        StringBuilder urlBuilder = new StringBuilder();
        int posIndex = urlPre.indexOf("?");

        // New parameters go right after the '?' and before the existing query. For example,
        // "a.html?x=1" with "p=2" gives "a.html?" + "p=2" + "&" + "x=1". With "a.html?" the split
        // has one part, so no '&' is added.
        if (posIndex > -1) {
            urlBuilder.append(url.substring(0, posIndex + 1));
            urlBuilder.append(param);
            String[] split1 = urlPre.split("\\?");
            if (split1.length > 1) {
                urlBuilder.append("&");
            }
            if (url.length() > posIndex + 1) {
                urlBuilder.append(url.substring(posIndex + 1));
            }
            return urlBuilder.toString();
        } else {
            posIndex = urlHash.indexOf("?");
            if (posIndex > -1) {
                // This converts the index inside urlHash to an index in url. For example, in
                // "p.html#/home?t=1" it is 4 + 8 = 12, giving "p.html#/home?p=2&t=1".
                posIndex += (urlPre + "#/").length();
                urlBuilder.append(url.substring(0, posIndex + 1));
                urlBuilder.append(param);
                String[] split2 = urlHash.split("\\?");
                if (split2.length > 1) {
                    urlBuilder.append("&");
                }

                if (url.length() > posIndex + 1) {
                    urlBuilder.append(url.substring(posIndex + 1));
                }
                return urlBuilder.toString();
            } else {
                // With no '?' anywhere, the query is appended at the very end, which puts it after
                // any hash route.
                urlBuilder.append(url);
                urlBuilder.append("?");
                urlBuilder.append(param);
                return urlBuilder.toString();
            }
        }
    }

    public static String appendCommonParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> paramMap = new HashMap<>();
        // osim 参数
        String ofoEnv = AmmoxBizService.getNetworkEnvService()
                .getEnvName("ofo");
        String ofoNodeValue = AmmoxBizService.getNetworkEnvService()
                .getOSimNodeValue("ofo");
        // osim is added only when the ofo environment is named "OSim" and it has a non-empty node
        // value.
        if (TextUtils.equals(ofoEnv, "OSim")
                && !TextUtils.isEmpty(ofoNodeValue)) {
            paramMap.put("osim", ofoNodeValue);
        }
        // path source 参数
        Map<String, String> pagePathSourceMap = PagePathSource
                .buildPagePathSourceParams(true, url);
        // Added after osim, so a page-path key with the same name replaces it.
        paramMap.putAll(pagePathSourceMap);

        if (paramMap.isEmpty()) {
            return url;
        } else {
            return appendParams(url, paramMap);
        }
    }

    /**
     * Appends bizCard=<id> only for wallet URLs whose current biz id is 1 or 2 and whose bizCard
     * query value is missing or empty. Any other URL is returned unchanged.
     */
    public static String appendBizCardIfWallet(String url) {
        LogUtils.d("appendBizCard url===" + url);
        if (!TextUtils.isEmpty(url) && url.contains(WALLET_KEYWORD)) {
            int bizId = RideOrderManager.getInstance().getCurrentBizId();
            LogUtils.d("appendBizCard bizId===" + bizId);
            if (bizId == 1 || bizId == 2) {
                Uri uri = Uri.parse(url);
                String bizCard = uri.getQueryParameter(KEY_BIZ_CARD);
                if (TextUtils.isEmpty(bizCard)) {
                    Uri.Builder builder = uri.buildUpon();
                    builder.appendQueryParameter(KEY_BIZ_CARD, String.valueOf(bizId));
                    url = builder.build().toString();
                }
            }
        }
        return url;
    }

    public static String appendEBikeBizCardIfWallet(String url) {
        LogUtils.d("appendEBikeBizCard url===" + url);
        if (!TextUtils.isEmpty(url) && url.contains(WALLET_KEYWORD)) {

            // Unlike appendBizCardIfWallet, the id is fixed at 2 and the order manager is not
            // consulted.
            int bizId = 2;
            LogUtils.d("appendEBikeBizCard bizId===" + bizId);

            Uri uri = Uri.parse(url);
            String bizCard = uri.getQueryParameter(KEY_BIZ_CARD);
            if (TextUtils.isEmpty(bizCard)) {
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter(KEY_BIZ_CARD, String.valueOf(bizId));
                url = builder.build().toString();
            }
        }
        return url;
    }
}

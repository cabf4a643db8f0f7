/*
 * Static helpers for feedback screens: the API level, two-decimal rounding and byte-size
 * formatting for display, a short toast, and a URL check that matches a WebView's original URL
 * host against a fixed list of domains and their subdomains.
 */
package com.didichuxing.afanty.common.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;
import com.didiglobal.booster.instrument.ShadowToast;

import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * description：通用工具
 *
 */
public class CommonUtil {

    /**
     * return api版本
     */
    public static int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 四舍五入取近似值
     *
     * @param value 传入值
     */
    public static String roundHalfUp(double value) {
        // Appending "" turns the double into its shortest decimal text, so BigDecimal rounds that
        // text: 1.005 gives "1.005", which rounds half up to 1.01; toPlainString keeps exponent
        // notation out.
        return new BigDecimal(value + "").setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 根据字节大小返回合适的换算
     *
     * @param sizeBytes 字节大小
     */
    public static String bytes4Human(long sizeBytes) {
        // Each unit is tried in turn and the first with a value of at least 1 wins: 512 gives
        // "512B", and 1536 gives KB 1.5 and MB under 1, so "1.50KB"; zero or negative sizes stay
        // in bytes.
        double KB = sizeBytes * 1.0 / 1024;
        if (KB < 1) {
            return sizeBytes + "B";
        }
        double MB = sizeBytes * 1.0 / 1024 / 1024;
        if (MB < 1) {
            return roundHalfUp(KB) + "KB";
        }
        double GB = sizeBytes * 1.0 / 1024 / 1024 / 1024;
        if (GB < 1) {
            return roundHalfUp(MB) + "MB";

        }
        return roundHalfUp(GB) + "GB";
    }

    /**
     * 提交失败toast
     */
    public static void toast_send_error(String detail) {
        // The toast uses the application context from SwarmUtil and is shown through ShadowToast
        // rather than by calling show on the toast.
        Toast toast = Toast.makeText(SwarmUtil.getApplication(), detail, Toast.LENGTH_SHORT);
        ShadowToast.show(toast);
    }


    /**
     * 验证url是否属于白名单
     *
     * @param myWebView WebView
     * @return false表示不安全的url
     */
    public static boolean validateUrl(WebView myWebView) {
        // A null WebView, or an original URL that fails the host check, both yield false.
        if (null != myWebView) {
            String originalUrl = myWebView.getOriginalUrl();
            OLog.i("validateUrl:" + originalUrl);
            if (isWhiteUrl(originalUrl)) {
                OLog.i("validateUrl:true");
                return true;
            }
        }
        OLog.i("validateUrl:false");
        return false;
    }

    private static List<String> configWhiteList;

    /**
     * 白名单域名，子域名同样视为可信
     */
    private static List<String> getConfigWhiteList() {
        // The list is rebuilt on every call and replaces the field each time.
        configWhiteList = new ArrayList<>();
        configWhiteList.add("partner-one.example");
        configWhiteList.add("cmbchina.com");
        configWhiteList.add("common.bikeshare.example");
        configWhiteList.add("shortlink.example");
        configWhiteList.add("maker-food.example");
        configWhiteList.add("maker.example");
        configWhiteList.add("maker-lift.example");
        configWhiteList.add("maker-travel.example");
        configWhiteList.add("maker-mobility.example");
        configWhiteList.add("maker-openapi.example");
        configWhiteList.add("maker-pay.example");
        configWhiteList.add("maker-auto.example");
        configWhiteList.add("maker-business.example");
        configWhiteList.add("maker-static.example");
        configWhiteList.add("maker-taxi.example");
        configWhiteList.add("dpubstatic.ridehail.example");
        configWhiteList.add("etc-service.example");
        configWhiteList.add("graph.qq.com");
        configWhiteList.add("portal.maker-tech.example");
        configWhiteList.add("taxi-partner.example");
        configWhiteList.add("maker.bikeshare.example");
        configWhiteList.add("maker.bikeshare.example");
        configWhiteList.add("qa-common.bikeshare.example");
        configWhiteList.add("render-pre.alipay.com");
        configWhiteList.add("render.alipay.com");
        configWhiteList.add("research-lab.example");
        configWhiteList.add("s.maker.example");
        configWhiteList.add("trial.maker-tech.example");
        configWhiteList.add("ridehail.example");
        configWhiteList.add("wallet-partner.example");
        configWhiteList.add("maker-carservice.example");
        configWhiteList.add("maker-tech.example");
        configWhiteList.add("maker-info.example");
        configWhiteList.add("shuttle.example");
        configWhiteList.add("insurance-partner.example");
        configWhiteList.add("zmxy.com.cn");
        return configWhiteList;
    }

    /**
     * 判断url的host是否为白名单域名或其子域名，无scheme时按http解析
     */
    public static boolean isWhiteUrl(String url) {
        List<String> hosts = getConfigWhiteList();
        for (String host : hosts) {
            try {
                // The URI is parsed once per list entry; a null or malformed URL throws here and
                // is caught below, so it returns false.
                URI uri = new URI(url);
                if (uri.getScheme() == null) {
                    // Prepending http makes a bare "pay.cmbchina.com/x" parse with host
                    // pay.cmbchina.com; url keeps the prefix, so later entries parse it directly.
                    url = "http://" + url;
                    uri = new URI(url);
                }
                String host2 = uri.getHost();
                if (TextUtils.isEmpty(host2)) {
                    return false;
                }
                host = host.toLowerCase();
                host2 = host2.toLowerCase();
                // Comparison ignores case, and the leading dot means "a.cmbchina.com" matches
                // cmbchina.com while "xcmbchina.com" does not.
                if (host2.endsWith("." + host) || host2.equals(host)) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        // Reached only when no list entry matched the host.
        return false;
    }

}

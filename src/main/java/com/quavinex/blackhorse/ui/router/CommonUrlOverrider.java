/*
 * Decides where a URL from a page is sent. Dial, message and mail links, payment or chat app
 * schemes, whitelisted APK downloads and configured schemes go to other apps by intent. App routes
 * go through Router, and openbrowse links hand their inner http(s) URL to an external viewer.
 * openExternal returns true when it handled the URL; otherwise, and on any caught failure (which
 * is logged), it returns false. Both whitelist checks read comma-separated lists from
 * StorageService under one key, and openMarket tries store intents before a plain view intent.
 */
package com.quavinex.blackhorse.ui.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.router.Router;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.utils.DeviceInfoUtils;
import com.quavinex.blackhorse.ui.webview.WebViewActivity;
import com.quavinex.blackhorse.utils.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CommonUrlOverrider {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static CommonUrlOverrider sInstance;

    public static CommonUrlOverrider getInstance() {
        if (sInstance == null) {
            sInstance = new CommonUrlOverrider();
        }
        return sInstance;
    }

    public void openRoute(Activity activity, String competeUrl) {
        Router.openRoute(activity, competeUrl);
    }

    public boolean openExternal(Activity activity, String originalUrl) {
        boolean result = false;
        try {
            if (originalUrl.startsWith("tel:")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(originalUrl));
                activity.startActivity(intent);
                return true;
            } else if (originalUrl.startsWith("sms:") || originalUrl.startsWith("mailto:")) { // 短信 or mail
                Uri uri = Uri.parse(originalUrl);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                activity.startActivity(intent);
                return true;
            } else if (originalUrl.startsWith("weixin:") || originalUrl.startsWith("alipays:")) { // 微信alipays
                Uri uri = Uri.parse(originalUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                return true;
            } else if (originalUrl.endsWith(".apk") && isHostInWhitelist(activity, originalUrl)) {
                Uri uri = Uri.parse(originalUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                return true;
            } else if (isSchemeInWhitelist(activity, originalUrl)) {//判断是否为固加入白名单的Url
                // Within the scheme whitelist, market links go to openMarket and its result
                // becomes the return value. Any other whitelisted URL is opened with a view intent
                // and counts as handled.
                if (originalUrl.toLowerCase().startsWith("market://")) {
                    result = openMarket(activity, originalUrl);
                } else {
                    Uri uri = Uri.parse(originalUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                    result = true;
                }
            } else if (originalUrl.toLowerCase().startsWith("blackhorse://")) {
                // webview中调起路由
                if (activity instanceof WebViewActivity) {
                    // When the route comes from WebViewActivity, that activity is finished first
                    // and then the route is opened.
                    activity.finish();
                }
                openRoute(activity, originalUrl);
                return true;
            } else if (originalUrl.toLowerCase().startsWith("openbrowse://open/browser?")) {
                //openbrowser
                Uri uri = Uri.parse(originalUrl);
                String innerUrl = uri.getQueryParameter("uri");
                Uri innerUri = innerUrl == null ? null : Uri.parse(innerUrl);
                String innerScheme = innerUri == null ? null : innerUri.getScheme();
                if (!"http".equalsIgnoreCase(innerScheme) && !"https".equalsIgnoreCase(innerScheme)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, innerUri);
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger.e("DRouter", "CommonUrlOverrider startacivity error");
        }

        // result stays false for URLs that no branch matched, and for market links that openMarket
        // could not resolve.
        return result;
    }

    /**
     * url是否在配置表的白名单规则内
     *
     * @param context
     * @param url     获取到的URL
     * @return true表示url在白名单内
     */
    public boolean isHostInWhitelist(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A missing service, missing key or empty list means no host is allowed.
        StorageService service = ServiceManager.getInstance().getService(context, StorageService.class);

        if (service != null && service.hasKey("hm_url_scheme_white_list")) {
            String whiteList = service.getString("hm_url_scheme_white_list", "urls");
            if (!TextUtils.isEmpty(whiteList)) {
                String[] urls = whiteList.split(",");

                if (urls != null && urls.length > 0) {
                    for (String u : urls) {
                        try {
                            // A host matches an entry either exactly or as a subdomain. With entry
                            // example.com, the hosts example.com and cdn.example.com match, but
                            // myexample.com does not. A malformed URL is logged for each entry and
                            // never matches.
                            String host = (new URL(url)).getHost();
                            if (host.endsWith("." + u) || host.equals(u)) {
                                return true;
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * 查看url是否在配置表的白名单（scheme）规则内
     *
     * @param context
     * @param url     获取到的URL
     * @return true表示url在白名单内
     */
    public boolean isSchemeInWhitelist(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        StorageService service = ServiceManager.getInstance().getService(context, StorageService.class);
        if (service != null && service.hasKey("hm_url_scheme_white_list")) {
            String whiteList = service.getString("hm_url_scheme_white_list", "schemes");
            if (!TextUtils.isEmpty(whiteList)) {
                String[] schemes = whiteList.split(",");
                if (schemes != null && schemes.length > 0) {
                    for (String s : schemes) {
                        if (!TextUtils.isEmpty(s) && url.startsWith(s)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when a store activity was found and started.
     */
    private static boolean openMarket(Context context, String url) {
        Uri uri = Uri.parse(url);
        boolean isOpen = false;
        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
        goMarket.addCategory(Intent.CATEGORY_BROWSABLE);
        goMarket.addCategory(Intent.CATEGORY_DEFAULT);
        goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MATCH_DEFAULT_ONLY limits the lookup to activities that accept this intent with its
        // default category.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(goMarket, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos == null || infos.size() <= 0) {
            // This path is tried only when nothing handles the market link and the device reports
            // "samsung". It builds the vendor store's web detail URL from the market link's "id"
            // query parameter and pins the intent to that store's package.
            if (TextUtils.equals(DeviceInfoUtils.getSafeKeyB().toLowerCase(), "samsung")) {
                Uri samsungMarketUri = Uri.parse("https://apps.samsung.com/appquery/appDetail.as?appId=" + uri.getQueryParameter("id"));
                Intent samsungMarketIntent = new Intent(goMarket);
                samsungMarketIntent.setData(samsungMarketUri);
                samsungMarketIntent.setPackage("com.sec.android.app.samsungapps");
                infos = context.getPackageManager().queryIntentActivities(samsungMarketIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (infos != null && infos.size() > 0) {
                    context.startActivity(samsungMarketIntent);
                    isOpen = true;
                }
            }
        } else {
            context.startActivity(goMarket);
            isOpen = true;
        }

        // If nothing was opened, a plain view intent is still started and false is returned. If no
        // activity handles it, the exception reaches openExternal's catch.
        if (!isOpen) {
            goMarket = new Intent(Intent.ACTION_VIEW, uri);
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goMarket);
        }

        return isOpen;
    }
}

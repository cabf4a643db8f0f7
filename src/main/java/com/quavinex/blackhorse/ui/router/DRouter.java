/*
 * Dispatches URLs coming from pages. handleUrl tests the URL against an ordered series of
 * prefixes: dial, SMS or mail, two payment-app schemes, whitelisted .apk downloads, whitelisted
 * schemes (market links go through go2Market), internal blackhorse routes sent to BikeRouter, and
 * an openbrowse wrapper that opens an embedded http(s) link. Both whitelists are comma-separated
 * parameters of the "hm_url_scheme_white_list" experiment in ExperimentService. handleUrl returns
 * false when nothing matches or any step throws.
 */
package com.quavinex.blackhorse.ui.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.router.BikeRouter;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.bike.utils.SystemUtil;
import com.quavinex.blackhorse.ui.webview.WebViewActivity;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 路径分发器
 */
public class DRouter {

    /**
     * router prefix
     */
    public static final String ROUTER_PREFIX = "blackhorse://";

    public static final String KEY_CERT_FROM = "from";
    public static final String KEY_CERT_FROM_VALUE = "web";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";

    /**
     * This is created on the first getInstance call, with no locking.
     */
    private static DRouter dRouter = null;

    public static DRouter getInstance() {
        if (dRouter == null) {
            dRouter = new DRouter();
        }
        return dRouter;
    }

    /**
     * 跳转到指定页面
     */
    public void gotoPage(Activity activity, String url) {
        BikeRouter.start(activity, url);
    }

    /**
     * 通过URL跳转
     */
    public boolean handleUrl(Activity activity, String url) {
        // This stays false for URLs that match no branch and for any exception, so the caller can
        // tell when a URL was not handled here.
        boolean result = false;

        // A null url throws on the first startsWith and is caught below, which gives false.
        try {

            if (url.startsWith("tel:")) {//打电话
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                result = true;
                return result;
            }

            if (url.startsWith("sms:") || url.startsWith("mailto:")) {//发短信 、邮件
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                activity.startActivity(it);
                result = true;
                return result;
            }


            if (url.startsWith("weixin:")  // 微信
                    || url.startsWith("alipays:")) { //支付宝
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                result = true;
                return result;
            }

            // An .apk link opens only if its host passes the download whitelist. Otherwise it
            // falls through to the later checks.
            if (url.endsWith(".apk") && isDownloadUrlInWhiteList(activity, url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                result = true;
                return result;
            }

            if (isJumpSchemaInWhiteList(activity, url)) {
                if (url.toLowerCase().startsWith("market://")) {
                    return go2Market(activity, url);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                    result = true;
                    return result;
                }
            }

            if (url.toLowerCase().startsWith(ROUTER_PREFIX)) {
                if (activity instanceof WebViewActivity) {
                    activity.finish();
                }
                gotoPage(activity, url);
                result = true;
                return result;
            }

            // Only the "uri" query value is opened, and only when its scheme is http or https. In
            // any other case this returns false without trying other handling.
            if (url.toLowerCase().startsWith("openbrowse://open/browser?")) {
                Uri uri = Uri.parse(url);
                String pdfLink = uri.getQueryParameter("uri");
                Uri pdfUri = TextUtils.isEmpty(pdfLink) ? null : Uri.parse(pdfLink);
                if (pdfUri != null && isWebScheme(pdfUri.getScheme())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, pdfUri);
                    activity.startActivity(intent);
                    result = true;
                }
                return result;
            }

        } catch (Exception e) {
            // Any failure is swallowed here, including a startActivity with no matching app, and
            // the method then returns false.
            LogHelper.d("DRouter", "CommonUrlOverrider startacivity error");
            result = false;
        }
        return result;
    }

    /**
     * 下载链接域名白名单
     */
    public boolean isDownloadUrlInWhiteList(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        ExperimentService experimentService = ServiceManager.getInstance().getService(context, ExperimentService.class);
        // Without the experiment or its "urls" parameter, every download URL is rejected.
        if (experimentService != null && experimentService.hasExperiment("hm_url_scheme_white_list")) {
            String urls = experimentService.getString("hm_url_scheme_white_list", "urls");
            if (!TextUtils.isEmpty(urls)) {
                // Entries are split on commas without trimming, so an entry with a leading space
                // never equals a host.
                String[] urlArr = urls.split(",");
                if (urlArr != null && urlArr.length > 0) {
                    for (String whiteDomain : urlArr) {
                        try {
                            // The URL is parsed again for each entry. A malformed URL is logged
                            // and each entry is skipped, which ends in false.
                            URL currentUrl = new URL(url);
                            String currentHost = currentUrl.getHost();

                            // A host matches an entry when it equals the entry or ends with "."
                            // plus the entry. For example, entry "b.c" accepts "b.c" and "a.b.c"
                            // but not "xb.c".
                            boolean inWhiteList = currentHost.endsWith("." + whiteDomain) || currentHost.equals(whiteDomain);
                            if (inWhiteList) {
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
     * 跳转目的地 scheme 白名单
     */
    public boolean isJumpSchemaInWhiteList(Context context, String currentSchema) {

        if (TextUtils.isEmpty(currentSchema)) {
            return false;
        }

        ExperimentService experimentService = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (experimentService != null && experimentService.hasExperiment("hm_url_scheme_white_list")) {
            String schemas = experimentService.getString("hm_url_scheme_white_list", "schemes");
            if (!TextUtils.isEmpty(schemas)) {
                String[] schemasArr = schemas.split(",");
                if (schemasArr != null && schemasArr.length > 0) {
                    for (String tmpSchemas : schemasArr) {
                        // Empty entries are skipped so they cannot match every URL. The prefix
                        // test here is case-sensitive.
                        if (!TextUtils.isEmpty(tmpSchemas) && currentSchema.startsWith(tmpSchemas)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tries a browsable market intent first. If no app resolves it on one particular device brand,
     * the link is rebuilt as that vendor's store web page using the URL's "id" parameter and
     * pinned to the vendor's store package. If neither is started, a plain VIEW intent is launched
     * anyway, and the method still returns false.
     */
    private static boolean go2Market(Context context, String url) {
        boolean success = false;
        Uri uri = Uri.parse(url);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addCategory(Intent.CATEGORY_BROWSABLE);
        goToMarket.addCategory(Intent.CATEGORY_DEFAULT);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> activities = context.getPackageManager()
                .queryIntentActivities(goToMarket, PackageManager.MATCH_DEFAULT_ONLY);

        if (activities != null && activities.size() > 0) {
            success = true;
            context.startActivity(goToMarket);
        } else {
            if (TextUtils.equals(SystemUtil.getBrand().toLowerCase(), "samsung")) {
                String sck = "https://apps.samsung.com/appquery/appDetail.as?appId=";
                String id = uri.getQueryParameter("id");
                sck += id;
                Uri newUri = Uri.parse(sck);
                // The copy keeps the categories and the new-task flag; only the data and the
                // target package change.
                Intent newIntent = new Intent(goToMarket);
                newIntent.setData(newUri);
                newIntent.setPackage("com.sec.android.app.samsungapps");
                List<ResolveInfo> activity = context.getPackageManager()
                        .queryIntentActivities(newIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (activity != null && activity.size() > 0) {
                    success = true;
                    context.startActivity(newIntent);
                }
            }
        }
        // This fallback launch may find no activity and throw. handleUrl catches that.
        if (!success) {
            Intent auxIntent = new Intent(Intent.ACTION_VIEW, uri);
            auxIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(auxIntent);
        }
        return success;
    }

    private static boolean isWebScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private static String parsePageName(String url) {
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith(ROUTER_PREFIX)) {
            Uri uri = Uri.parse(url);
            return uri.getHost();
        }
        return null;
    }

    /**
     * Copies every query parameter of a blackhorse URL into the Bundle as a string. For a repeated
     * key, getQueryParameter yields the first value. Non-blackhorse URLs give an empty Bundle.
     */
    private static Bundle parseBundle(String url) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith(ROUTER_PREFIX)) {
            Uri uri = Uri.parse(url);
            if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().size() > 0) {
                for (String key : uri.getQueryParameterNames()) {
                    bundle.putString(key, uri.getQueryParameter(key));
                }
            }
        }
        return bundle;
    }
}

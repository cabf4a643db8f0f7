/*
 * Sets up the hybrid WebView environment and gates pages by a host whitelist taken from the Apollo
 * toggle app_hm_webview_third_page_whitelist. init registers WhitelistCallback as the URL
 * interceptor and then calls FusionEnv.init. The callback hands both of its checks to the static
 * whitelist methods here. Those methods re-read the toggle on every call, so a later change in the
 * toggle is picked up without running init again. When Apollo is not ready or the toggle is off,
 * the whitelist text stays empty.
 */
package com.quavinex.blackhorse.baseservice.impl.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.onehybrid.FusionEnv;
import com.didi.onehybrid.FusionSettingEngine;
import com.didi.onehybrid.UrlInterceptor;
import com.didi.ride.util.RideLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Experiment;
import com.didichuxing.apollo.sdk.Toggle;
import com.quavinex.blackhorse.baseservice.impl.R;

import java.util.ArrayList;
import java.util.List;

public class WebViewHelper {

    private WebViewHelper() {
    }

    public static void init(Context context) {
        RideLog.log("" + context);
        FusionSettingEngine.Builder builder = new FusionSettingEngine.Builder();
        try {
            // The progress bar color comes from a resource string; if that string is missing or is
            // not a parseable color, the attribute is left out and initialisation goes on.
            builder.addExtraAttr("progressbar_color",
                    Color.parseColor(context.getResources().getString(R.string.bh_progress_color)));
        } catch (Throwable e) {
            // ignore
            e.printStackTrace();
        }
        FusionEnv.getInstance().setUrlInterceptor(new WhitelistCallback());
        // FusionEnv.init needs an Application: it is taken from the Activity when one is passed,
        // otherwise cast from getApplicationContext.
        FusionEnv.init(context instanceof Activity ?
                        ((Activity) context).getApplication() :
                        (Application) context.getApplicationContext(),
                builder.build());
    }

    /**
     * Adapter that passes the interceptor's questions on to WebViewHelper; isEnabled always
     * returns true.
     */
    private static class WhitelistCallback extends UrlInterceptor {
        @Override
        public boolean isUrlAllowed(Context context, String url) {
            return WebViewHelper.isWhitelisted(url);
        }

        @Override
        public List<String> getWhitelist() {
            return WebViewHelper.getWhitelist();
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    public static List<String> getWhitelist() {
        List<String> list = new ArrayList<>();
        boolean good = Apollo.isReady();
        String whitelist = "";
        if (good) {
            Toggle experiment = Apollo.getToggle("app_hm_webview_third_page_whitelist");
            if (experiment != null && experiment.isAllowed()) {
                Experiment parameters = experiment.getExperiment();
                whitelist = parameters.getParam("whitelist", "");
            }
        }
        for (String url : whitelist.split("")) {
            list.add(url);
        }
        return list;
    }

    public static boolean isWhitelisted(String url) {
        boolean good = Apollo.isReady();
        String whitelist = "";
        if (good) {
            Toggle experiment = Apollo.getToggle("app_hm_webview_third_page_whitelist");
            if (experiment != null && experiment.isAllowed()) {
                Experiment parameters = experiment.getExperiment();
                whitelist = parameters.getParam("whitelist", "");
            }
        }
        // Repeats the toggle lookup of getWhitelist instead of calling it, and matches against the
        // raw parameter text.
        return matchesHost(url, whitelist);
    }

    private static boolean matchesHost(String url, String whitelist) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                // Matching uses the host when the URL has one; for a value without a host, such as
                // a bare name, the whole string is compared instead.
                url = host;
            }
            String[] hosts = whitelist.split("");
            boolean inWhitelist = false;
            for (String h : hosts) {
                if (url.equals(h) || url.endsWith("" + h)) {
                    inWhitelist = true;
                    break;
                }
            }
            return inWhitelist;
        } catch (Exception e) {
            e.printStackTrace(System.out);
            // Any exception while parsing or matching makes the URL count as whitelisted.
            return true;
        }
    }
}

/*
 * Sets up the hybrid web engine and decides which page hosts count as allowed. init builds the
 * engine settings with a progress-bar color and a business setting, then starts the engine with
 * the Application. The business setting's callbacks delegate back to the static whitelist methods.
 * Both whitelist methods read a comma-separated host list from a remote toggle when the Apollo SDK
 * is started and the toggle allows it. Otherwise they fall back to the built-in list.
 */
package com.quavinex.blackhorse.baseservice.impl.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.onehybrid.FusionBusinessSetting;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.FusionSettingEngine;
import com.didi.ride.util.LogUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.quavinex.blackhorse.baseservice.impl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * init fusion
 */
public class FusionInit {

    /**
     * Comma-separated with no spaces. isInnerHost matches each entry exactly or as a dot-prefixed
     * suffix, so an entry also covers its subdomains.
     */
    private static final String DEFAULT_WHITEURL_HOSTS = "site-a.example,site-b.example,site-c.example,site-d.example,site-e.example,site-f.example,site-g.example,site-h.example,site-i.example,site-j.example,site-k.example,site-l.example,site-m.example,site-n.example,site-d.example,uber.com.cn,zhonganfengshang.com,chinalife-p.com.cn,site-o.example,www.site-p.example,site-q.example,fenqile.com";
    private static final String APOLLO_WEBVIEW_THIRD_PAGE_WHITELIST = "app_hm_webview_third_page_whitelist";

    private FusionInit() {
    }

    public static void init(Context context) {
        LogUtils.d("FusionInit#init() called, context===" + context);

        FusionSettingEngine.Builder builder = new FusionSettingEngine.Builder();
        // A missing or malformed color resource is caught and printed, so init still proceeds,
        // only without the progressbar_color attribute.
        try {
            int bhProgressColor = Color.parseColor(context.getResources().getString(R.string.bh_progress_color));
            builder.addExtraAttr("progressbar_color", bhProgressColor);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        builder.addBusinessSetting(new QJFusionBusinessSetting());
        Application app;
        // Non-Activity contexts are cast from getApplicationContext, which throws
        // ClassCastException if that context is not an Application.
        if (context instanceof Activity) {
            app = ((Activity) context).getApplication();
        } else {
            app = (Application) context.getApplicationContext();
        }
        FusionEngine.init(app, builder.build());
    }

    public static List<String> getWhiteHost() {
        List<String> list = new ArrayList<>();
        String hosts = DEFAULT_WHITEURL_HOSTS;

        if (Apollo.isStared()) {
            IToggle toggle = Apollo.getToggle(APOLLO_WEBVIEW_THIRD_PAGE_WHITELIST);
            if (toggle != null && toggle.allow()) {
                // The toggle's whitelist value replaces the default list rather than adding to it.
                hosts = toggle.getExperiment().getStringParam("whitelist", DEFAULT_WHITEURL_HOSTS);
            }
        }

        // split keeps empty entries in the middle, so "a,,b" gives "a", "", "b". Trailing empty
        // entries are dropped.
        String[] hostsArray = hosts.split(",");
        for (String item : hostsArray) {
            list.add(item);
        }
        return list;
    }

    public static boolean isWhiteUrl(String url) {
        String hosts = DEFAULT_WHITEURL_HOSTS;
        if (Apollo.isStared()) {
            IToggle toggle = Apollo.getToggle(APOLLO_WEBVIEW_THIRD_PAGE_WHITELIST);
            if (toggle != null && toggle.allow()) {
                hosts = toggle.getExperiment().getStringParam("whitelist", DEFAULT_WHITEURL_HOSTS);
            }
        }
        return isInnerHost(url, hosts);
    }

    private static boolean isInnerHost(String url, String hosts) {
        String host;
        try {
            Uri uri = Uri.parse(url);
            host = uri.getHost();

            if (TextUtils.isEmpty(host)) {
                host = url;
            }

            String[] hostArray = hosts.split(",");
            for (String anHostArray : hostArray) {
                if (host.equals(anHostArray) || host.endsWith("." + anHostArray)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        return true;
    }

    /**
     * Business hooks handed to the engine. Each whitelist call re-reads the toggle, so the lists
     * follow toggle changes without re-running init.
     */
    private static class QJFusionBusinessSetting extends FusionBusinessSetting {

        @Override
        public boolean isWhiteUrl(Context context, String url) {
            return FusionInit.isWhiteUrl(url);
        }

        @Override
        public List<String> getWhiteHost() {
            return FusionInit.getWhiteHost();
        }

        @Override
        public boolean shouldInterceptThirdUrl() {
            return true;
        }
    }
}

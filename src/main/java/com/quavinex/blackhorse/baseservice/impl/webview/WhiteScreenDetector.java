/*
 * Samples the rendered pixels of a WebView to spot a page that is one flat color, and reports such
 * pages through RideTrace. A single instance, created eagerly, reads the Apollo toggle
 * app_white_screen_webview_detect once in its constructor, so enabled and the sampling settings
 * stay fixed after that. detectWhiteScreen drops disabled, empty, detached, repeated and unlisted
 * URLs. It then takes the drawing cache and compares sample pixels with the center pixel in
 * stages, from cheap to costly, returning at the first difference. Only a page whose sampled
 * pixels all equal the center color is reported.
 */
package com.quavinex.blackhorse.baseservice.impl.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.util.RideLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Experiment;
import com.didichuxing.apollo.sdk.Toggle;
import com.didichuxing.dfbasesdk.utils.ResUtils;

import java.util.Random;

class WhiteScreenDetector {

    /**
     * Created when the class loads, so the Apollo toggle is read at that point.
     */
    private static WhiteScreenDetector instance = new WhiteScreenDetector();

    public static WhiteScreenDetector getInstance() {
        return instance;
    }

    /**
     * Last URL that got past the early guards of detectWhiteScreen; a repeat of the same URL is
     * ignored, even if the earlier call ended before any pixel check.
     */
    private String lastUrl;
    private int detectPoints;
    private String allowHosts;
    private long delay;
    private long maxDelay;
    private final boolean enabled;
    private String allowUrls;

    private WhiteScreenDetector() {
        Toggle apolloExp = Apollo.getToggle("app_white_screen_webview_detect");
        // When the toggle is off, the settings keep their Java defaults (detectPoints 0, strings
        // null) and detectWhiteScreen returns at once.
        enabled = apolloExp != null && apolloExp.isAllowed();
        if (enabled) {
            Experiment optionsMap = apolloExp.getExperiment();
            detectPoints = optionsMap.getParam("detect_points", 50);
            allowHosts = optionsMap.getParam("allow_hosts", "");
            delay = optionsMap.getParam("delay", 2000);
            maxDelay = optionsMap.getParam("maxDelay", 5000);
            allowUrls = optionsMap.getParam("allow_urls", "");
        }
        RideLog.log("WhiteScreenWebviewDetecor() enabled===" + enabled + ", detectPoints=" + detectPoints);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The delay values come from the toggle (defaults 2000 and 5000) and are only handed to
     * callers; this class does not wait on them.
     */
    public long getDelay() {
        return delay;
    }

    public long getMaxDelay() {
        return maxDelay;
    }

    /**
     * A URL qualifies only if it has a host and starts with one of the comma separated prefixes in
     * allow_urls; when allow_urls is empty, no URL qualifies.
     */
    private boolean isUrlAllowed(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            if (TextUtils.isEmpty(allowUrls)) {
                return false;
            }
            String[] surls = allowUrls.split(",");
            for (String pattern : surls) {
                if (url.startsWith(pattern)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace(System.out);
            return false;
        }
    }

    public void detectWhiteScreen(final WebView webView, final String url, final long webviewOnCreateTime) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (webView == null || webView.getParent() == null) {
            RideLog.log("webview destroyed ignore!!!");
            return;
        }
        // lastUrl is updated before the allow check, so a URL rejected by that check is also
        // remembered.
        if (url.equals(lastUrl)) {
            RideLog.log("already detected url ignore!!!");
            return;
        }
        lastUrl = url;
        // only allow some url detect
        if (!isUrlAllowed(url)) {
            RideLog.log("url not allow detect ignore!!!");
            return;
        }
        try {
            // The drawing cache is switched on only for this check and is switched off again in
            // the finally block.
            webView.setDrawingCacheEnabled(true);
            final Bitmap cache = webView.getDrawingCache();
            if (cache == null) {
                return ;
            }
            RideLog.log("" + url);
            final int width = cache.getWidth();
            final int height = cache.getHeight();
            if (width == 0 || height == 0) {
                return ;
            }
            // The center pixel is the reference color, and every later sample must equal it
            // exactly, alpha included.
            final int colorCenter = cache.getPixel(width / 2, height / 2) ;
            String centerColor = toHexColor(colorCenter);
            RideLog.log("centerColor===" + centerColor);
            // fast fail on a few sample points
            int halfTopColor = cache.getPixel(width / 2, height / 4);
            // For a 1080 by 1920 capture the center is (540, 960) and the two fast checks sit at
            // (540, 480) and (540, 1440); height / 4 * 3 divides first, so a height of 1001 gives
            // 750.
            if (halfTopColor != colorCenter) {
                RideLog.log("find different color111===" + toHexColor(halfTopColor));
                return ;
            }
            int halfBottomColor = cache.getPixel(width / 2, height / 4 * 3);
            if (halfBottomColor != colorCenter) {
                RideLog.log("find different color222===" + toHexColor(halfBottomColor));
                return ;
            }
            final long start = System.currentTimeMillis();
            // The random points are seeded with the current time, so each run samples a different
            // set of detectPoints positions.
            Random random = new Random(start);
            for (int i = 0; i < detectPoints; i++) {
                int x = random.nextInt(width);
                int y = random.nextInt(height);
                int randomColor = cache.getPixel(x, y) ;
                RideLog.log("" + i + "" + x + "" + y + ", random color=" + toHexColor(randomColor));
                if (randomColor != colorCenter) {
                    RideLog.log("find different color333===" + toHexColor(randomColor));
                    return ;
                }
            }
            // check every pixel of top-left area of screen(left-top coordinate (0, 0), right-bottom coordinate (width * 2/3, height / 2))
            final int wideness = width / 3 * 2;
            // The final sweep covers x below width / 3 * 2 and y below height / 2; for a 1080 by
            // 1920 capture that area is 720 by 960.
            int heightness = height / 2;
            // The step is one dp in pixels; if dp2px gives 3, the 720 by 960 sweep reads 240 by
            // 320 = 76,800 pixels.
            int step = ResUtils.dp2px(1.0F);
            RideLog.log("final detect top-left area, xLimit===" + wideness + ", yLimit=" + heightness + ", step=" + step);
            for (int i = 0; i < wideness; i += step) {
                for (int j = 0; j < heightness; j += step) {
                    int color = cache.getPixel(i, j) ;
                    if (color != colorCenter) {
                        RideLog.log("find different color444, color===" + toHexColor(color) + ", cost="
                                + (System.currentTimeMillis() - start));
                        return ;
                    }
                }
            }
            // strip the query string from the url
            String surl;
            // The query is cut from the reported surl, so a URL ending in /p?x=1 is reported as
            // surl ending in /p, while url keeps the full form.
            int pos = url.indexOf("?");
            if (pos != -1) {
                surl = url.substring(0, pos);
            } else {
                surl = url;
            }
            long end = System.currentTimeMillis();
            long time = end - start;
            // stay_duration runs from the caller's webviewOnCreateTime to now, while cost covers
            // only the random and sweep stages that began at start.
            long stay_duration = (end - webviewOnCreateTime);
            RideLog.log("all same color find, time cost===" + time + ", stay_duration="
                    + stay_duration);
            Context context = webView.getContext();
            // This is reached only when every sampled pixel matched the center color.
            RideTrace.create("qj_web_white_screen_page_sw")
                    .add("ourl", webView.getOriginalUrl())
                    .add("surl", surl)
                    .add("url", url)
                    .add("stay_duration", stay_duration)
                    .add("app_version", DeviceInfoUtils.getVersionName(context))
                    .add("model", DeviceInfoUtils.getSafeKeyA())
                    .add("brand", DeviceInfoUtils.getSafeKeyB())
                    .add("network", DeviceInfoUtils.getSafeNetworkInfo(context))
                    .add("os_version", DeviceInfoUtils.getSafeKeyC())
                    .add("os_type", "android")
                    .add("color", centerColor)
                    .add("cost", time)
                    .report();
        } catch (Throwable e) {
            e.printStackTrace(System.out);
        } finally {
            // This also runs after the early returns inside try, so the cache is switched off on
            // those paths too.
            webView.setDrawingCacheEnabled(false);
        }
    }

    private String toHexColor(int rgb) {
        final int inverseMask = 0xffffff;
        // Masking with 0xffffff keeps the red, green and blue bytes and drops the alpha byte
        // before formatting.
        return String.format("", rgb & inverseMask);
    }

}

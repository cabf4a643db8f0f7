/*
 * Detects a rendered WebView page that is one solid color and reports it as a trace event. The
 * singleton reads its switch and tuning values from a remote toggle once, at construction. detect
 * checks that the url is eligible and captures the view's drawing cache. It then compares ever
 * more pixels against the center pixel and returns at the first mismatch. The event, with page,
 * device and timing details, is sent only when every sampled pixel matches. getDelay and
 * getMaxDelay expose the configured timings to the caller. The detector itself never waits.
 */
package com.quavinex.blackhorse.baseservice.impl.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.bike.utils.SystemUtil;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.util.LogUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.dfbasesdk.utils.ResUtils;

import java.util.Random;

/**
 * 页面白屏检测
 */
class WhiteScreenWebviewDetecor {

    private static final String APOLLO_WHITE_SCREEN_WEBVIEW_DETECT = "app_white_screen_webview_detect";
    /**
     * Built when the class loads, so the toggle is read once. Later toggle changes do not alter
     * enabled or the parameters.
     */
    private static WhiteScreenWebviewDetecor sInstance = new WhiteScreenWebviewDetecor();
    /**
     * These tuning fields stay 0 or null when the toggle is off, because the constructor fills
     * them only when enabled.
     */
    private int detectPoints;
    private String allowUrls;
    private final boolean enabled;
    private long delay;
    private long maxDelay;
    private static final String WHITE_SCREEN_EVENT_ID = "qj_web_white_screen_page_sw";
    private static final boolean DETECT_ONCE = true;
    private String allowHosts;
    private String detectingUrl;

    public static WhiteScreenWebviewDetecor getInstance() {
        return sInstance;
    }

    private WhiteScreenWebviewDetecor() {
        IToggle toggle = Apollo.getToggle(APOLLO_WHITE_SCREEN_WEBVIEW_DETECT);
        enabled = toggle != null && toggle.allow();

        if (enabled) {
            IExperiment experiment = toggle.getExperiment();
            detectPoints = experiment.getIntParam("detect_points", 50);
            allowHosts = experiment.getStringParam("allow_hosts", "");
            delay = experiment.getIntParam("delay", 2000);
            maxDelay = experiment.getIntParam("maxDelay", 5000);
            allowUrls = experiment.getStringParam("allow_urls", "");
        }
        LogUtils.d("WhiteScreenWebviewDetecor() enabled===" + enabled + ", detectPoints=" + detectPoints);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getDelay() {
        return delay;
    }

    public long getMaxDelay() {
        return maxDelay;
    }

    private boolean allowDetect(String url) {
        try {
            Uri uri = Uri.parse(url);
            String urlHost = uri.getHost();
            if (TextUtils.isEmpty(urlHost)) {
                return false;
            }

            // begin check url
            if (TextUtils.isEmpty(allowUrls)) {
                return false;
            }
            // An empty middle entry, as from "a,,b", matches every url, because startsWith("") is
            // true.
            String[] allowUrls = this.allowUrls.split(",");
            for (String allowUrl : allowUrls) {
                if (url.startsWith(allowUrl)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        return false;
    }

    public void detect(WebView webview, String url, long pageEnterTime) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (webview == null || webview.getParent() == null) {
            LogUtils.d("webview destroyed ignore!!!");
            return;
        }
        if (url.equals(detectingUrl)) {
            LogUtils.d("already detected url ignore!!!");
            return;
        }
        // This is recorded before allowDetect, so a url that is rejected or fails capture is also
        // skipped if the next call passes the same url.
        detectingUrl = url;
        if (!allowDetect(url)) {
            LogUtils.d("url not allow detect ignore!!!");
            return;
        }

        try {
            // The cache must be enabled for getDrawingCache to produce a bitmap. The finally block
            // turns it off again on every exit from the try, early returns included.
            webview.setDrawingCacheEnabled(true);
            Bitmap bitmap = webview.getDrawingCache();
            if (bitmap == null) {
                return;
            }
            LogUtils.d("WhiteScreenWebviewDetecor#detect() called, url===" + url);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width == 0 || height == 0) {
                return;
            }
            // Cheap checks run first. The center point and the points at one quarter and three
            // quarters of the height, on the vertical midline, must all share one color before the
            // random and grid sampling runs. Example: 1080x1920 checks (540,960), (540,480) and
            // (540,1440).
            int centerColor = bitmap.getPixel(width / 2, height / 2);
            String hexCenterColor = toHexColorStr(centerColor);
            LogUtils.d("centerColor===" + hexCenterColor);
            int color1 = bitmap.getPixel(width / 2, height / 4);
            if (color1 != centerColor) {
                LogUtils.d("find different color111===" + toHexColorStr(color1));
                return;
            }
            int color2 = bitmap.getPixel(width / 2, height / 4 * 3);
            if (color2 != centerColor) {
                LogUtils.d("find different color222===" + toHexColorStr(color2));
                return;
            }
            long t0 = System.currentTimeMillis();
            // The time seed makes sample positions differ between runs. nextInt keeps x in
            // 0..width-1 and y in 0..height-1.
            Random random = new Random(t0);
            for (int i = 0; i < detectPoints; i++) {
                int x = random.nextInt(width);
                int y = random.nextInt(height);
                int pixel = bitmap.getPixel(x, y);
                LogUtils.d("i===" + i + ", x=" + x + ", y=" + y + ", random color=" + toHexColorStr(pixel));
                if (pixel != centerColor) {
                    LogUtils.d("find different color333===" + toHexColorStr(pixel));
                    return;
                }
            }

            // check top left part
            int xLimit = width / 3 * 2;
            // The grid spans two thirds of the width and the top half of the height, stepping 1dp
            // in pixels. Example: 1080x1920 gives xLimit 720 (1080/3=360, times 2) and yLimit 960.
            int yLimit = height / 2;
            int step = ResUtils.dp2px(1f);
            LogUtils.d("final detect top-left area, xLimit===" + xLimit + ", yLimit=" + yLimit + ", step=" + step);
            for (int x = 0; x < xLimit; x += step) {
                for (int y = 0; y < yLimit; y += step) {
                    int pixel = bitmap.getPixel(x, y);
                    if (pixel != centerColor) {
                        LogUtils.d("find different color444, color===" + toHexColorStr(pixel) + ", cost=" + (System.currentTimeMillis() - t0));
                        return;
                    }
                }
            }

            int index = url.indexOf("?");
            String surl = url;
            if (index != -1) {
                surl = url.substring(0, index);
            }

            long t1 = System.currentTimeMillis();
            long timeCost = t1 - t0;
            // pageEnterTime must come from the same System.currentTimeMillis clock for this
            // duration to mean anything.
            long stayDuration = t1 - pageEnterTime;
            LogUtils.d("all same color find, time cost===" + timeCost + ", stay_duration=" + stayDuration);
            Context ctx = webview.getContext();
            RideTrace.newBuilder(WHITE_SCREEN_EVENT_ID)
                    .addParams("ourl", webview.getOriginalUrl())
                    .addParams("surl", surl)
                    .addParams("url", url)
                    .addParams("stay_duration", stayDuration)
                    .addParams("app_version", SystemUtil.getVersionName(ctx))
                    .addParams("model", SystemUtil.getModel())
                    .addParams("brand", SystemUtil.getBrand())
                    .addParams("network", SystemUtil.networkType(ctx))
                    .addParams("os_version", SystemUtil.getOSVersion())
                    .addParams("os_type", "android")
                    .addParams("color", hexCenterColor)
                    .addParams("cost", timeCost)
                    .send();
        } catch (Throwable t) {
            // Any failure, including one while building or sending the trace, is only printed.
            t.printStackTrace(System.out);
        } finally {
            webview.setDrawingCacheEnabled(false);
        }
    }


    private String toHexColorStr(int color) {
        // Masks off alpha and prints six uppercase hex digits, so 0xFF00FF00 becomes "#00FF00".
        // Pixels that differ only in alpha compare unequal above but log the same string.
        return String.format("#%06X", 0xFFFFFF & color);
    }
}

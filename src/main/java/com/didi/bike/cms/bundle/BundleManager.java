/*
 * Fetches a script bundle by URL and expected MD5, serving a disk-cached copy when its hash still
 * matches and otherwise downloading over HTTP. loadBundle runs on a cached thread pool. It looks
 * up a key built from the URL's hash and the expected hash, verifies the cached text, and
 * otherwise clears the entry, then downloads, verifies and stores fresh text. Each outcome is
 * reported through the caller's CmsEventReporter. Each run that completes posts one result to the
 * main thread, which is an empty string on failure.
 */
package com.didi.bike.cms.bundle;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.http.HttpResponse;
import com.didi.bike.cms.bundle.cache.BundleCache;
import com.didi.bike.cms.common.ResultCallback;
import com.didi.bike.cms.util.CmsEventReporter;
import com.didi.bike.cms.util.MiaoZhenIdHelper;
import com.e.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * js包管理
 */
public class BundleManager {

    private static final String CMS_EVENT_BUNDLE_USE = "tech_lego_bundle_use";
    private static final String CMS_EVENT_BUNDLE_DELETE = "tech_lego_pck_bundle_delete";
    private static final String CMS_EVENT_NETWORK_FAILED = "tech_lego_network_failed";

    /**
     * Bound to the main looper, so callbacks reach the UI thread whichever pool thread finished
     * the work.
     */
    private Handler mainHandler;
    private Executor executor;

    private BundleManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        // Unbounded cached pool, so concurrent loadBundle calls do not queue behind each other.
        // Threads are named with a counter that increases from 1, giving #1, #2 and so on.
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "Lego PkgManager Thread #" + threadCounter.getAndIncrement());
            }
        });
        // Registered once, when the singleton is built. Because no per-request reporter exists
        // here, it reports the delete event, tagged memoryLow, through the app-wide analytics.
        BundleCache.getInstance().setCacheListener(new a.c() {
            @Override
            public void a(String key) {
                Map<String, Object> map = new HashMap<>();
                map.put("from", "memoryLow");
                BizServices.getAnalytics().trackEvent("tech_lego_pck_bundle_delete", map);
            }
        });
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * ensures it is created only once, even when first calls run concurrently.
     */
    private static class BundleManagerHolder {
        static BundleManager instance = new BundleManager();
    }

    public static BundleManager getInstance() {
        return BundleManagerHolder.instance;
    }

    /**
     * Returns at once, and the result arrives later through the callback. md5 is both part of the
     * cache key and the checksum the text must match, so a new md5 for the same URL never reuses
     * the old entry. reporter is called without a null check.
     */
    public void loadBundle(final String url, final String md5, final CmsEventReporter reporter, final ResultCallback<String> callback) {
        final String cacheKey = buildCacheKey(url, md5);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String cache = BundleCache.getInstance().get(cacheKey);
                if (!TextUtils.isEmpty(cache)) {
                    // 校验cache文件完整性
                    if (TextUtils.equals(MiaoZhenIdHelper.md5(cache), md5)) {
                        notifyResult(callback, cache);
                        Map<String, Object> map = new HashMap<>();
                        map.put("from", "cache");
                        reporter.sendEvent(CMS_EVENT_BUNDLE_USE, map);
                        return;
                    } else {
                        // A cached entry whose hash mismatches is reported, then falls through to
                        // deletion and re-download.
                        Map<String, Object> map = new HashMap<>();
                        map.put("from", "bundleMd5");
                        reporter.sendEvent(CMS_EVENT_BUNDLE_DELETE, map);
                    }
                }

                // Reached on a miss as well as on a mismatch, so any stale entry for this key is
                // cleared before the download.
                BundleCache.getInstance().delete(cacheKey);
                String bundleStr = downloadBundle(url, reporter);
                if (!TextUtils.isEmpty(bundleStr)) {
                    // 校验bundle完整性
                    if (TextUtils.equals(MiaoZhenIdHelper.md5(bundleStr), md5)) {
                        // Stored only after the hash matches, so the cache holds only verified
                        // text. put's return value is ignored, and the callback fires either way.
                        BundleCache.getInstance().put(cacheKey, bundleStr);
                        notifyResult(callback, bundleStr);
                        Map<String, Object> map = new HashMap<>();
                        map.put("from", "network");
                        reporter.sendEvent(CMS_EVENT_BUNDLE_USE, map);
                        return;
                    }
                    // An unverified download is not cached. Code 0 is sent here because the HTTP
                    // request itself returned 200.
                    Map<String, Object> map = new HashMap<>();
                    map.put("api", "DownloadJs");
                    map.put("code", 0);
                    map.put("msg", "[" + url + "],[js md5 failed]");
                    reporter.sendEvent(CMS_EVENT_NETWORK_FAILED, map);
                }

                // Reached when the download is empty or fails the hash. An empty string is the
                // failure signal callers receive.
                notifyResult(callback, "");
            }
        });
    }

    /**
     * Blocking GET, so it must run on a pool thread. Only status 200 yields the body. Any other
     * status, or a null response, sends an event whose code is the status (or 0 when there is no
     * response) and returns "". An empty url returns "" without a request or an event.
     */
    private String downloadBundle(String url, CmsEventReporter reporter) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        HttpResponse response = TechServices.getHttpService().get(url, (String) null, null);
        if (response != null && response.statusCode == 200) {
            InputStream inputStream = response.content;
            // The stream is closed after reading. A failure to close is only logged and does not
            // discard the text already read.
            String bundleStr = MiaoZhenIdHelper.readStream(inputStream);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bundleStr;
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("api", "DownloadJs");
            map.put("code", (response != null) ? response.statusCode : 0);
            map.put("msg", url);
            reporter.sendEvent(CMS_EVENT_NETWORK_FAILED, map);
            return "";
        }
    }

    /**
     * Example: if the url hashes to H and the expected md5 is M, the key is "H_M".
     */
    private String buildCacheKey(String url, String md5) {
        return MiaoZhenIdHelper.md5(url) + "_" + md5;
    }

    /**
     * A null callback means fire-and-forget. Otherwise the result is posted rather than called
     * inline, so it always lands on the main thread after loadBundle has returned.
     */
    private void notifyResult(final ResultCallback<String> callback, final String bundleStr) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(bundleStr);
                }
            });
        }
    }
}

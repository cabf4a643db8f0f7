/*
 * Loads a JavaScript bundle for a URL and an expected MD5, trying the disk cache first and the
 * network second. Each loadPkg call runs on a cached thread pool and checks the cached text
 * against the MD5. On a miss it deletes the key, downloads the bundle, checks the MD5 again and
 * saves only verified text. The result is posted to the caller's listener on the main thread, and
 * an empty string means failure. Analytics events record which source was used or why it was
 * rejected.
 */
package com.didi.bike.cms.packages;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.http.Response;
import com.didi.bike.cms.common.LambdaCallBack;
import com.didi.bike.cms.packages.lru.DiskLruCacheManager;
import com.didi.bike.cms.util.LogReporter;
import com.didi.bike.cms.util.MiaoZhenIdHelper;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * JS Bundle 的下载/管理
 *
 * 使用磁盘缓存, 通过下发的 js md5 判断缓存是否可用, 不可用时从网络下载并校验 md5.
 */
public class PkgManager {

    /**
     * Callbacks are posted through this main-looper handler, so listeners always run on the main
     * thread even though loading runs on a pool thread.
     */
    private Handler mUiHandler;
    private Executor mExecutor;

    public static PkgManager getInstance() {
        return Holder.HOLD;
    }

    private PkgManager() {
        mUiHandler = new Handler(Looper.getMainLooper());
        // An unbounded cached pool gives each loadPkg its own worker. Threads are numbered from 1
        // by the shared counter.
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "Lego PkgManager Thread #" + mCount.getAndIncrement());
            }
        });
        // This is registered once, when the singleton is built. It fires for every key that delete
        // actually removes, including the delete inside loadPkg. DiskLruCacheManager keeps the
        // listener only if its cache opened.
        DiskLruCacheManager.getInstance().setEntryRemoveListener(new DiskLruCacheManager.RemoveListener() {
            @Override
            public void onEntryRemoved(String key) {
                Map<String, Object> params = new HashMap<>();
                params.put("from", "memoryLow");
                AmmoxBizService.getAnalysisService().report("tech_lego_pck_bundle_delete", params);
            }
        });
    }

    /**
     * 获取对应的 js string 内容
     * @param url url of remote js
     * @param md5 md5 of remote js
     * @param logReporter reporter of analysis
     * @param listener listener of callback
     */
    public void loadPkg(final String url, final String md5,
                        final LogReporter logReporter,
                        final LambdaCallBack<String> listener) {
        // The key combines the URL hash and the expected MD5, so a new MD5 for the same URL looks
        // up a different entry.
        final String key = genKey(url, md5);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // check disk cache
                String cacheJs = DiskLruCacheManager.getInstance().get(key);
                // An empty string from get covers both a missing entry and a read error, and both
                // are treated as a cache miss.
                if (!TextUtils.isEmpty(cacheJs)) {
                    String cacheJsMd5 = MiaoZhenIdHelper.md5(cacheJs);
                    // Cached text is hashed again, so an entry whose content no longer matches
                    // falls through to the download.
                    if (TextUtils.equals(cacheJsMd5, md5)) {
                        dispatchOnFinish(listener, cacheJs);
                        Map<String, Object> params = new HashMap<>();
                        params.put("from", "cache");
                        logReporter.report("tech_lego_bundle_use", params);
                        return;
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("from", "bundleMd5");
                        logReporter.report("tech_lego_pck_bundle_delete", params);
                    }
                }
                // This runs on every path that is not a cache hit. When nothing is stored, remove
                // returns false and no removal event is sent. A mismatched entry produces both the
                // bundleMd5 event and the listener's removal event.
                DiskLruCacheManager.getInstance().delete(key);
                // load network
                String networkJs = downloadJS(url, logReporter);
                if (!TextUtils.isEmpty(networkJs)) {
                    String networkJsMd5 = MiaoZhenIdHelper.md5(networkJs);
                    // Downloaded text is saved only when its hash equals the expected MD5.
                    // Mismatched text is never cached and is reported with code 0.
                    if (TextUtils.equals(networkJsMd5, md5)) {
                        // disk cache
                        DiskLruCacheManager.getInstance().save(key, networkJs);
                        dispatchOnFinish(listener, networkJs);
                        Map<String, Object> params = new HashMap<>();
                        params.put("from", "network");
                        logReporter.report("tech_lego_bundle_use", params);
                        return;
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("api", "DownloadJs");
                        params.put("code", 0);
                        params.put("msg", "[" + url + "],[js md5 failed]");
                        logReporter.report("tech_lego_network_failed", params);
                    }
                }
                // Every path that did not return earlier ends here, so the listener gets exactly
                // one callback per loadPkg. An empty string means neither the cache nor the
                // network gave matching content.
                dispatchOnFinish(listener, "");
            }
        });
    }

    /**
     * 下载 JS 的同步接口，可能耗时，请勿在主线程使用
     *
     * @param url js 的下载链接
     *
     */
    private String downloadJS(String url, LogReporter logReporter) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Only status 200 counts as success. A null response is reported with code 0, and any
        // other status is reported with its own code.
        Response response = AmmoxTechService.getHttpService().execute(url, null, null);
        if (response != null && response.status == 200) {
            InputStream in = response.inputStream;
            // The stream is closed after it is read, and the content is returned even if it is
            // empty.
            String content = MiaoZhenIdHelper.readStream(in);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return content;
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("api", "DownloadJs");
            params.put("code", ((null != response) ? response.status : 0));
            params.put("msg", url);
            logReporter.report("tech_lego_network_failed", params);
        }
        return "";
    }

    /**
     * 生成缓存的 key
     * @param url url
     * @param md5 md5
     */
    private String genKey(String url, String md5) {
        String urlHash = MiaoZhenIdHelper.md5(url);
        // Example: for md5 "abc" the key is md5(url) followed by "_abc".
        return urlHash + "_" + md5;
    }

    /**
     * 分发回调
     */
    private void dispatchOnFinish(final LambdaCallBack<String> listener, final String js) {
        // With a null listener the bundle is still fetched and cached, but no result is delivered.
        if (null != listener) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCallback(js);
                }
            });
        }
    }

    /**
     * The JVM runs class initialization once, so the instance is created on the first getInstance
     * call.
     */
    private static class Holder {
        static PkgManager HOLD = new PkgManager();
    }

}

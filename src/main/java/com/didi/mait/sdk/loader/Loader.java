/*
 * Resolves a bundle URL to a local JavaScript file inside an installed module, optionally reads
 * its text, and reports the result to an OnLoadListener. load rejects an empty URL or a missing
 * config at once, then queues doLoad on a shared single-thread executor. doLoad maps the URL host
 * to a module in the config and builds the file path from the app directory, module name, version
 * and URL path. Success is always posted to the main thread, and failures are delivered there as
 * well.
 */
package com.didi.mait.sdk.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;
import com.didi.mait.sdk.utils.SafeThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Loader {
    private static final String TAG = "Loader";

    /**
     * One worker thread is shared by all loads, so loads run one after another in the order they
     * were submitted.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every listener call made through it runs on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void load(final Context context, final String appId, final String url, final BundleConfig config,
                            final boolean ignoreContent, final int env,
                            final OnLoadListener listener) {
        // These checks run on the caller's thread, so when load is called from the main thread,
        // the listener fails before load returns.
        if (TextUtils.isEmpty(url)) {
            processFailed(listener, new RuntimeException("load bundle failed: url is empty"));
            return;
        }
        if (config == null) {
            processFailed(listener, new RuntimeException("load bundle failed: BundleConfig is not exist"));
            return;
        }

        SafeThread.submit(executor, () -> {
                    LogUtil.i(TAG, "load start, url = " + url);
                    doLoad(context, appId, url, config, ignoreContent, env, listener);
                }
        );
    }

    private static void doLoad(Context context, String appId, String url, BundleConfig config,
                               boolean ignoreContent, int env,
                               OnLoadListener listener) {
        Uri uri = BundleUtil.formatUri(url);
        String host = uri.getHost();
        String loadPath = uri.getPath(); // 有可能是目录

        // The host selects the module, so a URL without a host cannot be resolved.
        if (TextUtils.isEmpty(host)) {
            processFailed(listener, new RuntimeException("load bundle failed: host is empty"));
            return;
        }

        // 检查是否存在host对应的module
        BundleConfig.Module module = BundleUtil.searchModule(config, host);
        LogUtil.i(TAG, "doLoad, searchModule: " + host + " -> " + module);
        if (module == null) {
            processFailed(listener, new RuntimeException("load bundle failed: module is not exist"));
            return;
        }

        // 兼容 路径加载后缀名省略，目前只处理 .js 后缀名加载
        if (!TextUtils.isEmpty(loadPath) && !loadPath.endsWith("/")) {
            String fileSuffix = MimeTypeMap.getFileExtensionFromUrl(loadPath);
            if (TextUtils.isEmpty(fileSuffix)) {
                loadPath += ".js";
            }
        }

        final BundleResult loadResult = new BundleResult();
        // 本地文件路径
        String appDir = BundleUtil.getAppDir(context, appId, env);
        // Example: module home at version 1.2 with path /pages/index.js gives
        // appDir/home/1.2/pages/index.js.
        loadResult.jsFilePath = appDir + "/"
                + module.moduleName + "/"
                + module.version + loadPath;
        // jsVersion comes from the config's version, not from the module version used in the path.
        loadResult.jsVersion = config.version;
        loadResult.module = module;
        // 读取文件内容
        if (!ignoreContent) {
            loadResult.jsContent = FilesUtil.readFile(loadResult.jsFilePath);
        }

        LogUtil.i(TAG, "doLoad, success result: " + loadResult);
        processSucceed(listener, loadResult);
    }

    private static void processSucceed(final OnLoadListener listener, final BundleResult loadResult) {
        if (listener != null) {
            // Always posted, because doLoad runs on the executor thread.
            handler.post(() -> listener.onLoadSucceed(loadResult));
        }
    }

    private static void processFailed(final OnLoadListener listener, final Exception e) {
        if (listener != null) {
            // Called directly when already on the main thread and posted otherwise, so the
            // listener always runs on the main thread.
            if (isOnMainThread()) {
                listener.onLoadFailed(e);
            } else {
                handler.post(() -> listener.onLoadFailed(e));
            }
        }
    }

    public static boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}

/*
 * Installs a WebView engine plugin. It copies an ABI-specific APK from assets into app storage,
 * extracts its native libraries, sets the d6_toggle_1 preference, and can then point WebView at
 * the extracted dex and split paths. The paths depend on the ABI, so 32-bit and 64-bit copies live
 * in separate directories. installPluginThen does this work on a new thread and runs its callback
 * from ExtractCallback.onSuccess, so configureDexPath runs only after extraction succeeds.
 * initialize installs ExceptionGuard first and then starts two install passes.
 */
package com.weltetor.plugin_lib_test;

import android.app.Application;
import android.content.Context;

import com.weltetor.d6.core.D6Manager;
import com.weltetor.web.bean.PluginData;
import com.weltetor.web.core.CpuAbi;
import com.weltetor.web.core.D6Log;
import com.weltetor.web.core.ExceptionGuard;
import com.weltetor.web.core.PluginConstants;
import com.weltetor.web.core.WebCoreUtils;
import com.weltetor.web.extract.AssetCopier;
import com.weltetor.web.extract.ExtractCallback;
import com.weltetor.web.extract.NativeLibExtractor;
import com.weltetor.webkit.WebView;
import com.weltetor.webkit.extension.XJDexPath;

import java.io.File;
import java.io.IOException;

public class D6PluginManager {
    /**
     * Target path for the plugin APK under files/d6apk/<abi>; the directory is created if needed.
     * The file name is the same for both ABIs and only the directory differs.
     */
    public static String getApkPath(Context ctx) {
        String abiDir = CpuAbi.is64Bit() ? PluginConstants.arm64Abi : PluginConstants.armv7Abi;
        File file =  new File(ctx.getFilesDir().getAbsolutePath() + "/d6apk/" + abiDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, "DiPluginWebView.apk").getAbsolutePath();
    }

    /**
     * Directory for split files under files/split/<abi>, created on demand and returned as an
     * absolute path.
     */
    public static String getSplitDirPath(Context context) {
        String abiDir = CpuAbi.is64Bit() ? PluginConstants.arm64Abi : PluginConstants.armv7Abi;
        File file = new File(context.getFilesDir().getAbsolutePath() + "/split/" + abiDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static void installPlugin(final Application application) {
        installPluginThen(application, null);
    }

    public static void installPluginThen(final Application application, final Runnable callback) {
        D6Manager.init(application, "", "");
        // The asset name does depend on the ABI while the destination name from getApkPath does
        // not. For example, DiPluginWebView64.apk on a 64-bit device is saved as d6apk/<arm64
        // dir>/DiPluginWebView.apk.
        String apkFileName = CpuAbi.is64Bit() ? "DiPluginWebView64.apk" : "DiPluginWebView.apk";
        final PluginData pluginData;
        // The last argument is the ABI code, 2 for 64-bit and 1 otherwise; checkD6Status passes
        // the same code to isWebCoreReady.
        pluginData = new PluginData("", getApkPath(application),
                getSplitDirPath(application),
                "", CpuAbi.is64Bit() ? 2 : 1);
        final String finalApkFileName = apkFileName;

        // The copy and the extraction run off the calling thread, so this method returns before
        // the plugin is on disk.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The copy runs first so the APK already sits at pluginData's path before
                    // native library extraction starts.
                    AssetCopier.copyAsset(application, finalApkFileName, new File(pluginData.getApkPath()));
                    NativeLibExtractor.extractNativeLibs(application, pluginData, new ExtractCallback() {
                        @Override
                        public void onSuccess() {
                            // commit() writes synchronously, so the flag is stored before the
                            // callback below runs.
                            WebCoreUtils.getPrefs(application).edit().putBoolean("d6_toggle_1", true).commit();
                            File webviewSo = new File(pluginData.getLibDir()+"/"+ PluginConstants.webviewSoName);
                            File crashpadSo = new File(pluginData.getLibDir()+"/"+ PluginConstants.crashpadSoName);
                            // If the webview or crashpad library is not in the lib directory after
                            // extraction, an empty file with that name is created; an IOException
                            // here is only printed.
                            if (!webviewSo.exists()) {
                                try {
                                    webviewSo.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!crashpadSo.exists()) {
                                try {
                                    crashpadSo.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            D6Log.info("extractResource done "+ Thread.currentThread());
                            // The callback runs on whichever thread invokes onSuccess.
                            if (callback != null) {
                                callback.run();
                            }
                        }
                        @Override
                        public void onError(String message) {
                        }
                    });
                } catch (Exception e) {
                    // An exception thrown while copying or starting extraction is only logged, and
                    // the callback then never runs.
                    D6Log.error(e.toString());
                }
            }
        }).start();
    }

    /**
     * Points WebView at the installed APK, the split directory and the APK's parent directory,
     * using the data directory suffix "d6".
     */
    private static void configureDexPath(Application application) {
        WebView.setDataDirectorySuffix("d6");
        WebView.setDexPath(new XJDexPath(
                getApkPath(application),
                getSplitDirPath(application),
                new File(getApkPath(application)).getParent()
        ), false);
    }

    /**
     * Installs the plugin, and once extraction succeeds, sets the dex path from the callback.
     */
    public static void installAndConfigure(Application application) {
        installPluginThen(application, new Runnable() {
            @Override
            public void run() {
                configureDexPath(application);
            }
        });
    }

    /**
     * Calls installPlugin and then installAndConfigure, so two background threads each copy and
     * extract; only the second pass sets the dex path.
     */
    public static void initialize(Application application) {
        ExceptionGuard.getInstance().install();
        installPlugin(application);
        installAndConfigure(application);
    }
}

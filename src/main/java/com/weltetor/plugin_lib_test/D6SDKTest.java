/*
 * Prepares a bundled plugin APK and its native libraries under the app's files directory, then
 * points the library's WebView at them. Paths are split by ABI: getApkPath and getLibPath pick the
 * 64-bit or 32-bit folder name and create that folder on each call. extractResource copies the
 * asset on a new thread and hands native-library extraction to LoadPluginUtil's single worker. On
 * success it writes a preference flag, creates placeholder library files and runs the optional
 * callback on that worker thread. loadLocalD6 passes a callback that configures the loader, so
 * loader setup happens only after extraction succeeded.
 */
package com.weltetor.plugin_lib_test;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.weltetor.d6.sdk.D6SDK;
import com.weltetor.web.bean.AbiType;
import com.weltetor.web.bean.PluginData;
import com.weltetor.web.plugin.ExtractFileCallBack;
import com.weltetor.web.plugin.LoadPluginUtil;
import com.weltetor.web.plugin.SplitFileUtils;
import com.weltetor.web.sdk.AbiUtil;
import com.weltetor.web.sdk.Constants;
import com.weltetor.web.sdk.ExceptionHelper;
import com.weltetor.web.sdk.LogUtil;
import com.weltetor.web.sdk.Utils;
import com.weltetor.webkit.WebView;
import com.weltetor.webkit.extension.XJDexPath;

import java.io.File;
import java.io.IOException;

public class D6SDKTest {

    /**
     * Returns filesDir/d6apk/<abi>/DiPluginWebView.apk, where <abi> is the arm64 or armeabi
     * constant. Only the folder is created here, not the APK file itself.
     */
    public static String getApkPath(Context context) {
        String libFix =
                AbiUtil.is64Bit() ? Constants.arm64_v8a : Constants.armeabi_v7a;
        File d6apk =
                new File(context.getFilesDir().getAbsolutePath() + "/d6apk/" + libFix);
        if (!d6apk.exists()) {
            d6apk.mkdirs();
        }
        return new File(d6apk, "DiPluginWebView.apk").getAbsolutePath();
    }

    public static String getLibPath(Context context) {
        String libFix =
                AbiUtil.is64Bit() ? Constants.arm64_v8a : Constants.armeabi_v7a;
        File libSodir = new File(context.getFilesDir().getAbsolutePath() + "/split/" + libFix);
        if (!libSodir.exists()) {
            libSodir.mkdirs();
        }
        return libSodir.getAbsolutePath();
    }

    public static void extractResource(final Application application) {
        extractResource(application, null);
    }

    public static void extractResource(final Application application, Runnable callBack) {
        D6SDK.init(application, "", "");
        // The asset name differs by ABI, but either variant is copied to the same fixed
        // destination name that getApkPath returns.
        String apk_name = AbiUtil.is64Bit() ? "DiPluginWebView64.apk" : "DiPluginWebView.apk";

        PluginData pluginData =
                new PluginData("", getApkPath(application), getLibPath(application), "", AbiUtil.is64Bit() ? AbiType.ARM64 : AbiType.ARM);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SplitFileUtils.copyAssetApk(application, apk_name,
                            new File(pluginData.getPath()));
                    LoadPluginUtil.extractNativeLibs(application, pluginData, new ExtractFileCallBack() {
                        @Override
                        public void onDone() {
                            SharedPreferences sp = Utils.getSharedPreference(application);
                            // commit writes synchronously, so the flag is stored before the
                            // placeholders are created and before the callback runs.
                            sp.edit().putBoolean("d6_toggle_1", true).commit();
                            // 创建空的占位 so 文件
                            File hookfile1 =
                                    new File(pluginData.getExtraLibPath() + "/" + Constants.libwebviewchromium);
                            File hookFile2 =
                                    new File(pluginData.getExtraLibPath() + "/" + Constants.libcrashpad_handler_trampoline);
                            // A failed createNewFile is only printed, and the callback below still
                            // runs.
                            if (!hookfile1.exists()) {
                                try {
                                    hookfile1.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!hookFile2.exists()) {
                                try {
                                    hookFile2.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            LogUtil.i("extractResource done " + Thread.currentThread());
                            if (callBack != null) {
                                callBack.run();
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                        }
                    });
            
                } catch (Exception e) {
                    // If copyAssetApk fails after its retries, extraction never starts and the
                    // callback never runs. Extraction failures reach the empty onFail above, which
                    // also skips the callback.
                    LogUtil.e(e.toString());
                }
            }
        }).start();
    }

    private static void initWebViewLoader(Application application) {

        WebView.setDataDirectorySuffix("d6");

        // The third argument is the APK's parent folder, filesDir/d6apk/<abi>, which is also the
        // folder getApkPath creates.
        WebView.setDexPath(new XJDexPath(
                getApkPath(application),
                getLibPath(application),
                new File(getApkPath(application)).getParent()), false);
    }

    /*====================local 加载 d6 代码 ========================*/


    public static void loadLocalD6(final Application application) {
        extractResource(application, new Runnable() {
            @Override
            public void run() {
                initWebViewLoader(application);
            }
        });
    }

    public static void extractAndloadLocalD6(final Application application) {
        ExceptionHelper.getInstance().init();
        extractResource(application);
        // This starts a second extraction to the same paths. Only the extraction started by
        // loadLocalD6 carries the callback that configures the loader.
        loadLocalD6(application);
    }
}

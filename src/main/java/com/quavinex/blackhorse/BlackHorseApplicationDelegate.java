/*
 * Runs the app's process-level startup on behalf of BlackHorseApplication and keeps static handles
 * to itself and to the Application for global access. onCreate first stores the Application, then
 * fixes WebView data directories, installs split and multidex support, and injects the context
 * into service managers. It registers this object for activity lifecycle callbacks and, if privacy
 * consent has not been recorded, unregisters callbacks from one package found by reflection. The
 * only lifecycle callback that does any work is onActivityDestroyed, which sets hotLaunch once the
 * main activity has been destroyed.
 */
package com.quavinex.blackhorse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.util.PTrackerKt;
import com.didi.ride.util.RideLog;
import com.didichuxing.dfbasesdk.utils.FileUtils;
import com.didichuxing.dfbasesdk.utils.IOUtils;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.google.android.play.core.splitcompat.SplitCompat;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

public class BlackHorseApplicationDelegate implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "BlackHorseApplicationDelegate";

    /**
     * Set by the constructor, so the most recently created instance wins; getDelegate creates one
     * lazily only if none exists yet.
     */
    private static BlackHorseApplicationDelegate sDelegate;
    /**
     * Null until onCreate runs, and getAppContext returns it as-is, so earlier callers see null.
     */
    private static Application sApplication;

    private static final String GPUCACHE_NAME = "GPUCache";
    private static final String SP_GPUCACHE_NAME = "gpu_cache_android8";
    private static final String SP_GPUCACHE_KEY = "gpu_cache_del";

    private static final String WEBVIEW_DIR = "webview";
    private static final String WEBVIEW_DIR_HUAWEI = "hws_webview";
    private static final String WEBVIEW_LOCK_FILE = "webview_data.lock";

    private static final String WEBVIEW_FOLDER_NAME = "webview";

    /**
     * Starts false and becomes true after the main activity is destroyed in this process; nothing
     * resets it.
     */
    private boolean hotLaunch;


    public BlackHorseApplicationDelegate() {
        sDelegate = this;
    }

    public static BlackHorseApplicationDelegate getDelegate() {
        if (sDelegate == null) {
            sDelegate = new BlackHorseApplicationDelegate();
        }
        return sDelegate;
    }

    /**
     * 返回全局进程级别的 Applicaion context
     */
    public static Application getAppContext() {
        return sApplication;
    }

    public void onCreate(Application application) {
        // This must come before the helper calls below, because they read sApplication rather than
        // taking the application as an argument.
        sApplication = application;

        // 多进程WebView处理
        webviewMultiProcessFix();

        SplitCompat.install(application);

        //分包方案
        MultiDex.install(application);

        String latestCId = latestCommitId();
        RideLog.log("BHApp#onCreate() called, vc===1204000801, cId=" + latestCId);

        delGpuCacheForAndroid8();

        //注入Application上下文
        AmmoxServiceManager.getInstance().setApplication(application);

        SandboxManager.getInstance().initSandboxProcess(application);

        PTrackerKt.beginSection(PTrackerKt.Performance.LAUNCH);
        // Registering here lets onActivityDestroyed track the main activity for isHotLaunch.
        application.registerActivityLifecycleCallbacks(this);

        // 已同意隐私政策，直接返回
        if (ServiceManager.getInstance().getService(application, StorageService.class)
                .getBoolean("privacy_page_show", false)) {
            // When consent is recorded, the callback pruning below is skipped entirely.
            return;
        }

        try {
            AppInfoUtil.init(application);
            // Reads the framework's private callback list by reflection; any failure, such as the
            // field being absent, is only logged and startup continues.
            Field f = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            f.setAccessible(true);
            Object value = f.get(application);
            if (value instanceof List) {
                List<Application.ActivityLifecycleCallbacks> callbacks = (List<Application.ActivityLifecycleCallbacks>) value;
                if (callbacks != null && callbacks.size() > 0) {
                    // Iterates a copy so unregistering does not disturb the live list.
                    for (Application.ActivityLifecycleCallbacks callback : new ArrayList<>(callbacks)) {
                        // Matches the package name exactly, so callbacks whose classes sit in
                        // subpackages stay registered.
                        String packageName = callback.getClass().getPackage().getName();
                        if (packageName.equals("com.didi.dynamic.manager")) {
                            application.unregisterActivityLifecycleCallbacks(callback);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ERROR", "reflect error");
        }

    }

    private void delGpuCacheForAndroid8() {
        // Runs only on API 25, 26 and 27, and only until a deletion succeeds.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            SharedPreferences preferences =
                    sApplication.getSharedPreferences(SP_GPUCACHE_NAME, Context.MODE_PRIVATE);
            boolean gpuCacheDeled = preferences.getBoolean(SP_GPUCACHE_KEY, false);
            if (gpuCacheDeled) {
                return;
            }
            File webViewRoot = sApplication.getDir(WEBVIEW_FOLDER_NAME, Context.MODE_PRIVATE);
            boolean delResult = false;
            File oldGpuCache = new File(webViewRoot, GPUCACHE_NAME);
            if (oldGpuCache.exists() && oldGpuCache.isDirectory()) {
                delResult = FileUtils.deleteDir(oldGpuCache) || delResult;
            }
            File fixGpuCache = new File(webViewRoot, "Default/" + GPUCACHE_NAME);
            if (fixGpuCache.exists() && fixGpuCache.isDirectory()) {
                delResult = FileUtils.deleteDir(fixGpuCache);
            }
            // The done flag is stored only when a deletion reported success; otherwise the check
            // repeats on the next launch on these versions.
            if (delResult) {
                preferences.edit()
                        .putBoolean(SP_GPUCACHE_KEY, true)
                        .commit();
            }
        }
    }

    private void webviewMultiProcessFix() {
        // Application.getProcessName and WebView.setDataDirectorySuffix exist only from API 28, so
        // older versions skip the whole fix.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        String processName = Application.getProcessName();
        String pkgName = sApplication.getPackageName();
        RideLog.log("BHApp#pkgName: " + pkgName + ", processName: " + processName);

        // Secondary processes get their own WebView data directory suffix; only the main process
        // inspects the lock file.
        if (!TextUtils.equals(pkgName, processName)) {//判断不等于默认进程名称
            nonMainProcessInit(processName);
        } else {
            FileChannel lockChannel = null;
            try {
                String dataPath = WEBVIEW_DIR_HUAWEI;
                File dir = sApplication.getDir(dataPath, Context.MODE_PRIVATE);
                File file = new File(dir, WEBVIEW_LOCK_FILE);
                // 若华为目录不存在，则直接使用原有目录
                boolean exists = file.exists();
                if (!exists) {
                    // delete removes the alternate directory only if it is empty, which is the
                    // case when getDir has just created it; the lock file is then looked up in the
                    // standard webview directory.
                    dir.delete();
                    file = new File(sApplication.getDir(WEBVIEW_DIR, Context.MODE_PRIVATE), WEBVIEW_LOCK_FILE);
                }
                exists = file.exists();
                System.out.println("lock file===" + file.getAbsolutePath() + ", exists=" + exists);
                if (exists) {
                    RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                    lockChannel = randomAccessFile.getChannel();
                    // tryLock returns null without blocking when another process holds the lock,
                    // and in that case the lock file is deleted; a free lock is released at once.
                    // If this JVM already holds an overlapping lock, tryLock throws, and the
                    // exception ends up in the catch below.
                    FileLock fileLocked = lockChannel.tryLock();
                    if (fileLocked != null) {//获取锁成功，未被其他进程锁定
                        System.out.println("try lock success, release now...");
                        fileLocked.release();
                    } else {//已被其他进程锁定
                        boolean del = file.delete();
                        System.out.println("try lock fail, just delete that file, del ok??? " + del);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
            } finally {
                // Runs on every path, so the channel opened above is closed even after an
                // exception.
                IOUtils.closeQuietly(lockChannel);
            }
        }
    }


    /**
     * 非默认进程初始化方法
     */
    private void nonMainProcessInit(String processName) {
        setWebviewDataDirSuffix(processName);
    }

    /**
     * 给webview设置后缀
     */
    private void setWebviewDataDirSuffix(String processName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String suffix = "";
            // Uses the text after the last colon. For example, "pkg:remote" gives the suffix
            // "remote", while a name with no colon, or one ending in a colon, falls back to the
            // whole process name.
            int index = processName.lastIndexOf(":");
            if (index != -1) {
                suffix = processName.substring(index + 1);
            }
            WebView.setDataDirectorySuffix(!TextUtils.isEmpty(suffix) ? suffix : processName);
        }
    }


    // 是否热启动
    public boolean isHotLaunch() {
        return hotLaunch;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The comparison uses the fully qualified class name, so subclasses of the main activity
        // do not count.
        String activityName = activity.getClass().getName();
        if (MAIN_ACTIVITY_NAME.equals(activityName)) {
            hotLaunch = true;
        }
    }

    private static String latestCommitId() {
        return "b9ffe57";
    }

    /**
     * Declared after its use; as a static field it is set when the class loads, before any
     * instance callback can run.
     */
    private static String MAIN_ACTIVITY_NAME = "com.quavinex.blackhorse.BlackHorseActivity";
}

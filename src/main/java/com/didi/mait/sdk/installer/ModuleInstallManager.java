/*
 * Process-wide singleton that tracks module install tasks in a concurrent map keyed by the task's
 * getId(). install checks its arguments, creates and starts a ModuleInstallTask, then records it.
 * cancelInstall and getInstallState look tasks up by the module's id. getInstallState answers
 * DOING for a running task, DONE if BundleUtil finds the module version on disk, and IDLE
 * otherwise.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 小程序某个模块安装管理类
 */
@SuppressWarnings("WeakerAccess")
public class ModuleInstallManager {
    public static final String TAG = "ModuleInstallManager";

    /**
     * volatile lets double-checked locking in getInstallance publish a fully built object to other
     * threads.
     */
    private static volatile ModuleInstallManager instance = null;

    /**
     * In this class, entries are removed only by cancelInstall.
     */
    private Map<Long, ModuleInstallTask> taskMap = new ConcurrentHashMap<>();

    private ModuleInstallManager() {

    }

    public static ModuleInstallManager getInstance() {
        if (instance == null) {
            synchronized (ModuleInstallManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new ModuleInstallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 安装模块
     *
     * @param moduleInfo 模块信息
     * @param appDir     文件夹
     * @param cacheDir   缓存文件夹
     * @param callback   安装结果回调监听
     */
    public void install(BundleConfig.Module moduleInfo, String appDir, String cacheDir, int hostType, BundleConfig bundleConfig, ModuleInstallCallback callback) {
        // Installs without trace info.
        install(moduleInfo, appDir, cacheDir, null, hostType, bundleConfig, callback);
    }

    public void install(BundleConfig.Module moduleInfo, String appDir, String cacheDir, ModuleInstallTask.TraceInfo traceInfo, int hostType, BundleConfig bundleConfig, ModuleInstallCallback callback) {
        // On any missing argument the callback gets -140 and no task is created; a null callback
        // is allowed and then nothing is reported.
        if (moduleInfo == null || TextUtils.isEmpty(appDir) || TextUtils.isEmpty(cacheDir) || bundleConfig == null) {
            if (callback != null) {
                // 参数错误
                callback.onFailed(-140);
            }

            return;
        }

        ModuleInstallTask installTask = new ModuleInstallTask(moduleInfo, appDir, cacheDir, traceInfo, hostType, bundleConfig);
        installTask.addInstallCallback(callback).start();

        // The task is started before it is recorded, so a cancelInstall that runs in between finds
        // nothing to cancel.
        taskMap.put(installTask.getId(), installTask);
    }

    /**
     * 取消安装模块
     *
     * @param moduleInfo 模块信息
     */
    public void cancelInstall(BundleConfig.Module moduleInfo) {
        if (moduleInfo == null) {
            return;
        }

        // Removing before cancelling means the cancelled task can no longer be reported as DOING.
        ModuleInstallTask installTask = taskMap.remove(moduleInfo.id);
        if (installTask != null) {
            installTask.cancel();
        }
    }

    /**
     * 获取模块安装状态
     *
     * @param moduleInfo 模块信息
     * @param appDir     文件夹
     * @param callback   模块安装状态结果监听
     */
    public void getInstallState(BundleConfig.Module moduleInfo, String appDir, Callback<Integer> callback) {
        // With no callback there is nothing to report, so no state is checked.
        if (callback == null) {
            return;
        }

        if (moduleInfo == null || TextUtils.isEmpty(appDir)) {
            LogUtil.i(TAG, "getInstallState, InstallState.IDLE 0");

            callback.onResult(InstallState.IDLE);

            return;
        }

        // 检测是否有安装任务在进行中
        ModuleInstallTask installTask = taskMap.get(moduleInfo.id);
        // A recorded task that is not DOING falls through to the on-disk check.
        if (installTask != null && installTask.getState() == InstallState.DOING) {
            // 有安装任务在进行中

            LogUtil.i(TAG, "getInstallState, InstallState.DOING");

            callback.onResult(InstallState.DOING);

            return;
        }

        // 没有安装任务，检测模块是否已经安装了
        if (BundleUtil.isModuleExist(appDir, moduleInfo.moduleName, moduleInfo.version)) {
            LogUtil.i(TAG, "getInstallState, InstallState.DONE");

            callback.onResult(InstallState.DONE);

            return;
        }

        LogUtil.i(TAG, "getInstallState, InstallState.IDLE");

        // No running task and nothing on disk for this version.
        callback.onResult(InstallState.IDLE);
    }
}

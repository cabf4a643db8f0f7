/*
 * Runs the app-update flow as a lazily created singleton. An init call posts SyncInit to the main
 * looper; SyncInit queries the cube toggle and then requestUpgradeInfo, which is gated by the
 * ignore interval. A server response passes a free-space check and needUpgrade, then goes to
 * mCallback.onRequestSuccess. The default callback shows the upgrade dialog, whose listener starts
 * a download, and the download and patch callbacks drive the dialog, notifications, retries,
 * stored state and event reports. The callbacks share the fields context, isProcessing, the task,
 * version and type ids, entity, targetUrl, DEFAULT_MAP and failedCount, and the setters store
 * host-supplied providers in static UpgradeConfig fields.
 */
package com.didichuxing.upgrade.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.bean.DownloadEntity;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.common.ParameterHelper;
import com.didichuxing.upgrade.common.UpgradeSpManager;
import com.didichuxing.upgrade.notify.NotificationHelper;
import com.didichuxing.upgrade.report.OmegaHelper;
import com.didichuxing.upgrade.request.CheckNewVersionRequester;
import com.didichuxing.upgrade.request.CubeRequester;
import com.didichuxing.upgrade.request.UpgradeRequester;
import com.didichuxing.upgrade.util.GoogleUtils;
import com.didichuxing.upgrade.util.NetworkUtil;
import com.didichuxing.upgrade.util.SystemUtil;
import com.didichuxing.upgrade.util.ToastUtil;
import com.didichuxing.upgrade.util.UpLogger;
import com.didichuxing.upgrade.util.Utils;
import com.didichuxing.upgrade.view.DialogHelper;
import com.didichuxing.upgrade.view.IUpgradeDialog;
import com.didichuxing.upgrade.view.UpgradeDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Upgrade SDK 入口类
 */
public class UpgradeSDK {
    private static final String TAG = "UpgradeSDK";
    
    /**
     * 默认 30s 后检查更新
     */
    private static final long DEFAULT_DELAY_TIME = 30 * 1000;
    
    /**
     * 最小的空闲空间大小
     */
    private static final int MINIUM_SPACE_SIZE = 100 * 1024 * 1024;
    
    /**
     * 下载失败，需要重试的时间间隔
     */
    private static final long RETRY_DOWNLOAD_INTERVAL = 3 * 1000;
    
    /**
     * Created fresh by each checkHasNewVersion call; onDestroy stops it with shutdownNow and
     * clears the field.
     */
    private ExecutorService service;
    /**
     * Created on the first getInstance call and then reused, so all of the state below is shared
     * by every caller in the process.
     */
    private static UpgradeSDK instance = null;
    /**
     * Bound to the main looper so that delayed download retries and the cube-failure UI run on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * Set by SyncInit and onCheckUpdate and cleared by onDestroy; the callbacks check it for null
     * before any UI, notification or storage work, because they can fire after onDestroy.
     */
    private Context context;
    
    /**
     * 是否强制更新标识
     */
    private boolean isForceUpdate = false;
    
    /**
     * taskId, versionId and updateType are copied from the accepted response in onRequestSuccess,
     * added to reports, and saved in onPatchSuccess; updateType 2 is the case handled specially by
     * onShow and isVersionAllowInGrey.
     */
    private int taskId;
    private int versionId;
    private int updateType;
    /**
     * Built in onClickConfirm and read again by each delayed retry; when it is null, a retry turns
     * into a failure with code 1.
     */
    private DownloadEntity entity;
    /**
     * The apkUrl of the last confirmed response, passed to SystemUtil.getDownloadIp for the
     * download success and fail reports.
     */
    private String targetUrl;
    
    /**
     * 通用上报基础参数
     */
    private Map<String, Object> DEFAULT_MAP = new HashMap<String, Object>();
    
    /**
     * 记录每次下载任务的开始时间
     */
    private long timeStart;
    
    /**
     * 标记是否已初始化 Utils
     */
    private boolean hasInit = false;
    
    /**
     * 是否正在处理中
     */
    private boolean isProcessing = false;

    /**
     * 失败重试次数
     */
    private int failedCount = 0;
    
    /**
     * 更新弹窗按钮点击事件处理回调
     */
    private UpgradeDialog.DialogListener upgradeDialogListener = new UpgradeDialog.DialogListener() {

        // A null response is ignored. Otherwise the response becomes the shared entity and the
        // click is reported. The apkUrl is then either handed to GoogleUtils when it asks for
        // that, or downloaded through mCallback.
        @Override
        public void onClickConfirm(UpdateResponse response) {
            if (response == null) {
                return;
            }
            // Replaces any earlier entity, so pending retries in DEFAULT_CALLBACK download
            // whatever was confirmed last.
            entity = DownloadEntity.parseResponseToEntity(response);
            
            UpLogger.d(TAG, "click confirm : file url = " + entity.downloadUrl);
            
            Map<String, Object> report = new HashMap<String, Object>();
            report.put("task_id", taskId);
            report.put("version_id", versionId);
            report.put("update_type", updateType);
            // Reported as 1 when entity.isApk is set and 2 in every other case.
            report.put("download_type", entity.isApk ? 1 : 2);
            OmegaHelper.getInstance().trackEvent("appupdate_alert_update_ck", report);
            
            targetUrl = response.apkUrl;
            // 需要跳转 Google Play 时直接跳转
            if (GoogleUtils.needToGooglePlay(response.apkUrl)) {
                GoogleUtils.toGooglePlay(context, response.apkUrl, true);
            } else {
                // APK 文件，可能会走补丁合成，所以先不关闭
                if (!response.isForce && !UpgradeConfig.isShowUpgradeDialogBarProgress) {
                    // The dialog stays open for forced updates or when the progress bar is
                    // enabled, because onDownloadProgress refreshes it and onPatchSuccess swaps
                    // its button; in all other cases it closes now.
                    DialogHelper.getInstance().hideUpgradeDialog();
                }
                
                // Checked only after the click was tracked and the dialog handled, so a click that
                // arrives after onDestroy is still reported but starts no download.
                if(context == null){
                    Log.e(TAG, "context is null  download failed"); 
                    return;
                }

                // Sent before the download starts so that refreshLoadingNotify has a notification
                // to update and the failure paths have one to remove.
                NotificationHelper.getInstance().sendDownloadingNotify(context);
                
                // mCallback is DEFAULT_CALLBACK unless setUpgradeCallback replaced it; a
                // replacement receives all download events, and then the retry and notification
                // handling below does not run.
                UpgradeDownloadManager.getInstance().downloadFile(context, entity, mCallback);
                ToastUtil.getInstance().showShort(context, context.getString(R.string.click_to_download));
            }
        }

        // For non-forced updates the click time is stored under key_update_interval, which
        // isEnoughIntervalTime reads, so automatic checks stay quiet for one interval; forced
        // updates store nothing, so the next check can show them again.
        @Override
        public void onClickIgnore() {
            DialogHelper.getInstance().hideUpgradeDialog();

            UpLogger.d(TAG, "click ignore");
            OmegaHelper.getInstance().trackEvent("appupdate_alert_ignore_ck", DEFAULT_MAP);

            if (!isForceUpdate) {
                long currentTime = System.currentTimeMillis();
                UpLogger.d(TAG, "set show dialog time = " + currentTime);
                UpgradeSpManager.getInstance(context).setLong("key_update_interval", currentTime);
            }
        }

        @Override
        public void onDismiss() {
            UpLogger.d(TAG, "dialog dismiss");
        }

        // Tracks the dialog being shown.
        @Override
        public void onShow() {
            UpLogger.d(TAG, "dialog show");
            OmegaHelper.getInstance().trackEvent("appupdate_alert_sw", DEFAULT_MAP);
            
            // For type 2 updates the installed version name is stored, so isVersionAllowInGrey
            // blocks this dialog on later automatic checks until the app version changes.
            if (updateType == 2) {
                UpgradeSpManager.getInstance(context).setString(
                        "key_last_version", SystemUtil.getVersionName());
            }
        }
    };
    
    /**
     * 下载状态回调默认实现
     */
    private IUpgradeCallback DEFAULT_CALLBACK = new IUpgradeCallback() {

        // failedCount counts failures since the last reset. With RETRY_TIMES 2, failures 1 and 2
        // schedule retries, and the third gives 3 > 2, so it is reported and the count resets.
        // Error code 4 (no storage space) is reported at once.
        @Override
        public void onDownloadFailed(int errorCode, String errorReason) {
            failedCount ++;
            // 如果是下载失败，则最多重试 RETRY_TIMES 次；存储空间不足（4）时不重试
            if (failedCount > UpgradeConfig.RETRY_TIMES || errorCode == 4) {
                UpLogger.d(TAG, "onDownloadFailed errorCode = " + errorCode + "  error reason = " + errorReason);
                
                if (context != null) {
                    if (errorCode == 4) {
                        ToastUtil.getInstance().showShort(context, context.getString(R.string.space_not_enough));
                    }
                    
                    NotificationHelper.getInstance().removeLoadingNotify(context);
                }
                
                DialogHelper.getInstance().hideUpgradeDialog();
                // Reset so that the next download gets the full number of retries.
                failedCount = 0;
                
                Map<String, Object> reportParam = new HashMap<String, Object>();
                reportParam.put("error_code", errorCode);
                reportParam.put("version_id", versionId);
                reportParam.put("task_id", taskId);
                reportParam.put("update_type", updateType);
                reportParam.put("error_reason", errorReason);
                if (UpgradeConfig.iGetUid != null) {
                    reportParam.put("uid", UpgradeConfig.iGetUid.getDidiPassengerUid());
                }
                // Measured from timeStart, which onDownloadStart sets.
                reportParam.put("time_long", System.currentTimeMillis() - timeStart);
                if (context != null) {
                    reportParam.put("network", NetworkUtil.getNetworkTypeName());
                    reportParam.put("operator", NetworkUtil.getNetworkOperatorType(context.getApplicationContext()));
                }
                reportParam.put("ip", SystemUtil.getDownloadIp(targetUrl));
                OmegaHelper.getInstance().trackEvent("appupdate_download_fail", reportParam);
            } else {
                UpLogger.d(TAG, "onRetry ---  retry times = " + failedCount);
                if (entity != null) {
                    UpLogger.d(TAG, "start retry . errorCode = " + errorCode + "  error reason = " + errorReason);
                    // The retry runs RETRY_DOWNLOAD_INTERVAL (3 s) later on the main handler and
                    // reads entity and context at that time; if onDestroy ran in between, no
                    // download starts but the retry is still reported.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // retry download
                            if (context != null) {
                                UpgradeDownloadManager.getInstance().downloadFile(context, entity, mCallback);
                            }

                            Map<String, Object> reportMap = new HashMap<String, Object>();
                            reportMap.putAll(DEFAULT_MAP);
                            reportMap.put("retry_reason", errorReason);
                            reportMap.put("retry_times", failedCount);
                            if (UpgradeConfig.iGetUid != null) {
                                reportMap.put("uid", UpgradeConfig.iGetUid.getDidiPassengerUid());
                            }
                            OmegaHelper.getInstance().trackEvent("appupdate_download_retry", reportMap);
                        }
                    }, RETRY_DOWNLOAD_INTERVAL);
                } else {
                    // Each recursive call adds one to failedCount until it passes RETRY_TIMES.
                    // With RETRY_TIMES 2 and failedCount 1, the next call makes it 2 and recurses
                    // again, then 3 > 2, so a code 1 failure is reported.
                    onDownloadFailed(1, "retry but the entity is null.");
                }
            }
        }

        @Override
        public void onDownloadProgress(int progress) {
            // The dialog is refreshed only in the cases where onClickConfirm left it open.
            if (isForceUpdate || UpgradeConfig.isShowUpgradeDialogBarProgress) {
                DialogHelper.getInstance().refreshUpdateDialog(progress);
            }
            
            if(context == null){
                return;
            }
            NotificationHelper.getInstance().refreshLoadingNotify(context, progress);
        }

        @Override
        public void onDownloadStart() {
            UpLogger.d(TAG, "onDownloadStart ");
            onDownloadProgress(0);
            timeStart = System.currentTimeMillis();
        }

        @Override
        public void onDownloadSuccess() {
            UpLogger.d(TAG, "onDownloadSuccess ");
            new Thread("UpgradeSDK-report") {
                @Override
                public void run() {
                    Map<String, Object> reportMap = new HashMap<String, Object>();
                    reportMap.putAll(DEFAULT_MAP);
                    reportMap.put("time_long", System.currentTimeMillis() - timeStart);
                    if (context != null) {
                        reportMap.put("network", NetworkUtil.getNetworkTypeName());
                        reportMap.put("operator", NetworkUtil.getNetworkOperatorType(context.getApplicationContext()));
                    }
                    reportMap.put("ip", SystemUtil.getDownloadIp(targetUrl));
                    OmegaHelper.getInstance().trackEvent("appupdate_download_success", reportMap);
                }
            }.start();
        }

        @Override
        public void onPatchStart() {
            UpLogger.d(TAG, "onPatchStart ");
        }

        @Override
        public void onPatchFailed(int errorCode) {
            UpLogger.d(TAG, "onPatchFailed errorCode = " + errorCode);

            if (context != null) {
                NotificationHelper.getInstance().removeLoadingNotify(context);
            }

            DialogHelper.getInstance().hideUpgradeDialog();

            Map<String, Object> reportParam = new HashMap<String, Object>();
            reportParam.put("error_code", errorCode);
            String reason;
            String omega_key = "appupdate_patch_fail";
            switch (errorCode) {
            // Codes 6 and 7 share one reason. Patch code 4 here is the rename failure, not the
            // storage code 4 used by onDownloadFailed. Unknown codes keep the number in the reason
            // text.
            case 6:
            case 7:
                reason = "md5校验失败！";
                break;
            case 5:
                reason = "没有足够的存储空间";
                break;
            case 4:
                reason = "apk 重新命名失败";
                break;
            case 9:
                reason = "文件目录创建失败";
                break;
            default:
                reason = "onPatchFailed errorCode = " + errorCode;
                break;
            }
            reportParam.put("error_reason", reason);
            reportParam.put("version_id", versionId);
            reportParam.put("task_id", taskId);
            reportParam.put("update_type", updateType);
            OmegaHelper.getInstance().trackEvent(omega_key, reportParam);
        }

        @Override
        public void onPatchSuccess(File file) {
            // file is the final APK; its absolute path goes to the install notification and to the
            // dialog's new button.
            String path = file.getAbsolutePath();
            UpLogger.d(TAG, "onPatchSuccess file = " + path);
            // 移除 loading 通知栏
            if (context != null) {
                NotificationHelper.getInstance().removeLoadingNotify(context);
                // 添加下载成功通知栏
                NotificationHelper.getInstance().sendInstallNotify(context, path);
            }
            // 更新弹窗提示
            if (isForceUpdate || UpgradeConfig.isShowUpgradeDialogBarProgress) {
                // Where the dialog stayed open, its button switches to the install action for the
                // path; in every other case the dialog is hidden.
                DialogHelper.getInstance().refreshUpdateDialogButton(isForceUpdate, path);
            } else {
                // 更新时， 合成补丁时， 取消掉弹窗
                DialogHelper.getInstance().hideUpgradeDialog();
            }
            
            if (context != null) {
                // 记录升级状态，用于下次启动时的上报
                UpgradeSpManager manager = UpgradeSpManager.getInstance(context);
                // The ids are saved together with the version code that is running now. After the
                // new APK is installed, reportUpgradeState sees a higher version code on startup
                // and reports the upgrade.
                manager.setInt("key_task_id", taskId);
                manager.setInt("key_version_id", versionId);
                manager.setInt("key_update_type", updateType);
                manager.setInt("key_app_version", SystemUtil.getVersionCode());
            }
        }

        @Override
        public void onRequestSuccess(boolean forceRequest, UpdateResponse response) {
            UpLogger.d(TAG, "onRequestSuccess ");
            
            if (needUpgrade(response, forceRequest)) {
                // 记录下是否是强制更新
                isForceUpdate = response.isForce;

                taskId = response.taskId;
                versionId = response.versionId;
                updateType = response.updateType;

                // DEFAULT_MAP is shared and overwritten, so every later dialog, retry and success
                // report carries the ids of the latest accepted response.
                DEFAULT_MAP.put("task_id", taskId);
                DEFAULT_MAP.put("version_id", versionId);
                DEFAULT_MAP.put("update_type", updateType);
                OmegaHelper.getInstance().trackEvent("appupdate_request_need_update", DEFAULT_MAP);
                if (context != null) {
                    DialogHelper.getInstance().showUpgradeDialog(context, response, upgradeDialogListener);
                }
            } else {
                UpLogger.d(TAG, "当前已是最新版本，无需升级");
            }
        }

        @Override
        public void onRequestFailed(int errorCode) {
            UpLogger.d(TAG, "onRequestFailed errorCode = " + errorCode);

            Map<String, Object> reportParam = new HashMap<String, Object>();
            reportParam.put("error_code", errorCode);
            OmegaHelper.getInstance().trackEvent("appupdate_request_fail", reportParam);
        }
    };
    
    /**
     * Declared after DEFAULT_CALLBACK because field initializers run in source order; placed
     * earlier, it would start as null.
     */
    private IUpgradeCallback mCallback = DEFAULT_CALLBACK;
    
    /**
     * 阻止外部实例化
     */
    private UpgradeSDK() {
    }
    
    /**
     * Creates the instance on the first call only.
     */
    public static UpgradeSDK getInstance() {
        if (instance == null) {
            instance = new UpgradeSDK();
        }

        return instance;
    }
    
    /**
     * SDK 入口初始化方法
     * 
     * @param context
     * @param immediately 是否立即检查更新
     */
    private void SyncInit(final Context context, final boolean immediately) {
        // Set first because reportUpgradeState, isEnoughIntervalTime and the callbacks all read
        // the field.
        this.context = context;
        initUtils(context);

        // 非立即检查时，上报上次升级的状态
        if (!immediately) {
            // Only automatic checks report; immediate checks skip this.
            reportUpgradeState();
        }
        
        // Set before the cube request so that later init calls return early. It is cleared on cube
        // failure, in both request callbacks, and when the interval has not passed.
        isProcessing = true;
        
        // 首先走 cube 请求
        CubeRequester.requestCubeToggle(context, new CubeRequester.CubeCallback() {
            @Override
            public void onSuccess(int state, int interval) {
                // The cube interval, in seconds, is passed on; the state value is not used here.
                requestUpgradeInfo(context, interval, immediately);
            }

            @Override
            public void onFailed(int errorCode) {
                UpLogger.d(TAG, "request cube failed. errorCode = " + errorCode);
                isProcessing = false;

                if (immediately) {
                    // Posted to the main-looper handler so the dialog and toast run on the main
                    // thread; only immediate checks tell the user.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.getInstance().hideRequestingDialog();
                            ToastUtil.getInstance().showShort(context, context.getString(R.string.no_need_upgrade_tips));
                        }
                    });
                }
            }
        });
    }
    
    /**
     * 异步初始化接口
     * 
     * @param context
     * @param delay
     */
    public void AsyncInit(final Context context, long delay) {
        // delay is in milliseconds. isProcessing only becomes true once SyncInit runs, so this
        // guard stops calls made while a check is in flight.
        if (isProcessing) {
            UpLogger.d(TAG, "initializing --- ");
            return;
        }

        // Sets up the utilities now; SyncInit calls initUtils again, but hasInit makes that call
        // do nothing.
        initUtils(context);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncInit(context, false);
            }
        }, delay);
    }

    /**
     * 异步初始化接口，延迟默认时间后检查更新
     * 
     * @param context
     */
    public void AsyncInit(final Context context) {
        // Same as the overload above, with the default 30 s delay.
        if (isProcessing) {
            UpLogger.d(TAG, "initializing --- ");
            return;
        }
        initUtils(context);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncInit(context, false);
            }
        }, DEFAULT_DELAY_TIME);
    }
    
    /**
     * 异步立即初始化接口
     * 
     * @param context
     * @param showLoading
     */
    public void AsyncInitImmediately(final Context context, boolean showLoading) {
        // While a download runs, a toast is shown and the processing flag is cleared, and no new
        // check starts.
        if (UpgradeDownloadManager.getInstance().isDownloading()) {
            ToastUtil.getInstance().showShort(context, context.getString(R.string.downloading_tips));
            
            isProcessing = false;
            return;
        }
        
        if (isProcessing) {
            return;
        }

        if (showLoading) {
            // The requesting dialog is hidden by the cube-failure path, requestSucceed and
            // requestFailed.
            DialogHelper.getInstance().showRequestingDialog(context);
        }

        initUtils(context);

        Handler handler = new Handler(Looper.getMainLooper());
        // Posted without delay. immediately=true skips reportUpgradeState and the interval gate,
        // bypasses the grey check, and makes negative results show a toast.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SyncInit(context, true);
            }
        });
    }

    /**
     * Clearing context makes pending callbacks skip their UI and storage steps. hasInit stays
     * true, so the utilities are not set up again, and mCallback is kept.
     */
    public void onDestroy() {
        context = null;
        isProcessing = false;
        isForceUpdate = false;
        DialogHelper.getInstance().hideRequestingDialog();
        DialogHelper.getInstance().hideUpgradeDialog();
        
        if (service != null) {
            service.shutdownNow();
            service = null;
        }
    }
    
    /**
     * 报告升级状态
     */
    private void reportUpgradeState() {
        // Reads the values saved by onPatchSuccess. Example: saved ids are nonzero and saved
        // version 100 while the running version is 101, so the event is reported, the ids reset to
        // 0, and 101 is saved; a second start then reports nothing.
        UpgradeSpManager manager = UpgradeSpManager.getInstance(context);
        int lastTaskId = manager.getInt("key_task_id", 0);
        int lastVersionId = manager.getInt("key_version_id", 0);
        int lastUpdateType = manager.getInt("key_update_type", 0);
        int lastAppVersion = manager.getInt("key_app_version", 0);
        int currentAppVersion = SystemUtil.getVersionCode();
        
        if (lastTaskId != 0 && lastVersionId != 0 && lastAppVersion < currentAppVersion) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("version_id", lastVersionId);
            map.put("task_id", lastTaskId);
            map.put("update_type", lastUpdateType);
            OmegaHelper.getInstance().trackEvent("appupdate_init_first_start", map);
            
            manager.setInt("key_task_id", 0);
            manager.setInt("key_version_id", 0);
            manager.setInt("key_update_type", 0);
            manager.setInt("key_app_version", currentAppVersion);
        }
    }
    
    /**
     * 是否输出 log
     * 
     * @param isEnable
     */
    public void enableLog(boolean isEnable) {
        // Passed straight to UpLogger.
        UpLogger.setCanLogger(isEnable);
    }
    
    /**
     * @param context
     * @param response
     * @param callback
     */
    public void startDownloadFile(Context context, UpdateResponse response , IUpgradeCallback callback) {
        // Downloads with the caller's callback and does not touch the entity or targetUrl fields,
        // so the dialog, retries and reports of DEFAULT_CALLBACK are bypassed.
        DownloadEntity entity = DownloadEntity.parseResponseToEntity(response);
        UpgradeDownloadManager.getInstance().downloadFile(context, entity, callback);
    }

    /**
     * 设置版本更新通知栏信息
     * 
     * @param iGetNotifyParams
     */
    public void setNotifyParams(UpgradeConfig.IGetNotifyParams iGetNotifyParams) {
        UpgradeConfig.iGetNotifyParams = iGetNotifyParams;
    }
    
    /**
     * 自定义更新弹窗
     * 
     * @param iUpgradeDialog
     */
    public void setCustomUpgradeDialog(IUpgradeDialog iUpgradeDialog) {
        UpgradeConfig.iUpgradeDialog = iUpgradeDialog;
    }
    
    /**
     * 修改用户渠道
     * 
     * @param channel
     */
    public void setChannel(String channel) {
        UpgradeConfig.channel = channel;
    }
    
    /**
     * 设置纬度
     * 
     * @param iGetLatitude
     */
    public void setLatitude(UpgradeConfig.IGetLatitude iGetLatitude) {
        UpgradeConfig.iGetLatitude = iGetLatitude;
    }

    /**
     * 设置经度
     * 
     * @param iGetLongitude
     */
    public void setLongitude(UpgradeConfig.IGetLongitude iGetLongitude) {
        UpgradeConfig.iGetLongitude = iGetLongitude;
    }

    /**
     * 设置城市编码
     * 
     * @param iGetCityId
     */
    public void setCityCode(UpgradeConfig.IGetCityId iGetCityId) {
        UpgradeConfig.iGetCityId = iGetCityId;
    }
    
    public void setAppLanguage(UpgradeConfig.IGetLanguage iGetLanguage) {
        UpgradeConfig.iGetLanguage = iGetLanguage;
    }

    /**
     * 设置手机号码
     * 
     * @param iGetPhone
     */
    public void setPhoneNumber(UpgradeConfig.IGetPhone iGetPhone) {
        UpgradeConfig.iGetPhone = iGetPhone;
    }

    /**
     * 设置滴滴 token
     * 
     * @param iGetDidiToken
     */
    public void setDiDiToken(UpgradeConfig.IGetDidiToken iGetDidiToken) {
        UpgradeConfig.iGetDidiToken = iGetDidiToken;
    }

    /**
     * 设置 UID
     * 
     * @param iGetUid
     */
    public void setUid(UpgradeConfig.IGetUid iGetUid) {
        UpgradeConfig.iGetUid = iGetUid;
    }

    /**
     * 设置业务线名称
     * 
     * @param iGetBusinessName
     */
    public void setBusinessName(UpgradeConfig.IGetBusinessName iGetBusinessName) {
        UpgradeConfig.iGetBusinessName = iGetBusinessName;
    }

    /**
     * 设置业务线ID
     * 
     * @param iGetBusinessId
     */
    public void setBusinessId(UpgradeConfig.IGetBusinessId iGetBusinessId) {
        UpgradeConfig.iGetBusinessId = iGetBusinessId;
    }

    /**
     * 由接入方传递自定义参数给中央服务
     * 
     * @param customParam
     */
    public void setCustomParams(Map<String, String> customParam) {
        UpgradeConfig.customParam = customParam;
    }

    /**
     * 设置请求中央服务 host 地址
     * 
     * @param host
     */
    public void setHost(String host) {
        UpgradeConfig.host = host;
    }

    /**
     * 设置升级状态回调接口
     * 
     * @param callback
     */
    public void setUpgradeCallback(IUpgradeCallback callback) {
        // Passing null restores the default callback.
        mCallback = callback == null ? DEFAULT_CALLBACK : callback;
    }
    
    /**
     * 设置下载失败后重试次数，0-5
     */
    public void setDownloadRetryTimes(int retryTimes) {
        // Values outside 0 to 5 are ignored. With 0, the first failure gives failedCount 1 > 0 and
        // is reported without a retry.
        if (retryTimes >= 0 && retryTimes <= 5) {
            UpgradeConfig.RETRY_TIMES = retryTimes;
        }
    }
    
    /**
     * 设置默认的宽/屏幕宽 比例
     * 
     * @param widthRate
     */
    public void setDefaultWidthRate(double widthRate) {
        UpgradeConfig.defaultDialogWidthRate = widthRate;
    }
    
    /**
     * 设置是否在更新弹窗中显示下载进度条
     * 
     * @param isShowBarProgress
     */
    public void setIsShowUpgradeDialogBarProgress(boolean isShowBarProgress) {
        UpgradeConfig.isShowUpgradeDialogBarProgress = isShowBarProgress;
    }
    
    /**
     * 初始化 Utils
     * 
     * @param context
     */
    private void initUtils(Context context) {
        // Runs once per instance. SystemUtil gets the application context, while FileProvider gets
        // the context passed in.
        if (hasInit) {
            return;
        }

        hasInit = true;
        SystemUtil.init(context.getApplicationContext());
        FileProvider.getInstance().intDownloadFileStorage(context);
    }
    
    /**
     * 自定义检查更新.专为有自己版本更新请求而设计的更新接口
     * @param activity 上下文
     * @param response 数据
     */
    public void onCheckUpdate(Activity activity, UpdateResponse response, boolean immediately) {
        // For hosts with their own version request. A file already stored under apkMD5 becomes
        // response.oldApk, which lets the 100 MB free-space check be skipped.
        initUtils(activity);

        if (response != null) {
            File oldFile = FileProvider.getInstance().exist(response.apkMD5);
            if (oldFile != null) {
                response.oldApk = oldFile;
            }
        }
        
        this.context = activity;
        // Proceeds when at least MINIUM_SPACE_SIZE (100 MB) is free or a stored APK exists;
        // otherwise it shows the no-space toast.
        if (Utils.checkFreeSpace(MINIUM_SPACE_SIZE) || (response != null && response.oldApk != null)) {
            // Only immediate calls show the no-need toast here; non-immediate responses go to the
            // callback, and the default callback applies needUpgrade with the grey check.
            if (immediately && !needUpgrade(response, immediately)) {
                ToastUtil.getInstance().showShort(context, context.getString(R.string.no_need_upgrade_tips));
            } else {
                mCallback.onRequestSuccess(immediately, response);
            }
        } else {
            ToastUtil.getInstance().showShort(context, context.getString(R.string.space_not_enough));
        }
    }

    /**
     * 请求版本中央服务升级信息
     */
    private void requestUpgradeInfo(final Context context, int interval, final boolean immediately) {
        // 主动请求，或者是在符合请求条件时
        if (immediately || isEnoughIntervalTime(interval)) {

            // Immediate checks bypass the interval; automatic ones need isEnoughIntervalTime to
            // pass.
            ParameterHelper.getInstance().initParameter(context);
            Map<String, String> customParam = ParameterHelper.getInstance().getParam();
            UpgradeRequester.RequestCallback requestCallback = new UpgradeRequester.RequestCallback() {
                @Override
                public void requestSucceed(UpdateResponse response) {
                    // Cleared before any branch so that a new check can start right away.
                    isProcessing = false;
                    DialogHelper.getInstance().hideRequestingDialog();
                    
                    // Same rule as onCheckUpdate, except that no stored-file lookup fills oldApk
                    // here.
                    if (Utils.checkFreeSpace(MINIUM_SPACE_SIZE) || (response != null && response.oldApk != null)) {
                        if (immediately && !needUpgrade(response, immediately)) {
                            ToastUtil.getInstance().showShort(context, context.getString(R.string.no_need_upgrade_tips));
                        } else {
                            mCallback.onRequestSuccess(immediately, response);
                        }
                    } else {
                        ToastUtil.getInstance().showShort(context, context.getString(R.string.space_not_enough));
                    }
                }

                @Override
                public void requestFailed(int errorCode) {
                    // The callback is told first; then the flag and the requesting dialog are
                    // cleared, and only immediate checks show a toast.
                    mCallback.onRequestFailed(errorCode);
                    isProcessing = false;
                    DialogHelper.getInstance().hideRequestingDialog();
                    
                    if (immediately) {
                        ToastUtil.getInstance().showShort(context, context.getString(R.string.no_need_upgrade_tips));
                    }
                }
            };
            
            UpgradeRequester request = new UpgradeRequester(customParam, requestCallback);
            request.requestUpgradeInfo();
            
            // Tracked after the request has been issued.
            OmegaHelper.getInstance().trackEvent("appupdate_request_start");
        } else {
            // Only automatic checks reach this branch, so clearing the flag is enough; no
            // requesting dialog was shown.
            isProcessing = false;
        }
    }

    /**
     * 检测是否有新版本更新信息，不会拉起更新弹窗
     * 
     * @param context
     * @param requestCallback 检测回调接口
     */
    public void checkHasNewVersion(final Context context, final CheckNewVersionRequester.RequestCallback requestCallback) {
        // Returns early on a null context or callback. It calls SystemUtil.init directly, leaving
        // hasInit and FileProvider untouched, and does not show the dialog or change isProcessing.
        if (context == null) {
            UpLogger.e(TAG, "context can not be null, please init context ");
            return;
        }
        if (requestCallback == null) {
            UpLogger.e(TAG, "callback can not be null, please init callback");
            return;
        }
        SystemUtil.init(context.getApplicationContext());

        ParameterHelper.getInstance().initParameter(context);
        Map<String, String> customParam = ParameterHelper.getInstance().getParam();
        
        final CheckNewVersionRequester requester = new CheckNewVersionRequester(customParam, requestCallback);
        
        this.service = Executors.newSingleThreadExecutor();
        service.submit(new Runnable() {
            @Override
            public void run() {
                requester.request();
            }
        });

        // shutdown lets the submitted request finish but refuses new tasks; onDestroy's
        // shutdownNow can interrupt the request.
        this.service.shutdown();
    }

    /**
     * 是否达到间隔时间，默认为间隔 6 小时
     * 
     * @param intervalTime
     * @return
     */
    private boolean isEnoughIntervalTime(int intervalTime) {
        // Turns seconds into milliseconds, with 21600 s (6 h) used for 0 or negative values.
        // Example: 3600 gives 3,600,000 ms.
        long intervalTimeLong = (intervalTime <= 0 ? 21600 : intervalTime) * 1000;
        // This is the time of the last ignore click from onClickIgnore; the default of 0 means the
        // gate passes.
        long lastShowDialogTime = UpgradeSpManager.getInstance(context).getLong(
                "key_update_interval", 0L);
        UpLogger.d(TAG, "last show dialog time = " + lastShowDialogTime);
        long currentTime = System.currentTimeMillis();
        // Example: with a 3,600,000 ms interval and an ignore 5,400,000 ms ago, 5,400,000 >=
        // 3,600,000, so the check proceeds.
        boolean enoughTime = currentTime - lastShowDialogTime >= intervalTimeLong;
        if (!enoughTime) {
            UpLogger.d(TAG, "not enough interval time. local interval = " + (currentTime - lastShowDialogTime)
                    + "  server interval = " + intervalTimeLong);
        }
        return enoughTime;
    }
    
    /**
     * 是否需要升级
     */
    private boolean needUpgrade(UpdateResponse response, boolean isForceRequest) {
        // True only when the server flagged an update, at least one of apkUrl or patchUrl is set,
        // the button, title, description and MD5 texts are all non-empty, and the grey rule allows
        // it.
        return response != null
                && response.needUpdate
                && (!TextUtils.isEmpty(response.apkUrl) || !TextUtils.isEmpty(response.patchUrl))
                && !TextUtils.isEmpty(response.updateBtn)
                && !TextUtils.isEmpty(response.updateTitle)
                && !TextUtils.isEmpty(response.updateDesc)
                && !TextUtils.isEmpty(response.apkMD5)
                && isVersionAllowInGrey(isForceRequest, response.updateType);
    }
    
    /**
     * 是否允许在灰度模式下弹出更新弹窗
     * 
     * @param isForceRequest
     * @return
     */
    private boolean isVersionAllowInGrey(boolean isForceRequest, int type) {
        // 如果是主动请求，则直接放过
        if (isForceRequest) {
            // Immediate checks bypass the grey rule.
            return true;
        }
        
        // 如果是灰度，则检查本地存储的版本号
        if (type == 2 && context != null) {
            // This is the version name that onShow stored; if it equals the running version, the
            // grey dialog was already shown for this build.
            String lastVersion = UpgradeSpManager.getInstance(context).getString("key_last_version", "");
            if (lastVersion.equals(SystemUtil.getVersionName())) {
                UpLogger.d(TAG, "The current version has show upgrade dialog in grey-upgrade mode.");
                return false;
            }
        }
        
        // Other update types, or a null context, are allowed.
        return true;
    }
}

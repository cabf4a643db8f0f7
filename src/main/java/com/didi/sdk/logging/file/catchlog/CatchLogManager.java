/*
 * Runs log-capture tasks for the app's logging through one shared instance that listens on the
 * local broadcast bus for two actions. Its public entry points check the network first and then do
 * the work on a new background thread. Upload tasks gather log files by day range or from the
 * task's own paths, zip them into the cache folder, send the zip and report the result to Omega,
 * then delete the zip and clear the saved unfinished task. Tree tasks send a listing of the log
 * folder's top level, delete tasks remove named files, and a saved task can be resumed. The
 * constructor reads SwarmHelper's Application, so that must be set before Instance is first
 * touched.
 */
package com.didi.sdk.logging.file.catchlog;

import android.app.Application;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.logging.FileLoggerInit;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.OmegaUtil;
import com.didi.sdk.logging.file.BamaiLog;
import com.didi.sdk.logging.file.RollingCalendar;
import com.didi.sdk.logging.file.utils.ApolloUtil;
import com.didi.sdk.logging.file.utils.Util;
import com.didichuxing.foundation.util.ProcessUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CatchLogManager {

    public static final CatchLogManager Instance = new CatchLogManager();

    private Application mApplication;
    /**
     * One receiver object is kept for the instance's life, so unRegisterReceiver removes exactly
     * the receiver that registerReceiver added.
     */
    private UploadLogReceiver mUploadLogReceiver;

    private CatchLogManager() {
        mApplication = SwarmHelper.getApplication();
        mUploadLogReceiver = new UploadLogReceiver();
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bamai_get_tree");
        intentFilter.addAction("bamai_upload_log");
        // Registration is on LocalBroadcastManager, so only broadcasts sent through that
        // in-process manager reach the receiver.
        LocalBroadcastManager.getInstance(mApplication).registerReceiver(mUploadLogReceiver, intentFilter);
    }

    public void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(mApplication).unregisterReceiver(mUploadLogReceiver);
    }

    /**
     * Returns silently when offline or when the local capture switch is off; nothing is queued for
     * a later try here.
     */
    public void tryUploadLog(final CatchTask catchTask) {
        if (!Util.isNetworkAvailable(mApplication)) {
            return;
        }
        if (!FileLoggerInit.isUploadLogActive()) {
            // 判断本地是否开启捕日志开关
            return;
        }
        asynUploadLog(catchTask);
    }

    /**
     * Unlike log uploads, the tree listing needs only the network and ignores the capture switch.
     */
    public void tryUploadFileTree(final GetTreeTask getTreeTask) {
        if (!Util.isNetworkAvailable(mApplication)) {
            return;
        }
        asynUploadFileTree(getTreeTask);
    }

    /**
     * Resumes a saved upload; an entity that fails isValid is ignored, so a half-stored task never
     * reaches the request manager.
     */
    public void continueAsynUpload(final UploadTaskEntity taskEntity) {
        if (!Util.isNetworkAvailable(mApplication)) {
            return;
        }
        if (taskEntity == null || !taskEntity.isValid()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String networkType = Util.getNetworkType(mApplication);
                BamaiLog.d("start continueAsynUpload, sliceid = " + taskEntity.getSliceid() + " starPos = " + taskEntity.getStartPos());
                boolean result = BaMaiRequestManager.uploadCompressedLogFile(taskEntity, networkType);

                Map<String, Object> attrs = new HashMap<>();
                attrs.put("isUploadSuc", (!result ? 1 : 0));
                attrs.put("startPos", taskEntity.getStartPos());
                attrs.put("sliceid", taskEntity.getSliceid());
                attrs.put("taskID", taskEntity.getTaskId());
                OmegaSDK.trackEvent("tone_p_x_catchdata_continue_upload_result", attrs);

                // The zip and the saved task are removed whatever the upload returned, so a resume
                // that fails is not retried from here.
                File zipFile = new File(taskEntity.getZipFileName());
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                UnSuccessTaskSaver.cleanTask();
            }
        }).start();

    }

    /**
     * A task without a task id is dropped before any thread starts.
     */
    private void asynUploadLog(final CatchTask catchTask) {
        if (catchTask == null || !catchTask.hasTaskId()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without a phone number the thread ends before any file is read or written.
                String phone = SwarmHelper.getUserPhoneNumber();
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                String networkType = Util.getNetworkType(mApplication);
                int logType = catchTask.getLogType();
                List<File> catchLogFiles = new ArrayList<>();
                // Only upload operations collect files; for delete or update operations the list
                // stays empty and the empty check below ends the thread.
                if (catchTask.getOperate() == CatchTask.OPERATE_TYPE_UPLOAD) {
                    switch (logType) {
                        // getCatchRange gives 1 here, so only today's files are taken; for
                        // LOG_TYPE_FULL it gives 7.
                        case CatchTask.LOG_TYPE_CURRENT: {
                            int dayRange = catchTask.getCatchRange();
                            catchLogFiles.addAll(collectLogFiles(dayRange));
                            break;
                        }
                        case CatchTask.LOG_TYPE_FULL: {
                            int dayRange = catchTask.getCatchRange();
                            catchLogFiles.addAll(collectLogFiles(dayRange));
                            break;
                        }
                        case CatchTask.LOG_TYPE_DIRECTORY: {
                            // getTargetFiles builds a new list, which replaces the empty one
                            // created above.
                            catchLogFiles = catchTask.getTargetFiles();
                            break;
                        }
                        case CatchTask.LOG_TYPE_DOCUMENTCOLLECTION: {
                            catchLogFiles = catchTask.getTargetFiles();
                            //通过阿波罗白名单参数过滤不应该上传的日志文件
                            catchLogFiles = filterApolloPath(catchLogFiles);
                            break;
                        }
                        // Any other log type is a day count, e.g. logType 3 makes getCatchRange
                        // return 3, which collects today and the two days before.
                        default: {
                            // 其他值按天数收集日志
                            int dayRange = catchTask.getCatchRange();
                            catchLogFiles.addAll(collectLogFiles(dayRange));
                            break;
                        }
                    }
                }

                if (catchLogFiles.isEmpty()) {
                    return;
                }

                File zipFile = compressLogFiles(catchLogFiles, logType);
                boolean result = BaMaiRequestManager.uploadCompressedLogFile(catchTask.getTaskId(), phone,
                        zipFile, networkType, catchTask.getLogType());
                // Omega
                OmegaUtil.uploadTotalOmega(result, networkType, catchTask.getTaskId(),
                        "logZipSize = " + zipFile.length() + " logNum = " + catchLogFiles.size());

                UnSuccessTaskSaver.cleanTask();

                if (zipFile.exists()) {
                    zipFile.delete();
                }
            }
        }).start();
    }

    /**
     * 根据阿波罗白名单中以逗号分隔的路径前缀过滤日志文件
     */
    private List<File> filterApolloPath(List<File> files) {
        List<File> result = new ArrayList<>();
        if (files == null || files.isEmpty()) {
            return result;
        }
        // The prefixes come from the pathList parameter; when the parameter is absent the app root
        // directory's absolute path is the only prefix, so only files under it pass.
        String apolllDirArray[] = ApolloUtil.getApolloExperimentParam("android_the_one_logging_share_toggle",
                "pathList", Util.getAppRootDir(ProcessUtil.getPackageName()).getAbsolutePath()).split(",");
        if (apolllDirArray == null || apolllDirArray.length == 0) {
            return result;
        }

        // A file is kept when its absolute path starts with any listed prefix, and the break adds
        // each file at most once even when several prefixes match.
        for (File temp : files) {
            for (String path : apolllDirArray) {
                if (temp.getAbsolutePath().startsWith(path)) {
                    result.add(temp);
                    break;
                }
            }
        }
        return result;

    }

    @Deprecated
    private CatchTask fetchCatchTaskOfUser(final String phone, final String networkType) {
        CatchTask catchTask = BaMaiRequestManager.getUserCatchTask(phone, networkType);
        return catchTask;
    }

    /**
     * Gathers, for each of the last dayRange days, the files whose names match that day's pattern,
     * first from the debug log folder and then, when upload is enabled, from the normal log
     * folder.
     */
    private List<File> collectLogFiles(int dayRange) {
        List<File> catchFiles = new ArrayList<>();

        // 收集调试日志
        File logDir = FileLoggerInit.getLoggerDir();
        // When the logger has no folder yet, or it is missing on disk, the default log directory
        // is searched instead.
        if (logDir == null || !logDir.exists()) {
            logDir = Util.getLogFileDirectory();
        }

        Date now = new Date();
        RollingCalendar rollingCalendar = new RollingCalendar();
        StringBuilder stringBuilder = new StringBuilder();
        // Offsets 0 to dayRange-1 each step one day further back; a dayRange of zero or less, such
        // as LOG_TYPE_DIRECTORY's -1, matches nothing.
        for (int offset = 0; offset < dayRange; offset++) {
            Date date = rollingCalendar.getRelativeDate(now, -offset);
            String fileReg = Util.toRegexForFixedDate(date, FileLoggerInit.getLogMode());
            BamaiLog.d("collectLogFiles fileReg = " + fileReg);
            File[] matchingFileArray = Util.filesInFolderMatchingStemRegex(logDir, fileReg);
            catchFiles.addAll(Arrays.asList(matchingFileArray));
            stringBuilder.append(new FileCollectLogEntity(matchingFileArray, fileReg).toString());
        }
        // 收集非调试日志
        if (FileLoggerInit.isUpload()) {
            for (int offset = 0; offset < dayRange; offset++) {
                Date date = rollingCalendar.getRelativeDate(now, -offset);
                // The non-debug pass always uses MODE_NORMAL names, whatever mode the logger is
                // running in.
                String fileReg = Util.toRegexForFixedDate(date, LoggerConfig.LogMode.MODE_NORMAL);
                BamaiLog.d("collectLogFiles fileReg = " + fileReg);
                File[] matchingFileArray = Util.filesInFolderMatchingStemRegex(Util.getLogFileDirectory(), fileReg);
                catchFiles.addAll(Arrays.asList(matchingFileArray));
                stringBuilder.append(new FileCollectLogEntity(matchingFileArray, fileReg).toString());
            }
        }

        BamaiLog.d("collectLogFiles number =" + catchFiles.size());
        for (File file : catchFiles) {
            BamaiLog.d(file.getName());
        }

        return catchFiles;
    }

    /**
     * Zips the files into cacheDir/catchlog, falling back to the external cache directory when
     * getCacheDir returns null.
     */
    private File compressLogFiles(List<File> logFiles, int logType) {
        File cacheDir = mApplication.getCacheDir();
        if (cacheDir == null) {
            cacheDir = mApplication.getExternalCacheDir();
        }
        File zipDir = new File(cacheDir, "catchlog");
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }
        // A random UUID name keeps zips from concurrent upload threads from overwriting each
        // other.
        File zipFile = new File(zipDir, UUID.randomUUID().toString());
        ZipUtil.writeToZip(logFiles, zipFile, logType);
        return zipFile;
    }

    private void asynUploadFileTree(final GetTreeTask getTreeTask) {
        if (getTreeTask == null || !getTreeTask.hasTaskId()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String phone = SwarmHelper.getUserPhoneNumber();
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                String networkType = Util.getNetworkType(mApplication);

                // 优先上传调试日志
                File appRootDir;
                // With upload enabled the logger's own folder is listed; otherwise the app root
                // directory is listed.
                if (FileLoggerInit.isUpload()) {
                    appRootDir = FileLoggerInit.getLoggerDir();
                } else {
                    appRootDir = Util.getAppRootDir(ProcessUtil.getPackageName());
                }
                if (appRootDir == null || !appRootDir.exists()) {
                    return;
                }

                // Each direct child of the folder becomes one subtree of the root before the whole
                // tree is sent.
                FileTree cacheRoot = new FileTree();
                File[] subFiles = appRootDir.listFiles();
                for (File subFile : subFiles) {
                    cacheRoot.addSubTree(new FileEntry(subFile));
                }
                BaMaiRequestManager.uploadFileTree(getTreeTask.getTaskId(), phone, networkType, cacheRoot);
            }
        }).start();
    }

    /**
     * 根据catchTask，是否要删除日志文件
     */
    public void tryDeleteFile(final CatchTask catchTask) {
        // Only delete operations do anything here; other operate values return at once.
        if (catchTask.getOperate() == CatchTask.OPERATE_TYPE_DELETE) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // For a delete task getTargetFiles resolves names inside the log folder and
                    // expands folders to their direct files; the isFile check means folders
                    // themselves are never removed.
                    ArrayList<File> targetFiles = catchTask.getTargetFiles();
                    if (targetFiles != null && targetFiles.size() > 0) {
                        for (File file : targetFiles) {
                            if (file.isFile() && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            }).start();
        }
    }
}

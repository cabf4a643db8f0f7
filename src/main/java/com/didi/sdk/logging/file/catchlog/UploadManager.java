/*
 * Runs log-upload, file-tree and log-deletion commands, each on its own new thread. The single
 * instance registers UploadLogReceiver with the local broadcast manager, and the receiver calls
 * back into it. An upload gathers files by command type and zips them into the cache directory. It
 * then hands the archive to LogUploader, clears the saved resume record and deletes the archive.
 * The Application is read from AppInfo2 once, when the class initializes.
 */
package com.didi.sdk.logging.file.catchlog;

import android.app.Application;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.LoggerSettings;
import com.didi.sdk.logging.file.FileLogger;
import com.didi.sdk.logging.file.RollingCalendar;
import com.didi.sdk.logging.file.util.ConfigReader;
import com.didi.sdk.logging.file.util.LogFileUtils;
import com.didi.sdk.logging.LogReporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class UploadManager {

    /**
     * Created as soon as the class initializes, so AppInfo2.setApplication must run before
     * anything touches UploadManager, or the stored application stays null.
     */
    public static final UploadManager instance = new UploadManager();

    private UploadLogReceiver receiver;
    private Application application;

    private UploadManager() {
        application = AppInfo2.getApplication();
        receiver = new UploadLogReceiver();
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("bamai_get_tree");
        filter.addAction("bamai_upload_log");
        // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver.
        LocalBroadcastManager.getInstance(application).registerReceiver(receiver, filter);
    }

    public void uploadLog(UploadCommand command) {
        // Does nothing when offline or when uploads are disabled in LoggerSettings.
        if (!LogFileUtils.isNetworkConnected(application)) return;
        if (!LoggerSettings.isUploadEnabled()) return;

        uploadLogInBackground(command);
    }

    public void uploadTree(TreeCommand command) {
        // Unlike log upload, tree reports ignore the upload-enabled setting.
        if (!LogFileUtils.isNetworkConnected(application)) return;

        reportFileTree(command);
    }

    /**
     * 执行真正的上传，一个task一个线程，不等待
     */
    private void uploadLogInBackground(final UploadCommand command) {
        if (command == null || !command.hasTaskId()) return;

        Thread upstream = new Thread(new Runnable() {

            @Override
            public void run() {
                String token = AppInfo2.getToken();
                // Without a login token nothing is uploaded.
                if (TextUtils.isEmpty(token)) return;
                String networkType = LogFileUtils.getNetworkTypeName(application);

                int logType = command.getLogType();
                List<File> logFiles = new ArrayList<>();
                // Only operate 0 fills the list. Otherwise it stays empty and the run ends at the
                // isEmpty check.
                if (command.getOperate() == 0) {
                    // log_type -2 takes absolute paths and keeps only those under the configured
                    // path list. -1 takes names relative to the log directory. Any other type
                    // collects dated logs for the day count from getCatchType.
                    if (logType == -2) {
                        logFiles = command.getLogFiles();
                        logFiles = filterByPathList(logFiles);
                    } else if (logType == -1) {
                        logFiles = command.getLogFiles();
                    } else {
                        int catchLogType = command.getCatchType();
                        logFiles.addAll(collectLogFiles(catchLogType));
                    }
                }

                if (logFiles.isEmpty()) return;

                // 根据类型进行命名
                File file = zipLogFiles(logFiles, logType);
                // The token goes in the phone position and the network type in the zipFileName
                // position, so these are the values sent in the form and in the reports.
                boolean success = LogUploader.uploadCompressedLogFile(command.getTaskId(), token, file, networkType, command.getLogType());
                LogReporter.report(success, networkType, command.getTaskId(), "logZipSize = " + file.length() + " logNum = " + logFiles.size());
                // The record is cleared and the archive deleted whether or not the upload
                // succeeded.
                TaskSaver.clearUploadTask();

                if (file.exists()) {
                    file.delete();
                }
            }
        });

        upstream.start();
    }

    /**
     * 参数控制，根据目录，允许获取对应文件
     */
    private List<File> filterByPathList(List<File> files) {
        List<File> ret = new ArrayList<>();
        if (files == null || files.isEmpty()) return ret;
        // The allowed prefixes come from a comma-separated config value that defaults to the app
        // files directory. A file is kept when its canonical path starts with the canonical form
        // of any prefix. Files whose path cannot be resolved are dropped.
        String pathList = ConfigReader.getConfig(
                "android_the_one_logging_share_toggle",
                "pathList",
                LogFileUtils.getAppFilesDir(application).getAbsolutePath());
        String[] paths = pathList.split(",");

        if (paths == null || paths.length == 0) return ret;
        for (File file : files) {
            String filePath;
            try {
                filePath = file.getCanonicalPath();
            } catch (IOException e) {
                continue;
            }
            for (String path : paths) {

                if (filePath.startsWith(canonicalPrefix(path))) {
                    ret.add(file);
                    break;
                }
            }
        }

        return ret;
    }

    private static String canonicalPrefix(String path) {
        // Empty input is returned as is, and a path that fails to resolve is used raw.
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }

    private List<File> collectLogFiles(int catchLogType) {
        List<File> fileList = new ArrayList<>();
        File activeLogDir = LoggerSettings.getLogDir();
        if (activeLogDir == null || !activeLogDir.exists()) {
            activeLogDir = LogFileUtils.getLogDir();
        }

        Date now = new Date();
        RollingCalendar rollingCalendar = new RollingCalendar();
        StringBuilder log = new StringBuilder();
        {
            // Day i counts back from today, so a catch type of 7 collects today and the six days
            // before it, and 1 collects only today.
            for (int i = 0; i < catchLogType; i++) {
                Date date = rollingCalendar.addDays(now, -i);
                String fileReg = LogFileUtils.buildLogFileName(date, LoggerSettings.getLogMode());
                FileLogger.log("collectLogFiles fileReg = " + fileReg);
                File[] files = LogFileUtils.listMatchingFiles(activeLogDir, fileReg);
                fileList.addAll(Arrays.asList(files));

                FileCollectLogEntity log2 = new FileCollectLogEntity(files, fileReg);
                log.append(log2.toString());
            }

            // Adds a second pass over the same days that matches normal-mode names in
            // LogFileUtils.getLogDir.
            if (LoggerSettings.isExtraLogEnabled()) {
                for (int i = 0; i < catchLogType; i++) {
                    Date date = rollingCalendar.addDays(now, -i);
                    String fileReg = LogFileUtils.buildLogFileName(date, LoggerConfig.LogMode.MODE_NORMAL);
                    FileLogger.log("collectLogFiles fileReg = " + fileReg);
                    File[] files = LogFileUtils.listMatchingFiles(LogFileUtils.getLogDir(), fileReg);
                    fileList.addAll(Arrays.asList(files));

                    FileCollectLogEntity log2 = new FileCollectLogEntity(files, fileReg);
                    log.append(log2.toString());
                }
            }
        }

        FileLogger.log("collectLogFiles number =" + fileList.size());
        for (File f2 : fileList) {
            FileLogger.log(f2.getName());
        }

        return fileList;
    }

    private File zipLogFiles(List<File> fileList, int logType) {
        // Falls back to the external cache when the internal cache dir is null. The random UUID
        // name gives each upload thread its own archive.
        File cacheDir = application.getCacheDir();
        if (cacheDir == null) {
            cacheDir = application.getExternalCacheDir();
        }
        File catcheDir = new File(cacheDir, "catchlog");
        if (!catcheDir.exists()) {
            catcheDir.mkdirs();
        }
        File targetFile = new File(catcheDir, UUID.randomUUID().toString());
        ZipUtil.zipFiles(fileList, targetFile, logType);
        return targetFile;
    }

    private void reportFileTree(final TreeCommand command) {
        if (command == null) return;
        if (!command.hasTaskId()) return;
        Thread upstream = new Thread(new Runnable() {

            @Override
            public void run() {
                String token = AppInfo2.getToken();
                if (TextUtils.isEmpty(token)) return;
                String networkType = LogFileUtils.getNetworkTypeName(application);
                File activeLogDir;
                // The root that gets listed depends on the extra-log setting. A missing root ends
                // the task without a report.
                if (LoggerSettings.isExtraLogEnabled()) {
                    activeLogDir = LoggerSettings.getLogDir();
                } else {
                    activeLogDir = LogFileUtils.getAppFilesDir(application);
                }
                if (activeLogDir == null || !activeLogDir.exists()) return;
                FileTreeReport report = new FileTreeReport();
                File[] fileList = activeLogDir.listFiles();
                // Each top-level entry becomes one FileEntry, which recurses into directories.
                for (File file : fileList) {
                    report.addEntry(new FileEntry(file));
                }
                LogUploader.uploadTree(command.getTaskId(), token, networkType, report);
            }
        });
        upstream.start();
    }

    public void deleteLogFiles(final UploadCommand command) {

        // Runs only for operate 1. getLogFiles then resolves names inside the log directory, so
        // only files there can be deleted.
        if (command.getOperate() != 1) {
            return;
        }
        Thread deleteThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<File> logFiles = command.getLogFiles();
                if (logFiles != null && logFiles.size() > 0) {
                    for (File f : logFiles) {
                        if (f.isFile() && f.exists()) {
                            f.delete();
                        }
                    }
                }
            }
        });
        deleteThread.start();
    }
}

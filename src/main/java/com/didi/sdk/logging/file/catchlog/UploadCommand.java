/*
 * Describes a pushed upload or delete command that Gson parses from JSON, and turns its
 * comma-separated log_path into existing files. Which files are chosen depends on both log_type
 * and operate. Uploads with log_type -2 use absolute paths. log_type -1, or any delete, uses names
 * relative to the log directory. Every other case gives an empty list. getCatchType turns log_type
 * into the day count used when logs are collected by date.
 */
package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

import com.didi.sdk.logging.LoggerSettings;
import com.didi.sdk.logging.file.util.LogFileUtils;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;

public class UploadCommand {
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("operate")
    private int operate;
    /**
     * Stays 0 when the JSON has no log_type, because Gson builds the object through the
     * no-argument constructor and so keeps this initializer.
     */
    @SerializedName("log_type")
    private int logType = 0;
    @SerializedName("log_path")
    private String logPath;
    @SerializedName("desc")
    private String desc;
    @SerializedName("event_id")
    private String eventId;
    @SerializedName("event_type")
    private int eventType;

    public boolean hasTaskId() {
        return !TextUtils.isEmpty(taskId);
    }

    public String getTaskId() {
        return taskId;
    }

    public int getLogType() {
        return logType;
    }

    /**
     * Maps 1 to 7 and 0 to 1; any other value is returned unchanged.
     */
    public int getCatchType() {
        if (logType == 1) {
            return 7;
        } else if (logType == 0) {
            return 1;
        }
        return logType;
    }

    public ArrayList<File> getLogFiles() {
        ArrayList<File> files = new ArrayList<>();
        if (TextUtils.isEmpty(logPath)) {
            return files;
        }

        String[] paths = logPath.split(",");
        if (paths.length > 0) {
            // Absolute paths are taken as given, and only existing regular files are kept;
            // directories are dropped.
            if (logType == -2 && operate != 1) {
                for (String path : paths) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        files.add(file);
                    }
                }
            } else if (logType == -1 || operate == 1) {
                // Falls back to the app files directory when the configured log directory is null
                // or missing. Names resolve under that directory, and a name that canonicalizes
                // outside it, such as "../x", is skipped.
                File path = LoggerSettings.getLogDir();
                if (path == null || !path.exists()) {
                    path = LogFileUtils.getAppFilesDir(AppInfo2.getApplication());
                }
                for (int i = 0; i < paths.length; i++) {
                    File file = new File(path, paths[i]);
                    // A directory entry adds its regular files one level deep and does not enter
                    // subdirectories. An empty name, as in "a,,b", resolves to the base directory
                    // itself and so adds its top-level files.
                    if (file.exists() && isInsideDir(path, file)) {
                        if (file.isFile()) {
                            files.add(file);
                        } else if (file.isDirectory()) {
                            File[] files1 = file.listFiles(new FileFilter() {
                                @Override
                                public boolean accept(File pathname) {
                                    return pathname.isFile();
                                }
                            });

                            if (files1 != null && files1.length > 0) {
                                for (File file1 : files1) {
                                    files.add(file1);
                                }
                            }
                        }
                    }
                }
            }
        }

        return files;
    }

    public int getOperate() {
        return operate;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // Compares canonical paths, so links and ".." are resolved first. The separator is
            // appended so that "/data/logs2/x" does not count as inside "/data/logs". A null dir
            // is treated as the current directory, and a resolution error counts as outside.
            String dirPath = (dir == null ? new File("") : dir).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (filePath.equals(dirPath)) {
                return true;
            }
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}

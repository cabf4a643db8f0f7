/*
 * Static helpers for the logging module. They locate the app's internal log directory, build log
 * file names or name patterns from a date and the log mode, list the directory entries whose names
 * match a regular expression, and report network connectivity through ConnectivityManager. Paths
 * are built from the platform data directory and the package name, not from a Context.
 */
package com.didi.sdk.logging.file.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.LoggerSettings;
import com.didi.sdk.logging.file.DateFormatter;
import com.didi.sdk.logging.file.catchlog.AppInfo2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 日志文件、文件夹（大道、日志收集、日志上传的基础工具）工具类。
 */
public class LogFileUtils {

    private static final DateFormatter dayFormat = new DateFormatter("yyyy-MM-dd");
    private static final DateFormatter compactDayFormat = new DateFormatter("yyyyMMdd");

    private LogFileUtils() {

    }

    /**
     * Returns the files/log folder under the app data directory, which is
     * /data/data/<package>/files/log/ on a typical device, creating any missing directories first.
     */
    public static File getLogDir() {
        String path = getFilesDir(AppInfo2.getApplication().getPackageName()) + "/log/";
        final File logDir = new File(path);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        return logDir;
    }

    public static String buildLogFileName(Date date, LoggerConfig.LogMode mode) {
        if (mode == LoggerConfig.LogMode.MODE_NORMAL) {
            // Normal mode yields a regular expression, not a literal name: the formatted day
            // followed by a group of one to three digits. Both logback-<day>7.log and
            // logback-<day>123.log match it.
            return "logback-" + dayFormat.format(date.getTime()) + "(\\d{1,3}).log";
        }
        // Other modes use the configured pattern; an empty or null pattern is returned unchanged.
        String pattern = LoggerSettings.getFileNamePattern();
        if (!TextUtils.isEmpty(pattern)) {
            // 在 pattern 中支持日期的替换，例如 name = "custom-name-yyyy-MM-dd.txt" -> "custom-name-2017-01-30.txt"
            Matcher matcher = Pattern.compile("yyyy\\S*MM\\S*dd").matcher(pattern);
            while (matcher.find()) {
                String token = matcher.group();
                DateFormatter df = new DateFormatter(token);
                pattern = pattern.replace(token, df.format(date.getTime()));
            }
            // 在 pattern 中支持 phoneNum 字段的替换
            if (pattern.contains("phoneNum")) {
                String phoneNum = AppInfo2.getToken();
                if (phoneNum.startsWith("+")) {
                    // A leading plus is escaped so that, when the name is used as a regular
                    // expression, the plus matches a literal plus instead of acting as a
                    // quantifier.
                    phoneNum = "\\" + phoneNum;
                }
                pattern = pattern.replace("phoneNum", phoneNum);
            }
        }
        return pattern;
    }

    /**
     * 获取 APP Context.getFilesDir 对应数据所在目录

     * @param packageName app包名
     * @return 返回data/data/{package_name}/files 的绝对路径
     */
    private static String getFilesDir(String packageName) {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getDataDirectory().getAbsolutePath());
        sb.append("/data/").append(packageName);
        sb.append("/files");
        return sb.toString();
    }

    /**
     * 获取 APP Context.getFilesDir 目录
     */
    public static File getAppFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * 获取 APP 所在的内部存储目录

     * @param packageName app包名
     * @return 返回data/data/{package_name} 的绝对路径
     */
    public static File getAppDataDir(String packageName) {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getDataDirectory().getAbsolutePath());
        sb.append("/data/").append(packageName);
        return new File(sb.toString());
    }

    /**
     * 获取指定文件名称正则匹配的文件列表
     * @param forFile 目录
     * @param regex 正则
     * @return 返回过滤后的文件列表
     */
    public static File[] listMatchingFiles(File forFile, final String regex) {
        // A null, missing or non-directory path gives an empty array rather than null.
        if (null == forFile)
            return new File[]{};

        if ((!forFile.exists()) || (!forFile.isDirectory())) {
            return new File[]{};
        }

        return forFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // String.matches requires the entire file name to match the expression, not
                    // just part of it.
                    return name.matches(regex);
                }
            });
    }

    /**
     * 当前网络是否可用

     * @param context getApplicationContext
     * @return true可用 false不可用
     */
    public static boolean isNetworkConnected(Application context) {

        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service is treated as being offline.
        if (connectivityManager == null){
            return false;
        }

        NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
        return nwInfo != null && nwInfo.isConnected();
    }

    /**
     * 获取当前已接入网络类型name

     * @param context getApplicationContext
     * @return 大写的网络类型名称，NONE 表示无可用网络
     */
    public static String getNetworkTypeName(Application context)
    {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null){
            return "NONE";
        }

        final NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
        if (nwInfo != null && nwInfo.isConnected()) {
            // The platform's type name is upper-cased, giving for example WIFI or MOBILE.
            return nwInfo.getTypeName().toUpperCase();
        } else {
            return "NONE";
        }
    }
}

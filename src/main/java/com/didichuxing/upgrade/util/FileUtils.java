package com.didichuxing.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.didi.aoe.utils.MD5Util;

import java.io.File;
import java.io.IOException;

/**
 * Files of the upgrade SDK: the download folder, MD5 checks, installing a downloaded APK.
 */
public final class FileUtils {

    private static final String TAG = "UpgradeSDK_FileUtils";
    private static final String DIR_NAME = "upgrade";

    private FileUtils() {
    }

    /** The folder downloads go to (the app's external files, else its internal files). */
    public static File createDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            UpLogger.e(TAG, "create dir failed: " + dir);
        }
        return dir;
    }

    /** A new empty file of that name in the download folder, or null when it can't be made. */
    public static File createFile(Context context, String name) {
        File file = new File(createDir(context), name);
        try {
            if (file.exists() && !file.delete()) {
                return null;
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists() && !file.delete()) {
            UpLogger.e(TAG, "delete failed: " + file);
        }
    }

    /** The MD5 of the file as lower-case hex, or null when it can't be read. */
    public static String calculateMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return MD5Util.md5sum(file.getPath());
    }

    public static boolean checkMD5(String md5, File file) {
        String fileMd5 = calculateMD5(file);
        return md5 != null && fileMd5 != null && md5.equalsIgnoreCase(fileMd5);
    }

    /** Opens the system installer on the APK (through the SDK's file provider from Android N on). */
    public static void installApk(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                uri = FileProvider.getUriForFile(context,
                        SystemUtil.getPackageName() + ".mas.upgrade.fileProvider", file);
            } catch (IllegalArgumentException e) {
                UpLogger.e(TAG, "no file provider for " + path);
                return;
            }
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

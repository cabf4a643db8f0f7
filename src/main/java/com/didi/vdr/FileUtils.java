/*
 * Works out file locations under the app's private files directory and prepares them. setContext
 * must run first: it fixes the base directory and creates its VDRSDK folder, and the getters then
 * build model paths from it. Before that call the base is empty, so the same getters return
 * relative paths that begin with VDRSDK. Other helpers create directories, test whether a path
 * exists, and copy each file of an asset folder into a destination directory.
 */
package com.didi.vdr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
    /**
     * Ends with a separator once set; it stays empty if getFilesDir returns null.
     */
    private static String BASE_DIR = "";

    public static void setContext(Context context) {
        File fileDir = context.getFilesDir();
        if (null != fileDir) {
            BASE_DIR = fileDir.getAbsolutePath() + File.separator;
            File vdrDir = new File(getVDRDIr());
            // The result of mkdirs is not checked, so a failed create shows up only when a later
            // file operation fails.
            if (!vdrDir.exists()) {
                vdrDir.mkdirs();
            }
        }
        Log.i("VDR", "base dir " + BASE_DIR);
    }

    public static String getVDRDIr() {
        // With a base of <files>/ this gives <files>/VDRSDK/, and each model path appends its file
        // name to that.
        return BASE_DIR + "VDRSDK" + File.separator ;
    }

    public static String getModelPath() {
        return getVDRDIr() + "train_model4.model"  ;
    }

    public static String getElevatedPath() {
        return getVDRDIr() + "elevated_road_detection.model"  ;
    }

    public static String getTcnXgbPath() {
        return getVDRDIr() + "tcn_xgb_v1.model"  ;
    }

    public static String getTcnDnnPath() {
        return getVDRDIr() + "tcn_dnn_v1.model"  ;
    }

    /**
     * 检查文件路径，若指定的路径不存在则创建
     *
     * @param path 路径地址
     */
    public static void checkFilePath(String path) {
        // The whole path is created as directories, so pass a directory path, not a file name.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 检查文件存在与否
     *
     * @param path 文件路径
     * @return 是否存在
     */
    public static boolean checkFileExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Any exception ends the copy silently: files after the failing one are not copied and the
     * caller gets no signal.
     */
    public static void copyAssetsToDest(Context context, String assetDir, String destDir) {
        /*
         * 创建目标目录后，获取所有文件名循环复制。
         */
        try {
            String[] files;
            // 获取所有文件名
            files = context.getAssets().list(assetDir);
            // An empty or missing asset folder does nothing, and destDir is not created either.
            if (files != null && files.length > 0) {
                File outFile = new File(destDir);
                outFile.mkdirs();
                byte buffer[] = new byte[1024];
                int readLen = 0;

                for (String fileName : files) {
                    if (!TextUtils.isEmpty(fileName)) {
                        // Asset paths are relative to the assets root, so assetDir joined with the
                        // name is the key passed to open.
                        File srcFile = new File(assetDir, fileName);
                        File dstFile = new File(destDir, fileName);
                        InputStream is = context.getAssets().open(srcFile.getPath());
                        // Replaces any existing file of the same name.
                        FileOutputStream fos = new FileOutputStream(dstFile);

                        // 复制文件
                        while ((readLen = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, readLen);
                        }
                        fos.flush();

                        // 关闭流
                        is.close();
                        fos.close();
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}

/*
 * FileProvider is a process-wide singleton that keeps downloads in one directory made by
 * FileUtils.createDir: md5.temp while downloading and md5.apk once rename() moves it. exist()
 * verifies a finished file by recomputing its MD5. dir stays null until intDownloadFileStorage is
 * called; until then, temp, source, rename and create resolve the bare file name, since a File
 * with a null parent uses the child alone.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.UpLogger;
import com.didichuxing.upgrade.util.Utils;

import java.io.File;
import java.io.IOException;

public class FileProvider implements DownloadFileProvider {

    private static final String TAG = "UpgradeSDK_FileProvider";
    private File dir;

    private static FileProvider instance = null;

    private FileProvider() {

    }

    public static FileProvider getInstance() {
        // Lazy creation without synchronization.
        if (instance == null) instance = new FileProvider();
        return instance;
    }

    public void intDownloadFileStorage(Context context) {
        this.dir = FileUtils.createDir(context);
    }

    @Override
    public File temp(String md5) throws IOException {
        // Locking the instance keeps two callers from racing between exists() and createNewFile()
        // for the same name.
        synchronized (FileProvider.this) {
            File temp = new File(dir, md5 + ".temp");
            if (!temp.exists()) {
                temp.createNewFile();
            }
            return temp;
        }


    }

    @Override
    public File source(String md5) {
        if (TextUtils.isEmpty(md5)) return null;
        File file = new File(dir, md5 + ".apk");
        if (!file.exists()) return null;
        return file;
    }

    /***
     * 下载成功重命名
     */
    @Override
    public File rename(String md5) throws IOException {
        // Goes through temp(), so a missing temp file is created empty and then renamed. chmod 644
        // gives the owner read/write and everyone else read; failures are only logged, and the
        // file is returned either way.
        File temp = temp(md5);
        File file = new File(dir, md5 + ".apk");
        temp.renameTo(file);

        try {
            String cmd[] = {"chmod", "644", file.getAbsolutePath()};
            Process process = Runtime.getRuntime().exec(cmd);
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            UpLogger.d(TAG, e.getMessage());
        }
        return file;
    }

    @Override
    public File exist(String md5) {
        if (TextUtils.isEmpty(md5)) return null;
        if (dir == null) return null;
        File file = new File(dir, md5 + ".apk");
        if (!file.exists()) return null;
        // Hashes the whole file. A mismatch deletes it, so the caller treats the download as not
        // done.
        String oldMd5 = FileUtils.calculateMD5(file);
        if (md5.equals(oldMd5)) {
            UpLogger.d(TAG, "provided md5 = " + md5 + "  old apk md5 = " + oldMd5);
            return file;
        }
        file.delete();
        return null;
    }

    @Override
    public File create(String md5) {
        File file = new File(dir, md5 + ".apk");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 检查空闲空间
     */
    @Override
    public boolean spaceEnable(long fileSize) {
        // Any exception from the free-space check counts as not enough space.
        try {
            return Utils.checkFreeSpace(fileSize);
        } catch (Exception e) {
            return false;
        }
    }



    @Override
    public boolean isSpaceAvailable() {
        // Reports only whether the directory exists, not how much space is free.
        return dir != null;
    }
}

/*
 * Static file helpers for the container: listing, copying and hashing APK assets, creating and
 * deleting directory trees, writing streams to files, unzipping with zip4j, and renaming, moving
 * and reading files. Most methods report failure as false or an empty string and print the stack
 * trace instead of throwing, while empty required arguments and a missing SDK context throw
 * AssertionError. The copy methods share one path: the caller opens the source stream,
 * writeStreamToFile recreates the destination through ensureFilesCreated and copies into it, and
 * the caller then closes the source. Asset methods read BeatlesSdk.config, so the SDK must be
 * configured first.
 */
package com.didi.bike.beatles.container.util;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.bike.beatles.container.BeatlesSdk;
import com.didi.bike.utils.Md5Utils;

import net.lingala.zip4j.ZipFile;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FileUtils2 {

    /**
     * Returns bare asset names rather than paths joined with dirPath, and the filter also sees the
     * bare name; an IOException while listing gives an empty list.
     */
    public static List<String> listAssetFiles(String dirPath, FileFilter2<String> filter) {
        if (BeatlesSdk.config.getContext() == null) {
            throw new AssertionError();
        }
        if (TextUtils.isEmpty(dirPath)) {
            throw new AssertionError();
        }
        if (filter == null) {
            throw new AssertionError();
        }

        AssetManager assetManager = BeatlesSdk.config.getContext().getResources().getAssets();
        String[] fileNames = null;
        List<String> filePaths = new ArrayList<>();
        try {
            fileNames = assetManager.list(dirPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileNames != null) {
            for (String fileName : fileNames) {
                if (filter.accept(fileName)) {
                    filePaths.add(fileName);
                }
            }
        }
        return filePaths;
    }

    /**
     * A path that already exists as a directory is kept, and an existing non-directory is deleted
     * and replaced by a directory. The method stops at the first failure and leaves earlier
     * directories in place; with no arguments it returns true.
     */
    public static boolean ensureDirectories(String... paths) {
        for (String path : paths) {
            File dir = new File(path);
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    continue;
                } else if (!delete(path)) {
                    return false;
                }
            }
            // mkdirs also creates any missing parents and returns false when the directory cannot
            // be created.
            boolean mkRet = dir.mkdirs();
            if (!mkRet) {
                return false;
            }
        }
        return true;
    }

    public static boolean copyAssetToFile(String assetName, String dstFilePath) {
        if (BeatlesSdk.config.getContext() == null) {
            throw new AssertionError();
        }

        AssetManager assetManager = BeatlesSdk.config.getContext().getResources().getAssets();
        InputStream srcStream = null;
        try {
            // The asset stream is closed here in finally, because writeStreamToFile closes only
            // the destination.
            srcStream = assetManager.open(assetName);
            return writeStreamToFile(srcStream, dstFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(srcStream);
        }

        return false;
    }

    public static boolean copyFile(String srcFilePath, String dstFilePath) {
        FileInputStream srcStream = null;
        try {
            srcStream = new FileInputStream(srcFilePath);
            return writeStreamToFile(srcStream, dstFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(srcStream);
        }
        return false;
    }

    /**
     * Extracts every entry of an existing regular zip file into dstDirPath; empty arguments, a
     * missing zip or any zip4j exception give false.
     */
    public static boolean unzipFile(String zipFilePath, String dstDirPath) {
        if (TextUtils.isEmpty(zipFilePath)) {
            return false;
        } else if (TextUtils.isEmpty(dstDirPath)) {
            return false;
        }

        File zipFile = new File(zipFilePath);
        if (zipFile.exists() && zipFile.isFile()) {
            boolean ret = ensureDirectories();
            if (!ret) {
                return false;
            }
            File dstDir = new File(dstDirPath);
            try {
                ZipFile z4jFile = new ZipFile(zipFile);
                z4jFile.extractAll(dstDirPath);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Lists one level of each directory, without recursion, as path + separator + name; arguments
     * that are not existing directories are skipped. The filter gets the full path, and a null
     * filter accepts every entry.
     */
    public static List<String> listFiles(FileFilter2<String> filter, String... parentDirsPath) {
        List<String> stringList = new ArrayList<>();
        for (String path : parentDirsPath) {
            File parentFile = new File(path);
            boolean ret = checkPathType(CHECK_DIRECTORY, path);
            if (ret) {
                for (String fileName : parentFile.list()) {
                    String filePath = path + File.separator + fileName;
                    if (filter != null) {
                        if (filter.accept(filePath)) {
                            stringList.add(filePath);
                        }
                    } else {
                        stringList.add(filePath);
                    }
                }
            }
        }
        return stringList;
    }

    public static final int CHECK_FILE = 1;
    public static final int CHECK_DIRECTORY = 2;
    /**
     * True only if every path exists and is of the given type; with no paths it returns true, and
     * a type other than CHECK_FILE or CHECK_DIRECTORY throws AssertionError.
     */
    public static boolean checkPathType(int type, String... paths) {

        switch (type) {
            case CHECK_FILE:
                for (String path : paths) {
                    File file = new File(path);
                    if (!file.exists() || !file.isFile()) {
                        return false;
                    }
                }
                break;
            case CHECK_DIRECTORY:
                for (String path : paths) {
                    File file = new File(path);
                    if (!file.exists() || !file.isDirectory()) {
                        return false;
                    }
                }
                break;
            default:
                throw new AssertionError();
        }
        return true;
    }

    public interface FileFilter2<T> {
        boolean accept(T path);
    }

    /**
     * A path that does not exist counts as already deleted and returns true.
     */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            //要删除的文件不存在，那自然已经删除了
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        } else {
            // Walks the tree breadth-first, deleting files as they are met and recording
            // directories in visit order, then deletes the directories in reverse so children go
            // before parents. Example: root, root/a and root/a/b are recorded as [root, a, b] and
            // deleted as b, a, root. The first failed delete returns false and leaves the rest in
            // place.
            List<File> directories = new ArrayList<File>();
            List<File> allDirectories = new ArrayList<File>();
            directories.add(0, file);
            while(directories.size() > 0) {
                File temp = directories.remove(0);
                File[] files = temp.listFiles();
                for (File f : files) {
                    if (f.isFile()) {
                        if (!f.delete()) {
                            return false;
                        }
                    } else {
                        directories.add(f);
                    }
                }
                allDirectories.add(temp);
            }
            for (int i = allDirectories.size() - 1; i >= 0; --i) {
                File f = allDirectories.get(i);
                if (!f.delete()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Despite its name, returns Md5Utils.md5File for the file rather than the file's text.
     */
    public static String readFileText(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            throw new AssertionError();
        }

        if (checkPathType(CHECK_FILE)) {
            return Md5Utils.md5File(new File(filePath));
        }
        return "";
    }

    /**
     * Reads the asset in 1024-byte chunks into a MessageDigest and returns the digest as lowercase
     * hex; any exception gives an empty string.
     */
    public static String assetMd5(String assetName) {
        if (TextUtils.isEmpty(assetName)) {
            throw new AssertionError();
        }
        if (BeatlesSdk.config.getContext() == null) {
            throw new AssertionError();
        }

        AssetManager assetManager = BeatlesSdk.config.getContext().getResources().getAssets();
        InputStream srcStream = null;
        String md5Str = "";
        try {
            srcStream = assetManager.open(assetName);
            MessageDigest digest = MessageDigest.getInstance("");
            int len;
            byte[] buffer = new byte[1024];
            while( (len = srcStream.read(buffer, 0, 1024)) != -1 ) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 keeps the number positive, but toString(16) drops leading zeros, so a
            // digest whose first byte is 0x0f starts with "f" and the string can be shorter than
            // two characters per byte.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            md5Str = bigInt.toString(16);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(srcStream);
        }
        return md5Str;
    }

    /**
     * Replaces dstFilePath with the stream's bytes, copied 8 KB at a time. The caller keeps
     * ownership of srcStream and must close it; an IOException during the copy returns false and
     * leaves a partly written file.
     */
    public static boolean writeStreamToFile(InputStream srcStream, String dstFilePath) {
        boolean ret = ensureFilesCreated(dstFilePath);
        if (!ret) {
            return false;
        }
        FileOutputStream dstStream = null;
        try {
            dstStream = new FileOutputStream(dstFilePath);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = srcStream.read(buffer, 0, buffer.length)) != -1) {
                dstStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils2.closeQuietly(dstStream);
        }
        return false;
    }

    /**
     * Null is ignored, and errors from close are printed rather than thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //文件重命名
    public static boolean renameFile(String oldPath,String  newPath) {
        if (TextUtils.isEmpty(oldPath)) {
            throw new AssertionError();
        }
        if (TextUtils.isEmpty(newPath)) {
            throw new AssertionError();
        }
        try {
            File oldFile = new File(oldPath);
            // A missing source counts as success.
            if (!oldFile.exists()) {
                //没文件需要重命名，重命名失败也成功吧
                return true;
            }
            File newFile = new File(newPath);
            // An existing destination, whether a file or a whole directory tree, is removed first
            // so the rename has a free target; if that delete fails, nothing is renamed.
            if (newFile.exists()) {
                boolean delResult = delete(newPath);
                if (!delResult) {
                    return false;
                }
            }

            // File.renameTo returns false rather than throwing when it cannot rename, for example
            // across file systems.
            if (oldFile.renameTo(newFile)) {
                return true;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String readTextLines(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            throw new AssertionError();
        }
        // Lines are joined with no separator, so a file holding "a\nb" yields "ab"; a missing file
        // gives "", and a read error returns whatever was read up to that point.
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        File f = new File(filePath);
        if (!f.exists()) {
            return stringBuilder.toString();
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(f));
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            FileUtils2.closeQuietly(br);
        }
        return stringBuilder.toString();
    }

    /**
     * 检查localUrl是否有效
     * @return true if localUrl is valid
     */
    public static boolean isLocalFileExists(String localUrl) {
        try {
            if (!TextUtils.isEmpty(localUrl) && localUrl.startsWith("file://")) {
                URL url = new URL(localUrl);
                File file = new File(url.getPath());
                return file.exists();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * @param filePaths 需要创建的文件路径，已存在的会先删除，删除失败会返回false
     * @return 操作结果，true表示成功
     */
    private static boolean ensureFilesCreated(String... filePaths) {
        // For each path, makes the parent directories, deletes any existing file or directory at
        // the path, then creates a new empty file; an empty path or any failure stops the loop
        // with false.
        for (String filePath : filePaths) {
            if (TextUtils.isEmpty(filePath)) {
                return false;
            }
            File path = new File(filePath);

            ensureDirectories(path.getAbsoluteFile().getParent());

            if (path.exists()) {
                boolean deleteResult = delete(filePath);
                if (!deleteResult) {
                    return false;
                }
            }
            try {
                boolean createResult = path.createNewFile();
                if (!createResult) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }



    /**
     * Moves a regular file by rename after creating the destination's parent directories; an
     * existing destination file is deleted first, while an existing destination directory is left
     * as is and renameTo decides the result.
     */
    public static boolean moveFile(String srcFile, String dstFile) {
        File src = new File(srcFile);
        if (!src.exists() || !src.isFile()) {
            return false;
        }
        File dst = new File(dstFile);
        File parent = dst.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (dst.exists() && dst.isFile()) {
            boolean delResult = dst.delete();
            if (!delResult) {
                return false;
            }
        }
        return src.renameTo(dst);
    }
}

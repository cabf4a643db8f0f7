/*
 * Runs native-library extraction and 7z unpacking on one shared single-thread executor, so jobs
 * from both methods queue and run one after another in submission order. extractNativeLibs logs
 * and reports a start event, pulls the libraries named by the plugin data out of its zip into its
 * extra library directory, registers the extractor, and then reports success or failure through
 * the callback. unzip streams each file entry of a 7z archive into the target directory after
 * checking that its canonical path stays inside it. Callbacks fire on the executor thread, never
 * on the caller's thread.
 */
package com.weltetor.web.extract;

import android.content.Context;
import android.util.Log;

import com.weltetor.web.bean.PluginData;
import com.weltetor.web.core.Analytics;
import com.weltetor.web.core.D6Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * 解压so工具
 *
 */
public class NativeLibExtractor {

    /**
     * A single worker means a long unzip delays any extraction queued after it.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * 解压so文件
     *
     */
    public static void extractNativeLibs(Context context,
                                         final PluginData pluginData,
                                         final ExtractCallback callback) {
        // Returns at once; the extraction and the callback happen later on the executor thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("version", pluginData.getVersion());
                params.put("path", pluginData.getPath());
                params.put("pluginid", pluginData.getPluginId());

                D6Log.verbose("pub_d6_extract_native_libs_sw:version" + pluginData.getVersion() + "-path" + pluginData.getPath());
                Analytics.reportWithParams("pub_d6_extract_native_libs_sw", params);
                try {
                    File extractDir = new File(pluginData.getExtraLibPath());
                    // 确认一下存在
                    if (!extractDir.exists()) {
                        // Also creates any missing parent directories.
                        extractDir.mkdirs();  // 确保目录存在
                    }
                    long start = System.currentTimeMillis();
                    ZipSoExtractor zipExtractor = new ZipSoExtractor(new File(pluginData.getZipPath()), extractDir, context);
                    // The returned list drives the result below, where an empty list counts as
                    // failure.
                    List<String> libs = zipExtractor.extract(pluginData.getLibNames());
                    D6Log.verbose("处理so文件：" + libs);
                    // 需要注册
                    ExtractStore.register(zipExtractor);
                    D6Log.verbose("抽取so文件耗时:" + (System.currentTimeMillis() - start));
                    D6Log.verbose("pub_d6_extract_native_libs_end_sw:version" + pluginData.getVersion() + "-path" + pluginData.getPath());
                    // For example, three requested names but nothing extracted leads to
                    // onError("no libs file extracted").
                    if (libs.size() == 0) {
                        callback.onError("no libs file extracted");
                    } else {
                        callback.onSuccess();
                    }
                } catch (Throwable e) {
                    D6Log.error("pub_d6_extract_native_libs_error_sw:version" + pluginData.getVersion() + "-path" + pluginData.getPath());
                    callback.onError(Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 解压7z文件到指定目录。
     */
    public static void unzip(String zipPath, String unzipPath, LogCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The archive is closed on every exit path, including the early return below.
                try (SevenZFile zFile = new SevenZFile(new File(zipPath))) {
                    // The canonical base is what ensureInside compares entry paths against.
                    File baseDir = new File(unzipPath + "/").getCanonicalFile();
                    byte[] buffer = new byte[4096];
                    SevenZArchiveEntry zipEntry;
                    while ((zipEntry = zFile.getNextEntry()) != null) {
                        // Directories are never created from their own entries, only as parents of
                        // files.
                        if (zipEntry.isDirectory()) {
                            continue;
                        }
                        String entryPathName = zipEntry.getName();
                        File currentFile = new File(unzipPath + "/" + entryPathName);
                        // An escaping entry throws before anything is written; the outer catch
                        // then reports failure and skips the remaining entries.
                        ensureInside(baseDir, currentFile, entryPathName);
                        if (!currentFile.getParentFile().exists()) {
                            currentFile.getParentFile().mkdirs();
                        }
                        // 从底部寻址
                        try (RandomAccessFile currentRaFile = new RandomAccessFile(currentFile, "rw")) {
                            currentRaFile.seek(currentRaFile.length());
                        }
                        // 保存文件
                        try (FileOutputStream currentFio = new FileOutputStream(currentFile)) {
                            int entryReadLen;
                            // read returns -1 at the end of the current entry, so an empty entry
                            // yields a zero-length file.
                            while ((entryReadLen = zFile.read(buffer)) > 0) {
                                currentFio.write(buffer, 0, entryReadLen);
                            }
                        } catch (Exception ein) {
                            D6Log.error("unzip file failed:" + zipPath);
                            callback.notifyFailure(Log.getStackTraceString(ein));
                            // Stops at the first failed entry; files already written stay on disk
                            // and notifyReady is not called.
                            return;
                        }
                    }
                    // 全部完成则回调
                    callback.notifyReady();
                } catch (Exception e) {
                    D6Log.error("unzip file failed:" + zipPath);
                    callback.notifyFailure(Log.getStackTraceString(e));
                }
            }
        });
    }

    private static void ensureInside(File baseDir, File target, String entryName) throws IOException {
        String basePath = baseDir.getPath();
        // The appended separator blocks sibling prefixes. With base "/data/out",
        // "/data/out/a/b.so" passes, while "/data/out2/x" and "../x" (canonically "/data/x") fail.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("entry is outside of the target dir: " + entryName);
        }
    }

}

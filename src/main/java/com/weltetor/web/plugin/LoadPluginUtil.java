/*
 * Runs plugin file work on one shared single-thread executor, so extraction and unzip jobs run one
 * at a time in submission order. Their callbacks fire on that worker thread, not the caller's.
 * extractNativeLibs records a tracking event, ensures the library folder exists and asks
 * SplitLibExtractor for the libraries matching the plugin's ABI type. It reports failure when
 * nothing was extracted or anything was thrown. unzip unpacks a 7z archive into outPath, skipping
 * directory entries and rejecting entries that resolve outside it, then ends with onDone or
 * onFail.
 */
package com.weltetor.web.plugin;

import android.content.Context;
import android.util.Log;

import com.weltetor.web.bean.PluginData;
import com.weltetor.web.sdk.LogUtil;
import com.weltetor.web.sdk.RecordServiceHelper;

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

public class LoadPluginUtil {
    /**
     * A static worker shared by every job, so a long extraction delays any unzip queued after it.
     */
    private static final Executor fileExecutor = Executors.newSingleThreadExecutor();

    public static void extractNativeLibs(Context context, PluginData pluginData, ExtractFileCallBack callBack) {
        fileExecutor.execute(new Runnable() {

            @Override
            public void run() {

                // Attributes sent with the tracking event: plugin version, target library path and
                // plugin id.
                HashMap<String, Object> map = new HashMap<>();
                map.put("version", pluginData.getVersion());
                map.put("path", pluginData.getExtraLibPath());
                map.put("pluginid", pluginData.getPluginId());

                LogUtil.v("pub_d6_extract_native_libs_sw:version" + pluginData.getVersion() + "-path" + pluginData.getExtraLibPath());

                RecordServiceHelper.trackEvent("pub_d6_extract_native_libs_sw", map);
                try {
                    File libsFiles = new File(pluginData.getExtraLibPath());
                    if (!libsFiles.exists()) {
                        libsFiles.mkdirs();
                    }
                    long exStartTime = System.currentTimeMillis();
                    SplitLibExtractor extractor = new SplitLibExtractor(new File(pluginData.getPath()), libsFiles, context);
                    // Returns the library files extracted for the given AbiType value; the
                    // extractor is closed only after this returns.
                    List<File> files = extractor.load(pluginData.getAbiType());
                    LogUtil.v("处理so文件：" + files);
                    FileUtil.closeQuietly(extractor);
                    long exEndTime = System.currentTimeMillis();
                    // The measured time also includes closing the extractor.
                    LogUtil.v("抽取so文件耗时:"+(exEndTime - exStartTime));

                    LogUtil.v("pub_d6_extract_native_libs_end_sw:version" + pluginData.getVersion() + "-path" + pluginData.getExtraLibPath());

                    // An empty list counts as failure even though nothing was thrown, and onDone
                    // is skipped.
                    if (files.size() == 0) {
                        callBack.onFail("no libs file extracted");
                        return;
                    }
                    callBack.onDone();
                } catch (Throwable throwable) {
                    LogUtil.e("pub_d6_extract_native_libs_error_sw:version" + pluginData.getVersion() + "-path" + pluginData.getExtraLibPath());

                    callBack.onFail(Log.getStackTraceString(throwable));
                }

            }
        });
    }

    public static void unzip(final String inFile, final String outPath, final UnzipFileCallBack callBack){
        fileExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try (
                        SevenZFile sevenZFile = new SevenZFile(new File(inFile));
                   ) {
                    byte[] buffer = new byte[4096];
                    int n = 0;
                    SevenZArchiveEntry entry;
                    // The canonical base gets a trailing separator so the prefix check cannot
                    // accept a sibling folder. For example, base /data/out/ rejects /data/out2/x,
                    // which a bare /data/out prefix would accept.
                    String basePath = new File(outPath + "/").getCanonicalPath();
                    if (!basePath.endsWith(File.separator)) {
                        basePath = basePath + File.separator;
                    }

                    while ((entry = sevenZFile.getNextEntry()) != null) {
                        if (entry.isDirectory()) {
                            continue;
                        }
                        File outputFile = new File(outPath + "/" + entry.getName());
                        // An entry such as ../x resolves above the base, so it throws here; the
                        // outer catch then reports onFail and stops unpacking.
                        if (!outputFile.getCanonicalPath().startsWith(basePath)) {
                            throw new IOException("Entry is outside of the target dir: " + entry.getName());
                        }
                        // The parent is never null, because every output path is built under
                        // outPath.
                        if (!outputFile.getParentFile().exists()) {
                            outputFile.getParentFile().mkdirs();
                        }
                        // This handle is closed right away, and the FileOutputStream below truncates
                        // the file anyway, so content is overwritten rather than appended.
                        RandomAccessFile outfile = new RandomAccessFile(outputFile, "rw");
                        outfile.seek(outfile.length());
                        outfile.close();
                        try (FileOutputStream fos = new FileOutputStream(outputFile)) {

                            // read returns bytes of the current entry only, so the loop stops at
                            // that entry's end and the outer loop moves to the next entry.
                            while ((n = sevenZFile.read(buffer)) > 0) {
                                fos.write(buffer, 0, n);
                            }

                        } catch (Exception e) {
                            LogUtil.e("unzip file failed:" + inFile);
                            callBack.onFail(Log.getStackTraceString(e));
                            return ;

                        }
                    }
                    // An archive holding only directories, or nothing at all, reaches onDone
                    // without writing any file.
                    callBack.onDone();

                } catch (Exception e) {
                    LogUtil.e("unzip file failed:" + inFile);
                    callBack.onFail(Log.getStackTraceString(e));
                    return;
                }
            }
        });
    }
}

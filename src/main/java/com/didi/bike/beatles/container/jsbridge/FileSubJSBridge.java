/*
 * Gives web pages a small file store inside a per-bundle sandbox: saving a temporary file,
 * deleting a saved one, listing saved files, and reading a file's size and digest. Page URLs are
 * turned into local paths and back through a ShadowBoxHelper keyed by the bundle's namespace and
 * name. Save and remove first check that the path resolves inside the matching sandbox directory,
 * temporary or store. Each request replies once with a "success" flag. Failures add an errorCode:
 * 999 for a missing field, 1002 for a file not found, 1000 or 1003 when moving or deleting fails.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.text.TextUtils;

import com.didi.bike.beatles.container.BeatlesParams;
import com.didi.bike.beatles.container.util.FileUtils2;
import com.didi.bike.utils.Md5Utils;
import com.didi.bike.beatles.container.util.JSONUtil;
import com.didi.bike.beatles.container.util.LogUtil;
import com.didi.bike.beatles.container.util.ShadowBoxHelper;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

class FileSubJSBridge {

    /**
     * Kept only to read namespace and bundle name in the constructor.
     */
    private BeatlesParams mMinaConfig;
    private ShadowBoxHelper mShadowBoxHelper;

    /**
     * The helper is built once, so every method resolves paths against the same sandbox
     * directories.
     */
    public FileSubJSBridge(BeatlesParams minaConfig) {
        LogUtil.i("FileSubJSBridge init");
        mMinaConfig = minaConfig;
        String namespace = mMinaConfig.getNamespace();
        String bundleName = mMinaConfig.getBundleName();
        mShadowBoxHelper = new ShadowBoxHelper(namespace, bundleName);
    }

    /**
     * The file must resolve inside the temporary directory and pass checkPathType(1, …); only then
     * is it moved. Its file name is kept under the store directory, and the page gets back the
     * store path as a URL.
     */
    void saveFile(JSONObject paras, CallbackFunction callback) {
        LogUtil.i("FileSubJSBridge saveFile: " + paras);
        if (paras.has("tempFilePath")) {
            String tempUrl = paras.optString("tempFilePath", "");
            // 将需要保存,但还没保存的文件的临时路径转换为本地文件路径
            String tempFilepath = mShadowBoxHelper.url2filepath(tempUrl);
            // 校验该文件是否存在于临时目录中
            if (isInDir(mShadowBoxHelper.getShadowboxTmpDir(), tempFilepath) && FileUtils2.checkPathType(1, tempFilepath)) {
                // 构建该文件的最终存储目录的本地路径
                String filename = mShadowBoxHelper.extractFilename(tempFilepath);
                // The target keeps only the extracted file name, so nested temporary paths are
                // flattened into the top of the store directory.
                String targetFilepath = mShadowBoxHelper.getShadowboxStoreDir() + "/" + filename;
                // 移动该文件到最终存储目录中
                if (FileUtils2.moveFile(tempFilepath, targetFilepath)) {
                    JSONObject result = new JSONObject();
                    JSONUtil.put(result, "success", true);
                    JSONUtil.put(result, "savedFilePath", mShadowBoxHelper.filepath2url(targetFilepath));
                    callback.onCallBack(result);
                } else {
                    JSONObject result = new JSONObject();
                    JSONUtil.put(result, "success", false);
                    JSONUtil.put(result, "errorCode", 1000);
                    JSONUtil.put(result, "errorMessage", "文件存储失败");
                    callback.onCallBack(result);
                }
            } else {
                JSONObject result = new JSONObject();
                JSONUtil.put(result, "success", false);
                JSONUtil.put(result, "errorCode", 1002);
                JSONUtil.put(result, "errorMessage", "需存储的文件不存在");
                callback.onCallBack(result);
            }
        } else {
            JSONObject result = new JSONObject();
            JSONUtil.put(result, "success", false);
            JSONUtil.put(result, "errorCode", 999);
            JSONUtil.put(result, "errorMessage", "tempFilePath为空");
            callback.onCallBack(result);
        }
    }

    /**
     * The same containment check is used against the store directory, so a page can delete only
     * files under it. An outside or missing file replies 1002 and deletes nothing.
     */
    void removeSavedFile(JSONObject paras, CallbackFunction callback) {
        LogUtil.i("FileSubJSBridge removeSavedFile: " + paras);
        if (paras.has("filePath")) {
            String url = paras.optString("filePath", "");
            String filepath = mShadowBoxHelper.url2filepath(url);
            // 校验该文件是否存在于最终存储目录中
            if (isInDir(mShadowBoxHelper.getShadowboxStoreDir(), filepath) && FileUtils2.checkPathType(1, filepath)) {
                // 删除这个文件
                if (FileUtils2.delete(filepath)) {
                    JSONObject result = new JSONObject();
                    JSONUtil.put(result, "success", true);
                    callback.onCallBack(result);
                } else {
                    JSONObject result = new JSONObject();
                    JSONUtil.put(result, "success", false);
                    JSONUtil.put(result, "errorCode", 1003);
                    JSONUtil.put(result, "errorMessage", "文件删除失败");
                    callback.onCallBack(result);
                }
            } else {
                JSONObject result = new JSONObject();
                JSONUtil.put(result, "success", false);
                JSONUtil.put(result, "errorCode", 1002);
                JSONUtil.put(result, "errorMessage", "需删除的文件不存在");
                callback.onCallBack(result);
            }
        } else {
            JSONObject result = new JSONObject();
            JSONUtil.put(result, "success", false);
            JSONUtil.put(result, "errorCode", 999);
            JSONUtil.put(result, "errorMessage", "filePath为空");
            callback.onCallBack(result);
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved first. Any I/O error or a
     * null path counts as outside. For example, with dir /box/store: /box/store/a.png gives true,
     * /box/store/../tmp/a.png becomes /box/tmp/a.png and gives false, and /box/storeX/a.png gives
     * false.
     */
    private boolean isInDir(String dir, String filepath) {
        if (filepath == null) {
            return false;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(filepath).getCanonicalPath();
            // The appended separator keeps a sibling with the same prefix out, and the directory
            // itself is not counted as inside it.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Walks the store directory breadth-first, using dirList as a queue. Files are added in the
     * order they are met, and subdirectories are queued.
     */
    void getSavedFileList(JSONObject paras, CallbackFunction callback) {
        LogUtil.i("FileSubJSBridge getSavedFileList: " + paras);
        JSONArray fileList = new JSONArray();
        File storeDir = new File(mShadowBoxHelper.getShadowboxStoreDir());
        // 从最终存储目录中递归地读取存储的文件
        LinkedList<File> dirList = new LinkedList<>();
        dirList.add(storeDir);
        boolean isSuccess = false;
        try {
            // A missing store directory fails isDirectory, so the loop ends with an empty list and
            // the reply still reports success.
            while (!dirList.isEmpty()) {
                File dir = dirList.removeFirst();
                if (dir.isDirectory()) {
                    // listFiles can return null on an I/O error; that directory is skipped instead
                    // of failing the whole listing.
                    File[] subFiles = dir.listFiles();
                    if (subFiles != null) {
                        for (File subFile : subFiles) {
                            if (subFile.isFile()) {
                                JSONObject fileItem = new JSONObject();
                                JSONUtil.put(fileItem, "filePath", mShadowBoxHelper.filepath2url(subFile.getAbsolutePath()));
                                JSONUtil.put(fileItem, "size", subFile.length());
                                // lastModified is reported as createTime, in milliseconds since
                                // the epoch, or 0 if the platform cannot read it.
                                JSONUtil.put(fileItem, "createTime", subFile.lastModified());
                                fileList.put(fileItem);
                            } else if (subFile.isDirectory()) {
                                dirList.addLast(subFile);
                            }
                        }
                    }
                }
            }
            // Reached only if the walk finished. Any exception thrown during it leaves isSuccess
            // false, and the reply then carries no partial list.
            isSuccess = true;
        } catch (Exception e) {
            // ignore this exception
        }
        if (isSuccess) {
            JSONObject result = new JSONObject();
            JSONUtil.put(result, "success", true);
            JSONUtil.put(result, "fileList", fileList);
            callback.onCallBack(result);
        } else {
            JSONObject result = new JSONObject();
            JSONUtil.put(result, "success", false);
            callback.onCallBack(result);
        }
    }

    /**
     * Checks only that the path passes checkPathType(1, …), not which sandbox directory holds it.
     */
    void getFileInfo(JSONObject paras, CallbackFunction callback) {
        LogUtil.i("FileSubJSBridge getFileInfo: " + paras);
        if (paras.has("filePath")) {
            String url = paras.optString("filePath", "");
            // Defaults to md5 when absent. A digest is computed only for md5; any other value
            // gives a reply with size but no "digest" field.
            String digestAlgorithm = paras.optString("digestAlgorithm", "md5");
            String filePath = mShadowBoxHelper.url2filepath(url);
            // 校验该文件是否存在
            if (FileUtils2.checkPathType(1, filePath)) {
                // 读取文件基础信息
                JSONObject result = new JSONObject();
                JSONUtil.put(result, "success", true);
                JSONUtil.put(result, "size", new File(filePath).length());
                if (TextUtils.equals(digestAlgorithm, "md5")) {
                    JSONUtil.put(result, "digest", Md5Utils.md5File(new File(filePath)));
                }
                callback.onCallBack(result);
            } else {
                JSONObject result = new JSONObject();
                JSONUtil.put(result, "success", false);
                JSONUtil.put(result, "errorCode", 1002);
                JSONUtil.put(result, "errorMessage", "需删除的文件不存在");
                callback.onCallBack(result);
            }
        } else {
            JSONObject result = new JSONObject();
            JSONUtil.put(result, "success", false);
            JSONUtil.put(result, "errorCode", 999);
            JSONUtil.put(result, "errorMessage", "filePath为空");
            callback.onCallBack(result);
        }
    }

}

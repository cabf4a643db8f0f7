/*
 * Checks a remote endpoint for newer model versions, then downloads, verifies and unpacks them
 * into the model root directory, reporting the outcome through a ReadyListener. checkUpgrade
 * queries the version-check URL, reads size, upgradeUrl, version and sign from the JSON reply, and
 * calls addTask when the local model is missing or older. addTask queues a DownloadRequest whose
 * completion callback checks the archive's MD5 against sign, unpacks it into a modelDir_version
 * directory and validates it through ModelLoader. A single worker thread sends queued requests one
 * at a time. A per-URL counter shared by both paths caps attempts, and compareVersion orders
 * dotted versions for this class and ModelLoader.
 */
package com.didi.aoe.modelmgr;

import android.content.Context;
import android.text.TextUtils;

import com.torlaren.downup.downloads.DownloadRequest;
import com.torlaren.downup.trans.TransRequest;
import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.utils.AoeHttpManager;
import com.didi.aoe.utils.FileUtil;
import com.didi.aoe.utils.MD5Util;
import com.didi.aoe.utils.ZipUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeHelper {

    /**
     * Eagerly created singleton returned by getInstance.
     */
    private static UpgradeHelper helper = new UpgradeHelper();
    /**
     * Worker that drains queue; a new one is created whenever addTask finds none alive.
     */
    private Thread mThread;
    /**
     * Attempt counts per URL for checkFlowProtectionStrategy; this class only adds or increments
     * entries, so counts last for the life of the singleton.
     */
    private HashMap<String, Integer> cache = new HashMap<>();
    private final Logger mLogger = LoggerFactory.getLogger("UpgradeHelper");

    private static final int MAX_CACHE_SIZE = 3;

    /**
     * Concurrent queue because addTask, the worker thread and download callbacks reach it without
     * a common lock; a request stays at the head until removed, which is what lets the worker
     * advance.
     */
    private Queue<DownloadRequest> queue = new ConcurrentLinkedQueue<>();

    public static UpgradeHelper getInstance() {
        return helper;
    }

    private UpgradeHelper() {
    }

    /**
     * Queues a download only if the URL is not already queued, is within its attempt limit, and
     * both modelDir_version and its .zip name resolve directly inside the root directory;
     * otherwise the listener hears false at once. Because hasUrl is tested first, a duplicate URL
     * does not use up an attempt. The worker is started after the request is added, so it sees the
     * new request.
     */
    public synchronized void addTask(Context context, String url, final String modelDir, final String version,
                                     final String sign, final AoeClient.ReadyListener listener) {
        boolean alreadyHas = hasUrl(url);
        String entryName = generateChangeName(modelDir, version);
        if (!alreadyHas && !checkFlowProtectionStrategy(url) // at most 3 attempts per url
                && isRootEntry(context, entryName) && isRootEntry(context, entryName + ".zip")) {
            DownloadRequest req = new DownloadRequest(context, url);
            // Same path as the entryName .zip checked just above.
            final String zipPath = prepareDestination(context, modelDir, version);
            req.setDestination(zipPath);
            final Context innerCtx = context;
            req.setProgressListener(new TransRequest.ProgressListener() {
                @Override
                public void updateProgress(long totalBytes, long currentBytes) {

                }

                @Override
                public void updateResult(boolean success) {
                    boolean unpackResult = false;
                    boolean checkValidResult = false;
                    try {
                        if (success) {
                            String zipSign = MD5Util.md5sum(zipPath);
                            mLogger.debug("addTask zipSign : " + zipSign + " sign: "+ sign);
                            if (zipSign != null && zipSign.equals(sign)) {
                                String changeName = generateChangeName(modelDir, version);
                                unpackResult = ZipUtil.unpackZipAndRename(zipPath, FileUtil.prepareRootPath(innerCtx), changeName);
                                checkValidResult = checkDownloadValid(innerCtx, changeName);
                            }
                            File file = new File(zipPath);
                            boolean deleteResult = file.delete();
                            mLogger.debug("addTask unpackResult:" + unpackResult + " checkValidResult:" + checkValidResult + " deleteResult:" + deleteResult);
                        }
                        if (listener != null) {
                            if (unpackResult && checkValidResult) {
                                listener.notify(true);
                            } else {
                                listener.notify(false);
                            }
                        }
                    } catch (Exception e) {
                        mLogger.error("addTask failed:", e);
                        listener.notify(false);
                    } finally {
                        // Removing the request here is what lets the worker's peek move on to the
                        // next queued download.
                        queue.remove(req);
                    }
                }

                @Override
                public void notifyTooLarge(long size, TransRequest.AllowLargeFileListener allowLargeFileListener) {
                    // An oversized download is reported to the listener as a failure.
                    listener.notify(false);
                }
            });
            queue.add(req);
        } else {
            listener.notify(false);
        }

        // Only one worker runs at a time; a live worker picks up the new request from the shared
        // queue on its next pass.
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread() {
                public void run() {
                    // peek rather than poll keeps the request queued while it downloads, so hasUrl
                    // still sees it; it leaves the queue only through updateResult, a failed
                    // pre-delete, or the catch below.
                    while (!queue.isEmpty()) {
                        DownloadRequest req = queue.peek();
                        try {
                            mLogger.info("addTask start to download: " + req.mUri);

                            // A leftover file at the request's hint path is deleted first; if that
                            // fails the request is dropped and the loop moves on.
                            File file = new File(req.mHint);
                            if (file.exists()) {
                                boolean r = file.delete();
                                if(!r) {
                                    queue.remove(req);
                                    continue;
                                }
                            }

                            req.send();
                            // Joining the request's execute thread makes downloads run one after
                            // another.
                            Thread exeThread = req.getExecuteThread();
                            if (exeThread != null && exeThread.isAlive()) {
                                exeThread.join();
                            }
                        } catch (Exception e) {
                            mLogger.error("addTask failed:", e);
                            listener.notify(false);
                            queue.remove(req);
                        }
                    }
                }
            };
            mThread.start();
        }
    }

    /**
     * Compares url with each queued request's URI; a null url never matches.
     */
    private boolean hasUrl(String url) {
        boolean alreadyHas = false;
        for (DownloadRequest req : queue) {
            if (url != null && url.equals(req.mUri)) {
                alreadyHas = true;
            }
        }
        return alreadyHas;
    }

    /**
     * Repeats ModelLoader's download checks on the unpacked changeName directory, so the result
     * matches what load will later accept. Only a directory that passes all three checks returns
     * true, and each failure branch passes changeName to FileUtil.deleteDirs.
     */
    private boolean checkDownloadValid(Context ctx, String changeName) {
        if (ModelLoader.getInstance().hasDownloadConfig(ctx, changeName)) {
            ModelOption downloadOption = ModelLoader.getInstance().readDownloadConfig(ctx, changeName);
            if (downloadOption != null) {
                if (ModelLoader.getInstance().hasValidDownloadModel(ctx, downloadOption, changeName)) {
                    // success downloaded valid model
                    // delete all the dirs except this modelDir and version in this dir
                    FileUtil.deleteDirsExcept(FileUtil.prepareRootPath(ctx), downloadOption.getModelDir(), changeName);
                    return true;
                } else {
                    // not downloaded valid model
                    FileUtil.deleteDirs(FileUtil.prepareRootPath(ctx), changeName);
                }
            } else {
                // not download Model option
                FileUtil.deleteDirs(FileUtil.prepareRootPath(ctx), changeName);
            }
        } else {
            FileUtil.deleteDirs(FileUtil.prepareRootPath(ctx), changeName);
        }

        return false;
    }

    /**
     * Counts every call per URL and blocks once the count exceeds MAX_CACHE_SIZE: calls one to
     * three return false, and the fourth and later return true. checkUpgrade and addTask count
     * against the same map, each with its own URL.
     */
    public boolean checkFlowProtectionStrategy(String url) {
        int count = 0;
        if (cache.containsKey(url)) {
            count = cache.get(url);
        }

        count++;

        cache.put(url, count);

        mLogger.warn("checkFlowProtectionStrategy hit: " + count + " url:" + url);
        if (count > MAX_CACHE_SIZE) {
            return true;
        }

        return false;
    }

    /**
     * Depth-first search over the object's keys: returns the long at the first key equal to key,
     * descends into a nested JSONObject value and returns whatever that search gives, and yields 0
     * if it runs out of keys. JSONArray values are not searched.
     */
    public long findLong(JSONObject ja, String key) throws JSONException {
        Iterator<String> it = ja.keys();
        while (it.hasNext()) {
            String k = it.next();
            if (key.equals(k)) {
                return ja.getLong(k);
            }
            Object jo = ja.get(k);
            if (jo instanceof JSONObject) {
                return findLong((JSONObject) jo, key);
            }
        }
        return 0;
    }

    /**
     * Same search as findLong, yielding the string value or null.
     */
    public String findString(JSONObject ja, String key) throws JSONException {
        Iterator<String> it = ja.keys();
        while (it.hasNext()) {
            String k = it.next();
            if (key.equals(k)) {
                return ja.getString(k);
            }
            Object jo = ja.get(k);
            if (jo instanceof JSONObject) {
                return findString((JSONObject) jo, key);
            }
        }
        return null;
    }

    /**
     * When the version-check URL is over its attempt limit, the listener hears false only for an
     * installed-source option whose model is not contained; other options return silently.
     * Otherwise the check is sent through AoeHttpManager and the reply is handled in the callback.
     */
    public void checkUpgrade(final Context context, final ModelOption modelOption, final AoeClient.ReadyListener listener) {
        if (checkFlowProtectionStrategy(modelOption.getVersionCheckUrl())) {
            if ("installed".equals(modelOption.getSource()) && !modelOption.isContained()) {
                listener.notify(false);
            }
            return;
        }

        AoeHttpManager.getInstance(context).performRequest(modelOption.getVersionCheckUrl(), new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                try {
                    InputStream stream = response.getEntity().getContent();
                    StringDeserializer deserializer = new StringDeserializer();
                    String strResp = deserializer.deserialize(stream);

                    // An empty reply, or one lacking sign, upgradeUrl or version, ends the check
                    // without notifying the listener.
                    if (TextUtils.isEmpty(strResp)) {
                        mLogger.debug("strResp is empty");
                        return;
                    }

                    UpgradeResp resp = new UpgradeResp();
                    mLogger.debug("strResp:" + strResp);
                    JSONObject ja = new JSONObject(strResp);
                    // These keys may sit inside nested objects, not just at the top level of the
                    // reply.
                    resp.size = findLong(ja, "size");
                    resp.upgradeUrl = findString(ja, "upgradeUrl");
                    resp.version = findString(ja, "version");
                    resp.sign = findString(ja, "sign");

                    if (TextUtils.isEmpty(resp.sign) || TextUtils.isEmpty(resp.upgradeUrl) || TextUtils.isEmpty(resp.version)) {
                        mLogger.debug("checkUpgrade resp is empty.");
                        return;
                    }

                    mLogger.debug("oldVersion(" + modelOption.getVersion() + ") vs newVersion(" + resp.version + ") ");
                    // A download starts either when the installed-source model is not contained,
                    // whatever the versions, or when the current version is lower. Example: 1.0.2
                    // against 1.0.10 differs in the third part, where 2 is shorter than 10, giving
                    // a negative result.
                    if (("installed".equals(modelOption.getSource()) && !modelOption.isContained()) ||
                            ((modelOption.getVersion() != null && resp.version != null) &&
                                    compareVersion(modelOption.getVersion(), resp.version) < 0)) {
                        mLogger.debug("url: " + resp.upgradeUrl);
                        addTask(context, resp.upgradeUrl, modelOption.getModelDir(), resp.version, resp.sign, listener);
                    }
                } catch (Exception e) {
                    mLogger.error(e.toString());
                    listener.notify(false);
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                mLogger.error(e.toString());
                listener.notify(false);
            }
        });
    }

    /**
     * Name of the unpacked directory, modelDir_version; ModelLoader.getRecentDownloadDir finds it
     * by the modelDir prefix.
     */
    private String generateChangeName(String modelDir, String version) {
        return modelDir + "_" + version;
    }

    /**
     * Resolves name against the canonical root and accepts it only if its canonical parent is the
     * root itself, so names with separators or .. that resolve elsewhere are rejected; an I/O
     * error also counts as rejection.
     */
    private boolean isRootEntry(Context context, String name) {
        try {
            File root = new File(FileUtil.prepareRootPath(context)).getCanonicalFile();
            File entry = new File(root, name).getCanonicalFile();
            return root.equals(entry.getParentFile());
        } catch (IOException e) {
            mLogger.error("isRootEntry failed:", e);
            return false;
        }
    }

    /**
     * Archive path root/modelDir_version.zip, the same name addTask checks with isRootEntry.
     */
    private String prepareDestination(Context context, String modelDir, String version) {
        return FileUtil.prepareRootPath(context) + File.separator + modelDir + "_" + version + ".zip";
    }

    // Compares dotted version strings; negative if oldVersion is lower
    public int compareVersion(String oldVersion, String newVersion) {
        try {
            String[] versionArray1 = oldVersion.split("\\.");
            String[] versionArray2 = newVersion.split("\\.");
            int minLength = Math.min(versionArray1.length, versionArray2.length);
            int diff = 0;

            // Each pair of parts is compared by length first, then lexically, so digit strings
            // without leading zeros order numerically: 9 against 10 gives -1 from the length step.
            // The loop stops at the first difference.
            for (int idx = 0; idx < minLength
                    && (diff = versionArray1[idx].length() - versionArray2[idx].length()) == 0
                    && (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0;
                 ++idx) {
            }

            // When all shared parts are equal, the string with more parts is higher: 1.2 against
            // 1.2.1 gives 2 - 3 = -1.
            diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
            return diff;
        } catch (Exception e) {
            mLogger.error("compareVersion failed:", e);
            return 0;
        }
    }
}

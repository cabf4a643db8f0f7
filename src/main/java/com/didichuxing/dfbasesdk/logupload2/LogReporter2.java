package com.didichuxing.dfbasesdk.logupload2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.logupload.UploadObj;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Queues log events and sends them in batches to the reporter's URL through {@link LogUploader2},
 * on a thread that all reporters share (the "database thread" that the uploader reports back to). The queue is
 * kept in memory: a batch that fails or is skipped stays queued and goes with the next log.
 * A URL set to encrypt gets the batch AES-encrypted under "data" with the wrapped key under "sc";
 * else the batch goes as a JSON array under "data". Two URLs made one stream with
 * {@link #setSharedSeq} share the queue: switching between them keeps the queued events.
 */
public class LogReporter2 {

    private static final int MSG_LOG = 1;
    private static final int MSG_UPLOAD_SUCCEED = 2;
    private static final int MSG_UPLOAD_FAILED = 3;
    private static final int MSG_UPLOAD_SKIPPED = 5;
    private static final int BATCH_SIZE = 20;
    private static final String POST_KEY = "data";

    private final Gson gson = new Gson();
    private final Map<String, Object> extraParams;
    private final Map<String, Boolean> encryptByUrl = new LinkedHashMap<>();
    private final Set<String> sharedUrls = new HashSet<>();
    private final LinkedHashMap<Long, JsonObject> queue = new LinkedHashMap<>();
    private final Handler handler;
    private final LogUploader2 uploader;

    private static HandlerThread sThread;

    private volatile String fullUrl;
    private volatile String callerName;
    private long nextId;

    public LogReporter2(String url) {
        this(url, null);
    }

    public LogReporter2(String url, Map<String, Object> extraParams) {
        this.fullUrl = url;
        this.extraParams = extraParams;
        handler = new Handler(sharedThread().getLooper(), this::handleMessage);
        uploader = new LogUploader2(handler);
    }

    /** The one thread that all reporters queue and upload on. */
    private static synchronized HandlerThread sharedThread() {
        if (sThread == null) {
            sThread = new HandlerThread("LogReporter2");
            sThread.start();
        }
        return sThread;
    }

    /** The two URLs are one stream: events queued for one go to the other after a switch. */
    public synchronized void setSharedSeq(String url, String otherUrl) {
        sharedUrls.clear();
        if (!TextUtils.isEmpty(url)) {
            sharedUrls.add(url);
        }
        if (!TextUtils.isEmpty(otherUrl)) {
            sharedUrls.add(otherUrl);
        }
    }

    /** Where the next batches go; queued events of a URL outside the shared pair are dropped. */
    public void setFullUrl(String url) {
        handler.post(() -> {
            String old = fullUrl;
            fullUrl = url;
            if (!TextUtils.equals(old, url) && !isSharedPair(old, url)) {
                queue.clear();
            }
        });
    }

    public synchronized void setEncrypt(String url, boolean encrypt) {
        if (url != null) {
            encryptByUrl.put(url, encrypt);
        }
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    /** Queues the event (with the extra params and the caller's name) and sends what is queued. */
    public void log(LogReportParams params) {
        if (params == null) {
            return;
        }
        JsonObject row = gson.toJsonTree(params).getAsJsonObject();
        if (extraParams != null) {
            for (Map.Entry<String, Object> extra : extraParams.entrySet()) {
                if (extra.getKey() != null && !row.has(extra.getKey())) {
                    row.add(extra.getKey(), gson.toJsonTree(extra.getValue()));
                }
            }
        }
        if (!TextUtils.isEmpty(callerName)) {
            row.addProperty("caller", callerName);
        }
        Message.obtain(handler, MSG_LOG, row).sendToTarget();
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOG:
                queue.put(nextId++, (JsonObject) msg.obj);
                uploadQueued();
                return true;
            case MSG_UPLOAD_SUCCEED:
                for (Object id : (List<?>) msg.obj) {
                    queue.remove(id);
                }
                uploadQueued();
                return true;
            case MSG_UPLOAD_FAILED:
            case MSG_UPLOAD_SKIPPED:
                // The batch stays queued and goes with the next event.
                return true;
            default:
                return false;
        }
    }

    private void uploadQueued() {
        String url = fullUrl;
        if (queue.isEmpty() || TextUtils.isEmpty(url) || uploader.isUploading()) {
            return;
        }
        List<Object> ids = new ArrayList<>();
        JsonArray batch = new JsonArray();
        Iterator<Map.Entry<Long, JsonObject>> it = queue.entrySet().iterator();
        while (it.hasNext() && ids.size() < BATCH_SIZE) {
            Map.Entry<Long, JsonObject> entry = it.next();
            ids.add(entry.getKey());
            batch.add(entry.getValue());
        }
        boolean encrypt = isEncrypt(url);
        JsonObject body = new JsonObject();
        if (encrypt) {
            byte[] key = Encrypter.generateAesKey();
            byte[] data = Encrypter.encrypt(batch.toString().getBytes(StandardCharsets.UTF_8), key);
            if (data == null) {
                return;
            }
            body.addProperty(POST_KEY, Base64.encodeToString(data, Base64.NO_WRAP));
            body.addProperty("sc", Encrypter.encryptAesKey(key));
        } else {
            body.add(POST_KEY, (JsonElement) batch);
        }
        UploadObj uploadObj = new UploadObj();
        uploadObj.ids = ids;
        uploadObj.jsonBody = body.toString();
        uploader.upload(url, uploadObj, POST_KEY, encrypt);
    }

    private synchronized boolean isEncrypt(String url) {
        Boolean encrypt = encryptByUrl.get(url);
        return encrypt != null && encrypt;
    }

    private synchronized boolean isSharedPair(String url, String otherUrl) {
        return url != null && otherUrl != null && sharedUrls.contains(url) && sharedUrls.contains(otherUrl);
    }
}

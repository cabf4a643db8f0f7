/*
 * Lazily created singleton (holder idiom) that collects record maps into a RavenStore on a shared
 * executor, stamps each record with a sequence from a per-appId RavenPool bucket, and hands stored
 * data to PinSelectorConfig for upload. init must run before any store-backed method, since store
 * and mmkv are only assigned there. Adds and imports run asynchronously; getRecords, flush, upload
 * and the bid accessors act on the calling thread.
 */
package com.didi.raven;

import android.text.TextUtils;

import com.didi.raven.data.RavenContext;
import com.didi.raven.data.RavenPool;
import com.didi.raven.data.RavenStore;
import com.didi.raven.pool.ExecutorProvider;
import com.didi.raven.util.JsonUtils;
import com.didi.raven.util.LogUtils;
import com.didi.raven.model.RavenPoolConfigModel;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class RavenManager {

    /**
     * One pool per appId or bid, created on first request by getBucket and kept for the life of
     * the process.
     */
    private final Map<String, RavenPool> buckets = new ConcurrentHashMap<>();
    private RavenStore store;
    /**
     * Default-constructed and never replaced within this class.
     */
    private RavenPoolConfigModel poolConfig = new RavenPoolConfigModel();
    private MMKV mmkv;

    private static class InstanceHolder {
        private static final RavenManager instance = new RavenManager();
    }

    public static RavenManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init() {
        store = new RavenStore();
        initMmkv();
        // Mirrors the stored bid into the static RavenContext field at startup; setBid keeps the
        // two in step afterwards.
        RavenContext.bid = store.loadBid();
    }

    private void initMmkv() {
        mmkv = MMKV.mmkvWithID("raven_id", MMKV.SINGLE_PROCESS_MODE, "raven");
    }

    public RavenPoolConfigModel getPoolConfig() {
        return poolConfig;
    }

    public MMKV getMmkv() {
        return mmkv;
    }

    /**
     * The first call for a bid registers an empty pool; later calls return that same pool.
     */
    public RavenPool getBucket(String bid) {
        RavenPool pool = buckets.get(bid);
        if (pool == null) {
            pool = new RavenPool();
            buckets.put(bid, pool);
        }
        return pool;
    }

    /**
     * Records without a non-empty String "aid" are silently dropped, and a non-String aid throws
     * ClassCastException. The "si" index is written under the lock before the save is queued, so
     * indices follow call order even though the store writes happen later. The item map must
     * therefore be mutable.
     */
    public synchronized void addRecord(Map<String, Object> item) {
        String appId = (String) item.get("aid");
        if (!TextUtils.isEmpty(appId)) {
            item.put("si", RavenManager.getInstance().getBucket(appId).nextIndex());
            getExecutor().execute(() -> saveRecord(item));
        }
    }

    private void saveRecord(Map item) {
        store.add(item);
    }

    private void saveRecords(List resultList) {
        store.addAll(resultList);
    }

    /**
     * Unlike addRecord, stores the maps as given, with no aid check and no "si" index.
     */
    public void addRecords(List<Map<String, Object>> resultList) {
        getExecutor().execute(() -> saveRecords(resultList));
    }

    public void importFile(String filePath) {
        getExecutor().execute(() -> loadFile(filePath));
    }

    /**
     * An import that yields null or an empty list leaves the store untouched.
     */
    private void loadFile(String filePath) {
        List<Map<String, Object>> list = JsonUtils.fromJsonList(filePath);
        if (list != null && list.size() > 0) {
            store.addAll(list);
        }
    }

    public List<Map<String, Object>> getRecords() {
        return store.getAll();
    }

    public synchronized void flush() {
        store.flush();
    }

    /**
     * Pushes the store's MMKV data first, then the error-keyed values. uploadMmkvData catches its
     * own failures, so a failure there does not stop the error-key pass.
     */
    public void upload() {
        try {
            uploadMmkvData();
            uploadErrorKeys();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void uploadMmkvData() {
        try {
            String data = store.getMmkvData();
            LogUtils.debug("Raven", "uploadDataWithMMKV data:" + data);
            if (!TextUtils.isEmpty(data)) {
                PinSelectorConfig.getInstance().upload(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each error key's value is uploaded only when non-empty, but the key is removed either way.
     * The error-key list is cleared after the loop.
     */
    private void uploadErrorKeys() {
        for (String key : store.getErrorKeys()) {
            LogUtils.debug("Raven", "error_key:" + key);
            String value = store.getString(key);
            if (!TextUtils.isEmpty(value)) {
                PinSelectorConfig.getInstance().upload(value);
            }
            store.remove(key);
        }
        store.clearErrorKeys();
    }

    private ExecutorService getExecutor() {
        return ExecutorProvider.getInstance().getExecutor();
    }

    /**
     * Writes the store and the static context together; getBid reads only the store.
     */
    public void setBid(String bid) {
        store.putString("bid", bid);
        RavenContext.bid = bid;
    }

    public String getBid() {
        return store.getString("bid");
    }

}

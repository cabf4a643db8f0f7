/*
 * Persists per-passenger home and company POIs, a version number and a loaded flag, and also
 * standalone saved POIs, in one key-value store that is fetched once and cached in a static field.
 * Each per-passenger key is a fixed prefix followed by the passenger id, so each passenger has
 * separate entries. RpcPoi values are stored as JSON strings produced by Gson. Every public method
 * returns early with a neutral value (nothing, 0, false, null or "") when the context or the id is
 * missing. saveRpcPoi returns a generated key, and the caller must keep it to read or remove that
 * POI later with getRpcPoi and removeRpcPoi.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.store.AddressPoiStore;

public class AddressStore {
    // 是否已经加载数据
    private static final String HOME_AND_COMPANY_IS_LOADED_KEY = "home_and_company_is_loaded_key_";
    // 家和公司的版本信息
    private static final String HOME_AND_COMPANY_DATA_VERSION_KEY = "home_and_company_update_time_key_";
    // 存储家的数据
    private static final String HOME_POI_DATA_KEY = "home_poi_data_key_";
    // 存储公司数据
    private static final String COMPANY_POI_DATA_KEY = "company_poi_data_key_";
    // 收藏点/预点数据
    private static final String RPC_POI_KEY = "poi_key_";

    /**
     * Shared by every method. getInstance fills it on first use and never resets it, so the
     * context passed on later calls is not used to pick the store again.
     */
    private static AddressPoiStore poiStore = null;

    /**
     * Lazy initialisation goes through PoiStoreWrapper only the first time. That call adds the
     * wrapper's directory id to the business id list before AddressPoiStore.getInstance is
     * reached.
     */
    private static AddressPoiStore getInstance(Context context) {
        if (poiStore == null) {
            poiStore = PoiStoreWrapper.getInstance(context);
        }
        return poiStore;
    }

    /**
     * 存储更新时间
     *
     * @param context
     * @param updateTime
     */
    public static void saveUpdateTime(Context context, String passengerId, int updateTime) {
        // Guard shared by the per-passenger methods. Without it, a missing id would produce a key
        // made of the bare prefix.
        if (context == null || TextUtils.isEmpty(passengerId)) {
            return;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        // Example key: passenger "123" gives "home_and_company_update_time_key_123", which holds
        // an int value.
        poiStore.putAndSave(HOME_AND_COMPANY_DATA_VERSION_KEY + passengerId, updateTime);
    }

    /**
     * 获取更新时间
     *
     * @param context
     * @return
     */
    public static int getUpdateTime(Context context, String passengerId) {
        if (context == null || TextUtils.isEmpty(passengerId)) {
            // 0 is returned both for missing arguments and for a key that was never stored, so
            // callers cannot tell these cases apart.
            return 0;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        return poiStore.getInt(HOME_AND_COMPANY_DATA_VERSION_KEY + passengerId, 0);
    }

    /**
     * 删除更新时间
     *
     * @param context
     */
    public static void removeUpdateTime(Context context, String passengerId) {
        if (context == null || TextUtils.isEmpty(passengerId)) {
            return;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        poiStore.remove(HOME_AND_COMPANY_DATA_VERSION_KEY + passengerId);
    }

    /**
     * 存储家信息
     *
     * @param context
     * @param homeData
     */
    public static void saveHome(Context context, String passengerId, RpcPoi homeData) {
        if (context == null || TextUtils.isEmpty(passengerId)) {
            return;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        // A null POI, or one without base_info, is stored as an empty string rather than removed.
        // getHome reads that empty string back as null.
        if (homeData == null || homeData.base_info == null) {
            poiStore.putAndSave(HOME_POI_DATA_KEY + passengerId, "");
        } else {
            Gson gson = new Gson();
            // The whole RpcPoi is serialised with a new Gson instance on each call.
            String storeStr = gson.toJson(homeData);
            poiStore.putAndSave(HOME_POI_DATA_KEY + passengerId, storeStr);
        }
    }

    /**
     * 获取家的地址信息
     *
     * @param context
     * @return
     */
    public static RpcPoi getHome(Context context, String passengerId) {
        if (context == null || TextUtils.isEmpty(passengerId)) {
            return null;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        String data = poiStore.getString(HOME_POI_DATA_KEY + passengerId, "");
        // The empty default covers two cases: the key was never written, or saveHome stored "" for
        // a null POI.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Gson gson = new Gson();
        RpcPoi rpcPoi = null;
        // Malformed JSON is caught and printed, and null is returned just as for a missing entry.
        try {
            rpcPoi = gson.fromJson(data, RpcPoi.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return rpcPoi;
    }

    /**
     * 移除家的地址信息
     *
     * @param context
     */
    public static void removeHome(Context context, String passengerId) {
        if (context == null || TextUtils.isEmpty(passengerId)) {
            return;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        // Deletes the key outright, while saveHome with null stores ""; getHome returns null in
        // both cases.
        poiStore.remove(HOME_POI_DATA_KEY + passengerId);
    }

    /**
     * 存储公司信息
     *
     * @param context
     * @param companyData
     */
    public static void saveCompany(Context context, String passengerId, RpcPoi companyData) {
        if (context == null || TextUtils.isEmpty(passengerId)) {
            return;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        // Same rule as saveHome: a null POI, or one without base_info, is saved as "" under the
        // company prefix.
        if (companyData == null || companyData.base_info == null) {
            poiStore.putAndSave(COMPANY_POI_DATA_KEY + passengerId, "");
        } else {
            Gson gson = new Gson();
            String storeStr = gson.toJson(companyData);
            poiStore.putAndSave(COMPANY_POI_DATA_KEY + passengerId, storeStr);
        }
    }

    /**
     * 获取公司的地址信息
     *
     * @param context
     * @return
     */
    public static RpcPoi getCompany(Context context, String passengerId) {
        if (context == null || TextUtils.isEmpty(passengerId)) {
            return null;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        // Mirrors getHome, using the company prefix.
        String data = poiStore.getString(COMPANY_POI_DATA_KEY + passengerId, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Gson gson = new Gson();
        RpcPoi rpcPoi = null;
        try {
            rpcPoi = gson.fromJson(data, RpcPoi.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return rpcPoi;
    }

    /**
     * 移除公司的地址信息
     *
     * @param context
     */
    public static void removeCompany(Context context, String passengerId) {
        if (context == null || TextUtils.isEmpty(passengerId)) {
            return;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        poiStore.remove(COMPANY_POI_DATA_KEY + passengerId);
    }

    /**
     * 存储是否加载了数据
     *
     * @param context
     * @param isLoadedData
     */
    public static void saveIsLoadedData(Context context, String passengerId, boolean isLoadedData) {
        if (context == null || TextUtils.isEmpty(passengerId)) {
            return;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        // Stored as a boolean. getIsLoadedData falls back to false when the key is absent.
        poiStore.putAndSave(HOME_AND_COMPANY_IS_LOADED_KEY + passengerId, isLoadedData);
    }

    /**
     * 获取是否加载了数据
     *
     * @param context
     * @return
     */
    public static boolean getIsLoadedData(Context context, String passengerId) {
        if (context == null || TextUtils.isEmpty(passengerId)) {
            return false;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        return poiStore.getBoolean(HOME_AND_COMPANY_IS_LOADED_KEY + passengerId, false);
    }

    /**
     * 移除是否加载数据的标志
     *
     * @param context
     */
    public static void removeIsLoadedData(Context context, String passengerId) {
        if (context == null || TextUtils.isEmpty(passengerId)) {
            return;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        poiStore.remove(HOME_AND_COMPANY_IS_LOADED_KEY + passengerId);
    }

    //==========================   收藏点/预点  存储   start  ==========================================================

    /**
     * 存储 RpcPoi
     *
     * @param context
     * @param rpcPoi     RpcPoi
     * @return  返回存储的key值，可以直接通过这个key值找到RpcPoi
     */
    public static String saveRpcPoi(Context context, RpcPoi rpcPoi) {
        // base_info is required because generateRpcKey reads base_info.poi_id. The empty string
        // signals failure and can be checked with TextUtils.isEmpty.
        if (context == null || rpcPoi == null || rpcPoi.base_info == null) {
            return "";
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        Gson gson = new Gson();
        String storeStr = gson.toJson(rpcPoi);
        // A new key is made on every call, so saving the same POI twice leaves two entries. The
        // older one stays until removeRpcPoi is called with its key.
        String rpcKey = generateRpcKey(context, rpcPoi);
        poiStore.putAndSave(rpcKey, storeStr);

        return rpcKey;
    }

    /**
     * 获取 RpcPoi
     *
     * @param context
     * @param keyStore
     * @return
     */
    public static RpcPoi getRpcPoi(Context context, String keyStore) {
        // keyStore must be the full key returned by saveRpcPoi, not a poi id.
        if (context == null || TextUtils.isEmpty(keyStore)) {
            return null;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        String data = poiStore.getString(keyStore, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Gson gson = new Gson();
        RpcPoi rpcPoi = null;
        try {
            rpcPoi = gson.fromJson(data, RpcPoi.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return rpcPoi;
    }

    /**
     * 移除 RpcPoi
     *
     * @param context
     */
    public static boolean removeRpcPoi(Context context, String keyStore) {
        if (context == null || TextUtils.isEmpty(keyStore)) {
            return false;
        }
        AddressPoiStore poiStore = AddressStore.getInstance(context);
        poiStore.remove(keyStore);
        // true only means the arguments passed the guard and removal was requested. It is returned
        // whether or not the key existed.
        return true;
    }

    /**
     * 获取 RpcPoi 的 key 值
     *
     * @param context
     * @param rpcPoi
     * @return
     */
    public static String generateRpcKey(Context context, RpcPoi rpcPoi) {
        if (context == null || rpcPoi == null || rpcPoi.base_info == null) {
            return "";
        }
        //存储key，对id和存储时间二进行拼接
        final String poiId = rpcPoi.base_info.poi_id;
        // Example: poi_id "abc" read at 1234567890123 ms gives "poi_key_abc_1234567890123". A null
        // poi_id is concatenated as the text "null".
        final String rpcKey = RPC_POI_KEY + poiId + "_" + System.currentTimeMillis();

        return rpcKey;
    }
    //==========================   收藏点  存储   end   ==========================================================

}

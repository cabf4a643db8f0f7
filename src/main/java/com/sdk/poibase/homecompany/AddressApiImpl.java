/*
 * Serves home and company address reads, writes and deletes for the signed-in user through one
 * shared instance that forwards to AddressRepository. getInstance builds that instance once,
 * keeping the application context and putting the repository in a static field that every method
 * uses. Each write first rejects a null param or address, and a missing or empty uid from the
 * param's user-info callback, returning false without reaching the repository. Single writes then
 * stamp param.addressType on the caller's object (3 for home, 4 for company) before delegating,
 * while combined writes go to batchUpdateHcInfoUpdateAll.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.L;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

/**
 * description: 地址信息管理
 */
public class AddressApiImpl implements IAddressApi{

    private static final String TAG = "AddressApiImpl";
    private Context context;
    private static IAddressApi instance;
    private static AddressRepository repository;

    /**
     * The application context is kept instead of the passed one, while the repository is fetched
     * with the context as given.
     */
    private AddressApiImpl(Context context) {
        this.context = context.getApplicationContext();
        repository = AddressRepository.getInstance(context);
    }

    /**
     * Double-checked creation: once built, later calls return the same instance and their context
     * argument is ignored.
     */
    public static IAddressApi getInstance(Context context) {
        if (instance == null) {
            synchronized (AddressApiImpl.class) {
                if (instance == null) {
                    instance = new AddressApiImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public AddressModel getHomeAndCompany(String userId) {
        // Returns a fresh empty AddressModel instead of null when no context was kept or no user
        // id is given, so callers always get an object.
        if(context == null){// 初始化失败
            return new AddressModel();
        }
        if(TextUtils.isEmpty(userId)) {// 没有登录
            return new AddressModel();
        }
        L.i(TAG, "getHomeAndCompany userId: " + userId);
        return repository.getHomeAndCompany(userId);
    }

    @Override
    public boolean updateHome(PoiSelectParam param, RpcPoi home) {
        if(param == null || home == null) {
            return false;
        }
        if(param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.i(TAG, "AddressApiImpl updateHome param: " + param + " home: " + home);
        // The type is written into the caller's param, so a param reused later still carries 3
        // unless it is changed.
        param.addressType = 3; // home
        return repository.batchUpdateHcInfoUpdate(param, home, null);
    }

    @Override
    public boolean updateCompany(PoiSelectParam param, RpcPoi company) {
        if(param == null || company == null) {
            return false;
        }
        if(param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.i(TAG, "AddressApiImpl updateCompany param: " + param + " company: " + company);
        param.addressType = 4; // company
        return repository.batchUpdateHcInfoUpdate(param, company, null);
    }

    @Override
    public boolean updateHomeAndCompany(PoiSelectParam param, RpcPoi home, RpcPoi company) {
        if(param == null || home == null || company == null) {
            return false;
        }
        if(param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.i(TAG, "AddressApiImpl updateHomeAndCompany param: " + param + " home: " + home + " company: " + company);
        // Home and company go to the repository in one call, and unlike the single updates,
        // addressType is left as the caller set it.
        return repository.batchUpdateHcInfoUpdateAll(param, home, company, null);
    }

    @Override
    public boolean deleteHome(PoiSelectParam param) {
        if(param == null) {
            return false;
        }
        if(param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.i(TAG, "AddressApiImpl deleteHome param: " + param);
        param.addressType = 3; // home
        return repository.batchUpdateHcInfoDelete(param, null);
    }

    @Override
    public boolean deleteCompany(PoiSelectParam param) {
        if(param == null) {
            return false;
        }
        if(param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.i(TAG, "AddressApiImpl deleteCompany param: " + param);
        param.addressType = 4; // company
        return repository.batchUpdateHcInfoDelete(param, null);
    }

    @Override
    public boolean deleteHomeAndCompany(PoiSelectParam param) {
        if(param == null) {
            return false;
        }
        if(param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.i(TAG, "AddressApiImpl deleteHomeAndCompany param: " + param);
        // Deleting both reuses the combined update call with null for both addresses, and
        // addressType is not set here.
        return repository.batchUpdateHcInfoUpdateAll(param, null, null, null);
    }

    @Override
    public void batchUpdateHcInfoSync(PoiSelectParam param, boolean switchOn, OnBatchAddressListener onBatchAddressListener) {
        L.i(TAG, "AddressApiImpl batchUpdateHcInfoSync param: " + param + " switchOn: " + switchOn);
        // Unlike the other methods, nothing is checked first: param, switchOn and the listener go
        // straight to the repository, and no result is returned.
        repository.batchUpdateHcInfoSync(param, switchOn, onBatchAddressListener);
    }

}

/*
 * Serves the address page's data by passing POI searches and the home and company fetch to a
 * PoiApi, and by making home and company edits on a local IAddressApi store. Search, recommend and
 * geocode results go back through toHttpCallback unchanged, on whatever thread PoiApi answers.
 * Store edits run one at a time on a single shared background thread; each then re-reads the
 * stored home and company and posts the outcome to the main thread. A static map keeps each user's
 * last common-address list for the life of the process.
 */
package com.sdk.address.address.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiApi;
import com.sdk.poibase.PoiApiFactory;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.homecompany.AddressApiImpl;
import com.sdk.poibase.homecompany.AddressModel;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.IAddressApi;
import com.sdk.poibase.model.HttpResponseCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.util.AddressUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The address page's data over the POI service ({@link PoiApi}) and the home and company store
 * ({@link IAddressApi}). Every callback runs on the main thread.
 */
public class SelectAddressModel implements ISelectAddressModel {

    /**
     * The address types that stand for home and company; toCommon also stamps them on each entry's
     * type.
     */
    private static final int TYPE_HOME = 3;
    private static final int TYPE_COMPANY = 4;
    /** The common addresses last shown, per user id, for the life of the process. */
    private static final Map<String, RpcCommon> COMMON_CACHE = new ConcurrentHashMap<>();
    /**
     * One thread is shared by every instance, so store edits from all pages run strictly in
     * submission order.
     */
    private static final ExecutorService STORE_EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final PoiApi poiApi;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SelectAddressModel(Context context, boolean isGlobal) {
        // The application context keeps this model and its queued store tasks from holding on to a
        // page.
        this.context = context.getApplicationContext();
        this.poiApi = PoiApiFactory.getPoiApi(this.context, isGlobal);
    }

    @Override
    public void getRecommendPoiList(AddressParam param, ResultCallback<RpcRecSug> callback) {
        poiApi.getRecommend(param, toHttpCallback(callback));
    }

    @Override
    public void getSuggestPoiList(AddressParam param, ResultCallback<RpcRecSug> callback) {
        poiApi.searchText(param, toHttpCallback(callback));
    }

    @Override
    public void getGeocodeResult(AddressParam param, RpcPoi address, ResultCallback<RpcRecSug> callback) {
        poiApi.geocode(param, address, toHttpCallback(callback));
    }

    @Override
    public void getCommonAddress(AddressParam param, final ResultCallback<RpcCommon> callback) {
        poiApi.getHomeAndCompany(param, new HttpResponseCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                // A null response is passed to success as null rather than reported as a failure.
                callback.success(result == null ? null : toCommon(result.home_poi, result.company_poi));
            }

            @Override
            public void onFailure(IOException e) {
                callback.failure(e);
            }
        });
    }

    @Override
    public void setCommonAddress(final AddressParam param, final RpcPoi address, final ResultCallback<RpcCommon> callback) {
        runOnStore(param, callback, new StoreCall() {
            @Override
            public boolean run(IAddressApi api, PoiSelectParam selectParam) {
                // Any addressType other than 3 goes to the company slot; for example, 4 calls
                // updateCompany.
                return param.addressType == TYPE_HOME ? api.updateHome(selectParam, address)
                        : api.updateCompany(selectParam, address);
            }
        });
    }

    @Override
    public void deleteCommonAddress(final AddressParam param, String addressName, final ResultCallback<RpcCommon> callback) {
        runOnStore(param, callback, new StoreCall() {
            @Override
            public boolean run(IAddressApi api, PoiSelectParam selectParam) {
                return param.addressType == TYPE_HOME ? api.deleteHome(selectParam) : api.deleteCompany(selectParam);
            }
        });
    }

    @Override
    public RpcCommon getCommonAddressCache(String uid) {
        // ConcurrentHashMap rejects null keys, so a null uid reads as no cache.
        return uid == null ? null : COMMON_CACHE.get(uid);
    }

    @Override
    public void setCommonAddressCache(String uid, RpcCommon common) {
        if (uid == null) {
            return;
        }
        // Null values are rejected too, so storing null clears the entry instead.
        if (common == null) {
            COMMON_CACHE.remove(uid);
        } else {
            COMMON_CACHE.put(uid, common);
        }
    }

    private interface StoreCall {
        boolean run(IAddressApi api, PoiSelectParam selectParam);
    }

    /** The store works synchronously: it runs off the main thread, and answers the user's home and company after. */
    private void runOnStore(final AddressParam param, final ResultCallback<RpcCommon> callback, final StoreCall call) {
        STORE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                IAddressApi api = AddressApiImpl.getInstance(context);
                final boolean done = call.run(api, AddressUtil.toPoiSelectParam(param));
                // The stored home and company are re-read after the edit, so success carries the
                // whole current list, not just the edited entry; COMMON_CACHE is not touched here.
                AddressModel stored = api.getHomeAndCompany(AddressUtil.getCacheKey(param));
                final RpcCommon common = toCommon(stored.home, stored.company);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success comes only when the store reported the edit done. Otherwise an
                        // IOException goes to failure and the re-read list is dropped.
                        if (done) {
                            callback.success(common);
                        } else {
                            callback.failure(new IOException("common address not saved"));
                        }
                    }
                });
            }
        });
    }

    private static RpcCommon toCommon(RpcPoi home, RpcPoi company) {
        RpcCommon common = new RpcCommon();
        // The list is never null: with no home and no company it is empty. Home comes first; for
        // example, a home but no company gives one entry of type 3.
        common.commonAddresses = new ArrayList<>();
        RpcCommonPoi homePoi = AddressRepository.rpcToCommon(home);
        if (homePoi != null) {
            homePoi.type = TYPE_HOME;
            common.commonAddresses.add(homePoi);
        }
        RpcCommonPoi companyPoi = AddressRepository.rpcToCommon(company);
        if (companyPoi != null) {
            companyPoi.type = TYPE_COMPANY;
            common.commonAddresses.add(companyPoi);
        }
        return common;
    }

    private static <T> HttpResponseCallback<T> toHttpCallback(final ResultCallback<T> callback) {
        // Adapts between the two callback styles only; no thread switch is made.
        return new HttpResponseCallback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.success(result);
            }

            @Override
            public void onFailure(IOException e) {
                callback.failure(e);
            }
        };
    }
}

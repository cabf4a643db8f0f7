/*
 * Fetches the city list from the common endpoint and keeps one copy of it in SharedPreferences as
 * JSON. getCityList(int, RpcCallback) builds the request parameters and sends them through
 * CityRpcService. The ResultCallback overload wraps that same call and forwards its outcome. The
 * cache key holds the app's version name and version code, so each app build reads and writes its
 * own entry and never returns a copy written by another build.
 */
package com.didi.sdk.address.city.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.address.city.net.CityRpcService;
import com.didi.sdk.address.city.net.entity.RpcCities;
import com.didi.sdk.address.helper.AddressParamUtil;
import com.didi.sdk.address.helper.UrlConfig;
import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.base.ServiceModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.util.SystemUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

public class CityModel extends ServiceModel implements CityDataSource, ICityModel {

    private final String CITIES_CACHE_KEY;


    public CityModel(Context context) {
        super(context);
        CITIES_CACHE_KEY = "cityListKey_of_"
                + SystemUtil.getVersionName(context)
                + "_"
                + SystemUtil.getVersionCode();
    }

    @Override
    public void getCityList(int version, RpcCallback<RpcCities> callback) {
        CityRpcService service = getService(CityRpcService.class, UrlConfig.getCommonUrl());

        HashMap<String, Object> params = new HashMap<>();
        // Sends the caller's version as getcity_version with a fixed if_version of 1, then merges
        // in the common parameters from AddressParamUtil before the call.
        params.put("if_version", 1);
        params.put("getcity_version", version);

        HashMap<String, Object> allParams = AddressParamUtil.buildCommonParams(getContext(), params);

        service.fetchCities(allParams, callback);
    }

    /** The same request for callers of ICityModel: the fast-frame callback hears its result. */
    @Override
    public void getCityList(int version, final ResultCallback<RpcCities> callback) {
        getCityList(version, new RpcCallback<RpcCities>() {
            @Override
            public void onResult(RpcCities cities) {
                // A null callback is allowed: the request still runs and its result or error is
                // dropped.
                if (callback != null) {
                    callback.success(cities);
                }
            }

            @Override
            public void onError(IOException e) {
                if (callback != null) {
                    callback.failure(e);
                }
            }
        });
    }

    @Override
    public void setCitiesCache(RpcCities cities) {
        try {
            // The preferences file is named after the runtime class, so a subclass would use a
            // different file. apply() writes asynchronously, and any exception is swallowed,
            // leaving whatever was stored before.
            SharedPreferences preferences = getContext().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);

            preferences.edit()
                    .putString(CITIES_CACHE_KEY, new Gson().toJson(cities))
                    .apply();
        } catch (Exception ignore) {
        }
    }

    @Override
    public RpcCities getCitiesCache() {
        try {
            SharedPreferences preferences = getContext().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);

            String str = preferences.getString(CITIES_CACHE_KEY, null);

            // Returns null when nothing is stored, because Gson yields null for null input, or
            // when reading or parsing throws.
            return new Gson().fromJson(str, RpcCities.class);
        } catch (Exception e) {
            return null;
        }
    }
}

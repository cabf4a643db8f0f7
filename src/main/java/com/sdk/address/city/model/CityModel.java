/*
 * Fetches the city list from a remote service and keeps one copy of it as JSON in private shared
 * preferences. getCityList sends the caller's list version plus a fixed flag and the common
 * parameters. setCitiesCache and getCitiesCache share a preferences file named after the class and
 * a key built from the app's version name and code, so after an app update the old entry is no
 * longer read.
 */
package com.sdk.address.city.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.util.SystemUtil;
import com.google.gson.Gson;
import com.sdk.address.util.NetCenter;
import com.sdk.address.util.ParamUtil;
import com.sdk.poibase.BaseModel;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCityService;

import java.util.HashMap;

public class CityModel extends BaseModel implements ICityModel {
    private final String CITIES_CACHE_KEY = "cityListKey_of_" + SystemUtil.getVersionName() + "_" + SystemUtil.getVersionCode();

    public CityModel(Context context) {
        super(context);
    }

    @Override
    public void getCityList(int version, ResultCallback<RpcCities> callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("if_version", 1);
        params.put("getcity_version", version);
        getService(RpcCityService.class, NetCenter.getUrl()).getCityList(ParamUtil.addCommonParams(getContext(), params), callback);
    }

    @Override
    public void setCitiesCache(RpcCities rpcCities) {
        try {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(getClass().getName(),
                    Context.MODE_PRIVATE);
            // apply() writes in the background, and any exception is swallowed, so a failed write
            // leaves the previously stored list in place.
            sharedPreferences.edit().putString(CITIES_CACHE_KEY, new Gson().toJson(rpcCities)).apply();
        } catch (Exception e) {
        }
    }

    @Override
    public RpcCities getCitiesCache() {
        RpcCities rpcCities;
        try {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(getClass().getName(),
                    Context.MODE_PRIVATE);
            // With nothing stored, getString returns null and Gson turns null into null, so
            // callers get null both for a missing cache and for JSON that fails to parse.
            rpcCities = new Gson().fromJson(sharedPreferences.getString(CITIES_CACHE_KEY, null), RpcCities.class);

        } catch (Exception e) {
            return null;
        }
        return rpcCities;
    }
}

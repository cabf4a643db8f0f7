package com.sdk.poibase.homecompany;

import android.content.Context;

import com.sdk.poibase.model.RpcPoi;

/**
 * Reads a place kept by {@link AddressStore} under a key.
 */
public final class HomeCompanyPoiProvider {

    private HomeCompanyPoiProvider() {
    }

    public static RpcPoi getRpcPoi(Context context, String key) {
        return AddressStore.getRpcPoi(context, key);
    }
}

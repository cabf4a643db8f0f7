package com.didi.ride.base.map.poisearch;

import android.content.Context;

import java.util.HashMap;

/**
 * Parameters of the reverse-geocoding request: the point to resolve and, when known, where the
 * user is.
 */
public class ReverseParam {

    public int productid;
    public double reverseLat;
    public double reverseLng;
    public double userLat;
    public double userLng;
    public float accuracy;
    public String provider;
    public boolean isPassenger;
    public boolean isHistory;
    public boolean isFence;
    public boolean isFilterRecom;
    public String mapSdkType;
    public String maplevel;

    /**
     * The request body; the app's package name goes with it as the caller.
     */
    public HashMap<String, Object> buildParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productid", productid);
        params.put("select_lat", reverseLat);
        params.put("select_lng", reverseLng);
        params.put("user_loc_lat", userLat);
        params.put("user_loc_lng", userLng);
        params.put("accuracy", accuracy);
        if (provider != null) {
            params.put("provider", provider);
        }
        params.put("is_passenger", isPassenger ? 1 : 0);
        params.put("is_history", isHistory ? 1 : 0);
        params.put("is_fence", isFence ? 1 : 0);
        params.put("is_filter_recom", isFilterRecom ? 1 : 0);
        if (mapSdkType != null) {
            params.put("map_type", mapSdkType);
        }
        if (maplevel != null) {
            params.put("maplevel", maplevel);
        }
        if (context != null) {
            params.put("caller_id", context.getPackageName());
        }
        return params;
    }

    /**
     * buildParams under the name the departure store calls it by.
     */
    public HashMap<String, Object> toMap(Context context) {
        return buildParams(context);
    }
}

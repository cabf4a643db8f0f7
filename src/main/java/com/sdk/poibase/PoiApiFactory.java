/*
 * Hands out the shared POI API instance after initializing SystemUtil with the given context. The
 * one-argument form passes global as false, and a null context throws a RuntimeException.
 */
package com.sdk.poibase;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

public class PoiApiFactory {

    public static PoiApi getPoiApi(Context context) {
        return getPoiApi(context, false);
    }


    //获取实例的方法
    public static PoiApi getPoiApi(Context context, boolean global) {
        if (context != null) {
            SystemUtil.init(context);
            return PoiBaseApiImpl.getInstance(context.getApplicationContext(), global);
        } else {
            throw new RuntimeException("context is null");
        }
    }

}

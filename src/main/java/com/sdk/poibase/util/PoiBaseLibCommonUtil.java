/*
 * Shared helpers for the poibase library: a two-level switch for sending search history,
 * formatting of durations and network errors, and access to recent device locations. The history
 * switch combines an in-process flag with a value persisted through the PoiStore wrapper, and both
 * must allow sending.
 */
package com.sdk.poibase.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

public class PoiBaseLibCommonUtil{

    public static final String SUPPORT_SEND_HISTORY_KEY = "map_support_send_history_key";
    
    /**
     * Process-wide gate that defaults to true; it is not persisted, so it resets when the process
     * restarts.
     */
    private static boolean isAllowSendHistory = true;
    
    public static void setAllowSendHistory(boolean value){
        isAllowSendHistory = value;
    }
    
    /**
     * Returns false without touching the store when the context is null or the gate is off.
     * Otherwise it returns the stored flag, which is false if never saved.
     */
    public static boolean isSupportSendHistory(Context mContext){
        boolean isSupportHistory = false;
        if(mContext !=null && isAllowSendHistory){
            isSupportHistory = MapPoiStoreWrapper.getPoiStore(mContext).getBoolean(SUPPORT_SEND_HISTORY_KEY, false);
        }
        PoiBaseBamaiLog.d("PoiBaseLibCommonUtil","isSupportHistory="+isSupportHistory);
        return isSupportHistory;
    }

    public static void setSupportSendHistory(Context mContext,boolean isSupportHistory){
        if(mContext !=null){
            PoiBaseBamaiLog.d("PoiBaseLibCommonUtil"," setSupportSendHistory ="+isSupportHistory);
            // Persists the value even while the in-process gate is off, so it applies once the
            // gate is open again.
            MapPoiStoreWrapper.getPoiStore(mContext).putAndSave(SUPPORT_SEND_HISTORY_KEY, isSupportHistory);
        }
    }

    /**
     * Formats milliseconds as seconds with three decimals, padding the remainder with zeros: 12345
     * gives "12.345", 5007 gives "5.007", 60 gives "0.060".
     */
    public static String translateSecond(long millisecond){

        long big = millisecond / 1000;
        long small = millisecond % 1000;

        StringBuilder sb = new StringBuilder();
        sb.append(big);
        sb.append(".");
        if (small < 10) {
            sb.append("00");
        } else if (small < 100) {
            sb.append("0");
        }
        sb.append(small);

        return sb.toString();
    }

    /**
     * Maps an exception to a negative code by the first class name found in its text, or -1 if
     * none matches or e is null. It checks e itself, yet an IOException from NetUtils.doPost still
     * matches because its text includes the wrapped cause's text; a wrapped ConnectException gives
     * -4.
     */
    public static int getExceptionType(Throwable e){
        int exceptionType = -1;

        if(e == null){
            return exceptionType;
        }

        String strEx = e.toString();

        if(!TextUtils.isEmpty(strEx)){
            if(strEx.contains("ConnectException")){
                exceptionType = -4;
            }
            else if(strEx.contains("SocketTimeoutException")){
                exceptionType = -5;
            }
            else if(strEx.contains("UnknownHostException")){
                exceptionType = -6;
            }
            else if(strEx.contains("UnknownServiceException")){
                exceptionType = -7;
            }
            else if(strEx.contains("NoRouteToHostException")){
                exceptionType = -8;
            }
            else if(strEx.contains("HttpRetryException")){
                exceptionType = -9;
            }
            else if(strEx.contains("PortUnreachableException")){
                exceptionType = -10;
            }
            else if(strEx.contains("SocketException")){
                exceptionType = -11;
            }
        }

        return exceptionType;

    }

    /**
     * 获取最后位置
     */
    public static RpcPoiBaseInfo getLocation(Context mContext) {
        // Returns null when there is no last known location; only latitude and longitude are
        // filled.
        DIDILocation  diliLocation = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
        RpcPoiBaseInfo info = null;
        if (diliLocation != null) {
            info = new RpcPoiBaseInfo();
            info.lat = diliLocation.getLatitude();
            info.lng = diliLocation.getLongitude();

        }
        return info;
    }

    public static String getLatestLocation() {
        // Asks for 10 recent fixes and serializes them as JSON array text of objects with
        // accuracy, provider, time and coordinates; no fixes gives "".
        List<DIDILocation> list = DIDILocBusinessHelper.getInstance().getRecentLocations(10);
        if(!CollectionUtil.isEmpty(list)) {
            JsonArray ja = new JsonArray();
            for(DIDILocation location:list) {
                JsonObject jo = new JsonObject();
                jo.addProperty("loc_accuracy", location.getAccuracy());
                jo.addProperty("loc_provider", location.getProvider());
                jo.addProperty("loc_timestamp", location.getTime());
                jo.addProperty("dlng", location.getLongitude());
                jo.addProperty("dlat", location.getLatitude());
                ja.add(jo);
            }
            return String.valueOf(ja);
        }
        return "";
    }
}

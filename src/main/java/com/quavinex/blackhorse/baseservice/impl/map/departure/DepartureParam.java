/*
 * Options for reverse geocoding; fetchLocation reads the context, map, passenger flag and SDK
 * type, and sends nothing without a context.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

import android.content.Context;

import com.didi.common.map.Map;

import java.io.Serializable;

public class DepartureParam implements Serializable {
    public int bizId;
    //上下文
    public Context context;
    public Map map;
    ///司机还是 乘客
    public boolean isPassenger = true;
    //坐标系
    public String coordinateType;
    //地图SDK类型
    public String mapSdkType;
    public boolean realTimeReverse;

    public Context getContext() {
        return context;
    }

    public Map getMap() {
        return map;
    }
}

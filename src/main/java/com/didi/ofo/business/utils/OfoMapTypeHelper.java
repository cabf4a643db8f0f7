/*
 * Maps the current business context's map vendor to an integer map type: AMAP gives MAP_TYPE_AMAP
 * (0), and anything else, including a missing context, map or vendor, gives MAP_TYPE_DEFAULT (1).
 */
package com.didi.ofo.business.utils;

import com.didi.common.map.MapVendor;
import com.didi.onecar.base.GlobalContext;

public class OfoMapTypeHelper {
    /**
     * 高德
     */
    public static final int MAP_TYPE_AMAP = 0;
    /**
     * 默认
     */
    public static final int MAP_TYPE_DEFAULT = 1;
    
    public static int getMapType(){
        MapVendor mapVendor = null ;
        if (GlobalContext.getBusinessContext() != null && GlobalContext.getBusinessContext().getMap() != null) {
            mapVendor = GlobalContext.getBusinessContext().getMap().getMapVendor();
        }
        int mapType = MAP_TYPE_DEFAULT ;

        if (mapVendor == null) {
            return mapType;
        }

        // TENCENT keeps the default of 1.
        if (mapVendor == MapVendor.TENCENT) {
        } else if (mapVendor == MapVendor.AMAP) {
            mapType = MAP_TYPE_AMAP;
        }
        return mapType;
    }
}

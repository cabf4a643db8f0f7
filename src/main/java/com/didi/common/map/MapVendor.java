package com.didi.common.map;

/**
 * The map engines the app can show. EMPTY_MAP draws nothing; it is used when no other is there.
 */
public enum MapVendor {
    DIDI, GOOGLE, TENCENT, AMAP, DMAP_ONLY, EMPTY_MAP
}

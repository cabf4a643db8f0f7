package com.didi.common.map.model;

/**
 * The kind of base map: normal, satellite or navigation style.
 */
public class MapType {

    public static final int NORMAL = 1;
    public static final int SATELLITE = 2;
    public static final int NAVIGATION = 3;

    private final int mType;

    public MapType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}

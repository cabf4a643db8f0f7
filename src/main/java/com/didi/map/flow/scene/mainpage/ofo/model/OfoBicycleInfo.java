/*
 * Bicycle marker data, made of a number, position, tag, icon and name; equality is decided by the
 * bicycle number alone.
 */
package com.didi.map.flow.scene.mainpage.ofo.model;

import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

public class OfoBicycleInfo {
    public String bicycleNo;
    public LatLng latLng;
    public String tag; //小标
    public BitmapDescriptor bitmapDescriptor;
    public String name;

    /**
     * Two bicycles are equal when bicycleNo matches by TextUtils.equals, so two null numbers also
     * match; every other field is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof OfoBicycleInfo)) {
            return false;
        }
        if (!TextUtils.equals(bicycleNo, ((OfoBicycleInfo) obj).bicycleNo)) {
            return false;
        }
        return true;
    }
}

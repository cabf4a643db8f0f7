/*
 * Driver shown on the map, made of an id, a position and a marker icon; equality depends on the id
 * alone.
 */
package com.didi.map.flow.scene.mainpage.ddriver.model;

import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

public class DDriver {

    public String id;
    public LatLng latLng;
    public BitmapDescriptor icon;

    /**
     * Two drivers are equal when their ids match by TextUtils.equals, so two null ids also match;
     * position and icon are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof DDriver)) {
            return false;
        }
        if (!TextUtils.equals(((DDriver) obj).id, id)) {
            return false;
        }

        return true;
    }
}

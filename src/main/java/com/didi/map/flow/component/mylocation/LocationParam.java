/*
 * Bundles the map and Android context that MyLocation.create copies into its own fields.
 */
package com.didi.map.flow.component.mylocation;

import android.content.Context;

import com.didi.common.map.Map;

public class LocationParam {
    public Map map;
    public Context context;

    public LocationParam(Map map, Context context) {
        this.map = map;
        this.context = context;
    }

}

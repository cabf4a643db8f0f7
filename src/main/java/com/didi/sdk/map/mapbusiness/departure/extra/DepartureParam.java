/*
 * Holds the map, context, business id, map types and host callback that departure code passes
 * around.
 */
package com.didi.sdk.map.mapbusiness.departure.extra;

import android.content.Context;

import com.didi.common.map.Map;

import java.io.Serializable;

public class DepartureParam implements Serializable {
    public String mapType;
    public int bizId;
    public Context context;
    public String mapSdkType;
    /**
     * Defaults to the passenger side unless it is set to false.
     */
    public boolean isPassenger = true;
    public Map map;
    public ISupportCallback listener;

    public Context getContext() {
        return this.context;
    }

    public Map getMap() { return this.map; }
}

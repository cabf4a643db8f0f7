/*
 * Supplies empty maps: createMap ignores is2D and returns a new EmptyMap on the given context, and
 * getMapVendor identifies the factory as EMPTY_MAP.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;

import com.didi.common.map.MapFactory;
import com.didi.common.map.MapVendor;
import com.didi.common.map.delegate.MapInstance;

@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class EmptyMapFactory implements MapFactory {

    @Override
    public MapInstance createMap(Context context, boolean is2D) {
        MapInstance mapInstance = new EmptyMap(context);

        return mapInstance;
    }

    @Override
    public MapVendor getMapVendor() {
        return MapVendor.EMPTY_MAP;
    }
}

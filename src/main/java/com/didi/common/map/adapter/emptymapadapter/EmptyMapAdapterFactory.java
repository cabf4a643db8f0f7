package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;

import com.didi.common.map.MapAdapterFactory;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The empty vendor's adapter factory: its map draws nothing but keeps what is set on it.
 */
@ServiceProvider(MapAdapterFactory.class)
public class EmptyMapAdapterFactory implements MapAdapterFactory {

    @Override
    public IMapDelegate createMap(Context context, boolean is2D) {
        return new EmptyMap(context);
    }

    @Override
    public MapVendor getMapVendor() {
        return MapVendor.EMPTY_MAP;
    }
}

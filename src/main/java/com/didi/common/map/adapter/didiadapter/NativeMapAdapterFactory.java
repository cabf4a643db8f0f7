package com.didi.common.map.adapter.didiadapter;

import android.content.Context;

import com.didi.common.map.DiDiCreateMapProvider;
import com.didi.common.map.DidiMapCreateProviderFactory;
import com.didi.common.map.MapAdapterFactory;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The adapter factory of DiDi's own (native) map: it makes the map through the vendor's
 * {@link DiDiCreateMapProvider}, found by the service loader, and gives null when none is there.
 */
@ServiceProvider(MapAdapterFactory.class)
public class NativeMapAdapterFactory implements MapAdapterFactory {

    @Override
    public IMapDelegate createMap(Context context, boolean is2D) {
        DiDiCreateMapProvider provider = DidiMapCreateProviderFactory.getSingleton().getMapProvider(getMapVendor());
        return provider == null ? null : provider.getMapDelegate(context, false);
    }

    @Override
    public MapVendor getMapVendor() {
        return MapVendor.DIDI;
    }
}

/*
 * Registered through the ServiceProvider annotation as a DiDiCreateMapProvider that reports the
 * EMPTY_MAP vendor and builds a new EmptyMap on each getMapDelegate call, passing only the context
 * and ignoring isSupportLoadGoogle.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;

import com.didi.common.map.DiDiCreateMapProvider;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(DiDiCreateMapProvider.class)
public class EmptyMapProvider implements DiDiCreateMapProvider{

    @Override
    public IMapDelegate getMapDelegate(Context context, boolean isSupportLoadGoogle) {
        return new EmptyMap(context);
    }

    @Override
    public MapVendor getMapVendorType() {
        return MapVendor.EMPTY_MAP;
    }

}

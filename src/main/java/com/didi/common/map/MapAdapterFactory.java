package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * Makes the map of one vendor for a view: the service under which the registry lists the vendors'
 * adapter factories. {@link MapFactory} is its older name.
 */
@ServiceProviderInterface
public interface MapAdapterFactory {

    /** A new map of this vendor, drawn in 2D when is2D is set. */
    IMapDelegate createMap(Context context, boolean is2D);

    MapVendor getMapVendor();
}

/*
 * Service-provider contract through which a map backend reports its vendor and builds a map
 * delegate; implementations are found by the SPI loader.
 */
package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface DiDiCreateMapProvider {
    
    public MapVendor getMapVendorType();
    public IMapDelegate getMapDelegate(Context context, boolean zOrderOnTop);
}

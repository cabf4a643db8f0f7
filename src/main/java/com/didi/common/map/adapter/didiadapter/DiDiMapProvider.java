/*
 * Registered through the ServiceProvider annotation as an implementation of DiDiCreateMapProvider.
 * A service lookup can then create a DDMap-backed map delegate and report the DIDI vendor.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;

import com.didi.common.map.DiDiCreateMapProvider;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(DiDiCreateMapProvider.class)
public class DiDiMapProvider implements DiDiCreateMapProvider {
    @Override
    public IMapDelegate getMapDelegate(Context context, boolean isLoadGoogleTile) {
        // A new DDMap is built on every call, with the tile flag passed through unchanged.
        return new DDMap(context, isLoadGoogleTile);
    }

    @Override
    public MapVendor getMapVendorType() {
        return MapVendor.DIDI;
    }
}

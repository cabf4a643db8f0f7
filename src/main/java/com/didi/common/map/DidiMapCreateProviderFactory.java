/*
 * Lazily created singleton that chooses a map provider for a vendor. It scans the
 * DiDiCreateMapProvider implementations that the SPI ServiceLoader finds.
 */
package com.didi.common.map;

import com.didichuxing.foundation.spi.ServiceLoader;

public class DidiMapCreateProviderFactory {

    private static DidiMapCreateProviderFactory mDisplayFactory;

    private DidiMapCreateProviderFactory() {
    }

    public static DidiMapCreateProviderFactory getSingleton() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads from both constructing it.
        if (mDisplayFactory == null) {
            synchronized (DidiMapCreateProviderFactory.class) {
                if (mDisplayFactory == null) {
                    mDisplayFactory = new DidiMapCreateProviderFactory();
                }
            }
        }
        return mDisplayFactory;
    }

    public DiDiCreateMapProvider getMapProvider(MapVendor vendor) {
        // The loader is queried on every call. The first non-null provider whose vendor matches
        // wins, and null is returned when none matches.
        Iterable<DiDiCreateMapProvider> services = ServiceLoader.load(DiDiCreateMapProvider.class);

        DiDiCreateMapProvider mapProvider = null;

        for (DiDiCreateMapProvider s : services) {
            if (s != null) {
            	if (s.getMapVendorType() == vendor) {
            		mapProvider = s;
                    break;
            	}
            }
        }
        return mapProvider;   
    }
}

/*
 * Marker service type that adds no methods of its own to ServiceInitializer.
 */
package com.quavinex.blackhorse.baseservice.marker;

import com.didi.bike.services.ServiceInitializer;

public interface ServiceMarker extends ServiceInitializer {
}

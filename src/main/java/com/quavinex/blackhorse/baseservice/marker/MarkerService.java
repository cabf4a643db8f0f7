package com.quavinex.blackhorse.baseservice.marker;

/**
 * The marker service type under its other name; it adds nothing to ServiceMarker.
 */
public interface MarkerService extends ServiceMarker {
}

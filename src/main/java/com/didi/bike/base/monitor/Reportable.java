/*
 * Marker interface with no methods, implemented by AbstractReportable.
 */
package com.didi.bike.base.monitor;

public interface Reportable {
}

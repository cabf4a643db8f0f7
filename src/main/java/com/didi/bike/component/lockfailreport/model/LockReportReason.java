/*
 * Integer codes, zero to three, for reasons a lock report gives.
 */
package com.didi.bike.component.lockfailreport.model;

public interface LockReportReason {
    int CANNOT_OPEN = 0;

    int AUTO_UNLATCHED = 1;

    int CANNOT_CLOSE = 2;

    int ABNORMAL_SOUND = 3;
}

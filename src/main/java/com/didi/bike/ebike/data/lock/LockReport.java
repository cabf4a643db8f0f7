/*
 * Empty response type of LockReportReq; no reply fields are mapped.
 */
package com.didi.bike.ebike.data.lock;

public class LockReport {
}

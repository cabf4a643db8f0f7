/*
 * Response type with no fields, so any reply body maps to an empty object.
 */
package com.didi.bike.htw.data.unlock;

public class LockFailReportResponse {
}

/*
 * Empty class used as the reply type of the lock failure report. It holds no data.
 */
package com.quavinex.blackhorse.data.lock.htw;

public class LockFailReportResponse {
}

/*
 * Log sink set by the host; LogHelper forwards log and forceLog calls here.
 */
package com.didi.vdr;

public interface VDRLogInterface {
    public void log(String message);

    public void forceLog(String message);
}

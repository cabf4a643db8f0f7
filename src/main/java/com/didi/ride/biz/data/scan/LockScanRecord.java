package com.didi.ride.biz.data.scan;

import java.io.Serializable;

/**
 * A lock seen by a return scan, and when.
 */
public class LockScanRecord implements Serializable {

    public String tid;

    public int rssi;

    public long scanTime;
}

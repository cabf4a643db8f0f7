/*
 * Speeding report holding a type, st and et timestamps and a location list, all set through
 * setters; the class exposes no getters.
 */
package com.didichuxing.tracklib.model;

import java.util.List;

/**
 * 超速上报
 */
public class SpeedingReportJson {
    private int type;
    private long st;
    private long et;
    private List<NavigationInfo> locList;

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTimestamp(long st) {
        this.st = st;
    }

    public void setEndTimestamp(long et) {
        this.et = et;
    }

    public void setLocList(List<NavigationInfo> locList) {
        this.locList = locList;
    }
}

package com.didi.aoe.stat;

import android.os.SystemClock;

/**
 * Times one step of a model run (e.g. "BankOcr_detect"): markStart, then markEnd gives the ms spent.
 */
public class TimeStat {

    private final String name;

    private long start;

    public TimeStat(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void markStart() {
        start = SystemClock.elapsedRealtime();
    }

    /** @return the ms since markStart */
    public long markEnd() {
        return SystemClock.elapsedRealtime() - start;
    }
}

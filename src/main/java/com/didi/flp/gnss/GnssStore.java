/*
 * Keeps the most recent GnssStatusInfo entries in a first-in-first-out list whose limit defaults
 * to 1, shared through a lazily created holder instance; readers get a copy of the list.
 */
package com.didi.flp.gnss;

import java.util.ArrayList;
import java.util.List;

public class GnssStore {
    private int mMaxGnssStatusInfoCount;

    private List<GnssStatusInfo> mGnssStatusList;

    private static class InstanceHolder {
        private static final GnssStore INSTANCE = new GnssStore();
    }

    public GnssStore() {
        mMaxGnssStatusInfoCount = 1;
        mGnssStatusList = new ArrayList<>();
    }

    public static GnssStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addGnssStatus(GnssStatusInfo gnssStatusInfo) {
        // Each add drops at most one oldest entry, so lowering the limit never shrinks a longer
        // list, and a limit of 0 still keeps one entry.
        if (!mGnssStatusList.isEmpty() && mGnssStatusList.size() >= mMaxGnssStatusInfoCount) {
            mGnssStatusList.remove(0);
        }
        mGnssStatusList.add(gnssStatusInfo);
    }

    public List<GnssStatusInfo> getGnssStatusList() {
        return new ArrayList<>(mGnssStatusList);
    }

    public void setMaxGnssStatusInfoCount(int maxGnssStatusInfoCount) {
        mMaxGnssStatusInfoCount = maxGnssStatusInfoCount;
    }

    public void clear() {
        mGnssStatusList.clear();
    }
}

package com.didi.ride.biz.manager;

import com.didi.ride.biz.data.park.RideParkData;

/**
 * Singleton in memory only: the park data and mode are lost when the process ends.
 */
public class RideParkManager {
    private RideParkData parkData;
    /**
     * A new instance starts in park mode 1 until setParkMode is called.
     */
    private int parkMode = 1;

    private RideParkManager() {
    }

    public static RideParkManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setParkData(RideParkData parkData) {
        this.parkData = parkData;
    }

    public RideParkData getParkData() {
        return parkData;
    }

    public int getParkMode() {
        return parkMode;
    }

    public void setParkMode(int parkMode) {
        this.parkMode = parkMode;
    }

    private static class Holder {
        private static final RideParkManager INSTANCE = new RideParkManager();
    }
}

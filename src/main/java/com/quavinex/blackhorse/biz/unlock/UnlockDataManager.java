/*
 * Process-wide store for the current unlock's bike id, scan flag, place name and battery level.
 * One shared instance holds these values, which are written and read through plain setters and
 * getters, so the last write wins.
 */
package com.quavinex.blackhorse.biz.unlock;

public class UnlockDataManager {

    private String mBikeId;
    private boolean mIsByScan;
    private String mPoiName;

    private int mBatteryLevel;

    public String getBikeId() {
        return mBikeId;
    }

    public void setBikeId(String mBikeId) {
        this.mBikeId = mBikeId;
    }

    public boolean isByScan() {
        return mIsByScan;
    }

    public void setIsByScan(boolean mIsByScan) {
        this.mIsByScan = mIsByScan;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public void setPoiName(String mPoiName) {
        this.mPoiName = mPoiName;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.mBatteryLevel = batteryLevel;
    }

    public int getBatteryLevel() {
        return this.mBatteryLevel;
    }

    private UnlockDataManager() {}

    /**
     * Holder is loaded only on the first getInstance call, so the single instance is created
     * lazily, and JVM class-initialisation rules make that creation happen once.
     */
    private static class Holder {
        private static UnlockDataManager INSTANCE = new UnlockDataManager();
    }

    public static UnlockDataManager getInstance() {
        return Holder.INSTANCE;
    }
}

/*
 * Process-wide singleton holding the parking spot the user last tapped and where the parking popup
 * was opened from. Separate screens share them through a set call followed by a later get, which
 * returns null until a spot is set.
 */
package com.didi.ride.biz.manager;

import com.didi.ride.biz.data.park.NearbyParkingSpotInfo;

public class RideClickParkingSpotManager {

    private NearbyParkingSpotInfo mCurrentClickedParkingSpot;
    /**
     * Popup source starts at 1 until setParkingPopupSource changes it.
     */
    private int mParkingPopupSource = 1;

    public static RideClickParkingSpotManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final RideClickParkingSpotManager INSTANCE = new RideClickParkingSpotManager();
    }

    private RideClickParkingSpotManager() {
    }

    public void setParkingSpotInfo(NearbyParkingSpotInfo spotInfo) {
        mCurrentClickedParkingSpot = spotInfo;
    }

    public NearbyParkingSpotInfo getCurrenntClickedParkingSpot() {
        return mCurrentClickedParkingSpot;
    }

    public int getParkingPopupSource() {
        return mParkingPopupSource;
    }

    public void setParkingPopupSource(int mParkingPopupSource) {
        this.mParkingPopupSource = mParkingPopupSource;
    }
}

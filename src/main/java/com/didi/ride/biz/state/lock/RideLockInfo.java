package com.didi.ride.biz.state.lock;

import com.didi.bike.ebike.data.unlock.EducationProps;
import com.didi.ride.biz.data.lock.RideLockFailedInfo;

/**
 * State of locking an ebike at the end of a ride: where it stands, the dispatch fee, and the education to show (type 2 with an educationId).
 */
public class RideLockInfo {

    public int resultCode;

    public int type;

    public int educationId;

    public EducationProps educationProps;

    public String title;

    public String info;

    public boolean isLocked;

    public boolean inFreeTime;

    public boolean outOfParkingSpot;

    public boolean parkingStatus;

    public boolean parkingHint;

    public int beaconStatus;

    public int spikeReturnType;

    public int bluetoothSpike;

    public int bluetoothSpikeReturnType;

    public int returnPlaceType;

    public boolean validReturnPlace;

    public boolean isDefaultReturn;

    public int dispatchFeeType;

    public long dispatchFee;

    public long actualDispatchFee;

    public String dispatchFeeDesc;

    public String dispatchFeeFreeReason;

    public RideLockFailedInfo checkResult;
}

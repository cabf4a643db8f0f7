/*
 * Holds one DIDILocation given at construction; nothing in the class replaces it, and the getter
 * returns that same reference.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class GPSFLPLocationWrapper {

    private DIDILocation mLocationGCJ02;

    public GPSFLPLocationWrapper(DIDILocation locationGCJ02) {
        mLocationGCJ02 = locationGCJ02;
    }

    public DIDILocation getLocationGCJ02() {
        return mLocationGCJ02;
    }

}

/*
 * Holds the dispatch fee, texts and return type shown when the bike is outside a parking spot;
 * isReturnTypeTwo checks returnPlaceType against 2.
 */
package com.didi.bike.ebike.biz.lock.model;

public class OutOfSpotModel {
    public String title;
    public long actualDispatchFee;
    public CharSequence dispatchFeeText;
    public String returnButtonText;
    public String feeFreeReason;
    public int dispatchFeeType;
    public int returnPlaceType;
    public boolean orderElapsed;

    public boolean isReturnTypeTwo() {
        return returnPlaceType == 2;
    }
}

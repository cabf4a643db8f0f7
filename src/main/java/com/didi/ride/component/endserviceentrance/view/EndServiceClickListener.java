/*
 * Callbacks for the return-bike button and the BH temporary unlock and lock buttons.
 */
package com.didi.ride.component.endserviceentrance.view;

public interface EndServiceClickListener {

    /**
     * 点击还车
     */
    void onReturnBike();


    /**
     * BH还车，点击临时开锁
     */
    void onBHTempUnLock();

    /**
     * BH还车，点击临时上锁
     */
    void onBHTempLock();

}

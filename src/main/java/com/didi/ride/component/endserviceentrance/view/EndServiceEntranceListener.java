/*
 * Button callbacks the view calls; the presenter base is registered as the listener.
 */
package com.didi.ride.component.endserviceentrance.view;

public interface EndServiceEntranceListener {

    void onReturnBikeClick();

    void onTempLockClick();

    void onTempUnlockClick();
}

/*
 * Lets the parking-cancel presenter set the card text on its fragment.
 */
package com.didi.ride.ui.fragment.parkingcancel;

import com.didi.onecar.base.DialogEventDispatcher;

public interface ParkingCancelView extends DialogEventDispatcher {

    void setContent(String content);
}

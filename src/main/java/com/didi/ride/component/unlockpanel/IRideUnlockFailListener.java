/*
 * Callback for a click on a fail-panel button, given the button's position in the list.
 */
package com.didi.ride.component.unlockpanel;

public interface IRideUnlockFailListener {
    void onClickButton(int index);
}

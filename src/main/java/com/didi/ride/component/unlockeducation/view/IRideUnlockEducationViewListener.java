/*
 * Callback for a click on an education item's content, given that item's list index.
 */
package com.didi.ride.component.unlockeducation.view;

public interface IRideUnlockEducationViewListener {
    void onClickItemContent(int index);
}

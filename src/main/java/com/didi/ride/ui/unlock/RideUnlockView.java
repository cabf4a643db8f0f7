/*
 * View contract the unlock presenter uses to replace the title.
 */
package com.didi.ride.ui.unlock;

import com.didi.onecar.base.DialogEventDispatcher;

public interface RideUnlockView extends DialogEventDispatcher {
    void setTitle2(String title);
}

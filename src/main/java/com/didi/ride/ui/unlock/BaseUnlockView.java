/*
 * Group view contract for the unlock screen that requires setTitle to be implemented.
 */
package com.didi.ride.ui.unlock;

import com.didi.onecar.base.IGroupView;

public interface BaseUnlockView extends IGroupView {

    @Override
    void setTitle(String title);
}

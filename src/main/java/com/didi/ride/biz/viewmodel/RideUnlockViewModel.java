package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BaseViewModel;
import com.didi.bike.base.holder.ObjectHolder;

public class RideUnlockViewModel extends BaseViewModel {

    /**
     * The holder is created empty and not exposed.
     */
    private ObjectHolder unlockHelper;

    public RideUnlockViewModel() {
        this.unlockHelper = new ObjectHolder();
    }
}

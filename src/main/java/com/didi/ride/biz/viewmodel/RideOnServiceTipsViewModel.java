/*
 * Carries a one-way signal: showTips posts true to a LiveData that observers watch, and nothing
 * here ever posts false.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class RideOnServiceTipsViewModel extends BaseViewModel {

    private BHLiveData<Boolean> onServiceTipsData;

    public RideOnServiceTipsViewModel() {
        this.onServiceTipsData = newLiveData();
    }

    public void showTips() {
        this.onServiceTipsData.postValue(true);
    }

    public BHLiveData<Boolean> getOnServiceTipsData() {
        return onServiceTipsData;
    }
}

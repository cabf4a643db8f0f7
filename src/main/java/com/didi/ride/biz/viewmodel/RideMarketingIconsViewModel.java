/*
 * Keeps an untyped live-data holder for marketing icons, created by the base view model's
 * newLiveData.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class RideMarketingIconsViewModel extends BaseViewModel {
    private BHLiveData<Object> icons;

    public RideMarketingIconsViewModel() {
        icons = newLiveData();
    }
}

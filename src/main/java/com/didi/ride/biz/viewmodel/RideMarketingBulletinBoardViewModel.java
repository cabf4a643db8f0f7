/*
 * Keeps a bulletin-board marketing bundle in a live-data holder created by the base view model's
 * newLiveData.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.biz.data.marketing.MarketingBundle;

public class RideMarketingBulletinBoardViewModel extends BaseViewModel {
    private BHLiveData<MarketingBundle<Object>> bulletins;

    public RideMarketingBulletinBoardViewModel() {
        bulletins = newLiveData();
    }
}

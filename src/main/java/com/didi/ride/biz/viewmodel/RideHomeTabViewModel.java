/*
 * Keeps home-tab state in live-data holders created by the base view model's newLiveData; callers
 * reach the selected-tab holder through getSelectedTab.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class RideHomeTabViewModel extends BaseViewModel {

    private BHLiveData<Integer> selectedTab;
    private BHLiveData<Integer> badgeCount;

    private BHLiveData<Boolean> visible;


    public RideHomeTabViewModel() {
        selectedTab = newLiveData();
        badgeCount = newLiveData();

        visible = newLiveData();
    }

    public BHLiveData<Integer> getSelectedTab() {
        return selectedTab;
    }
}

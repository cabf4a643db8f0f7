/*
 * Holds the shared UI state of the X panel as four LiveData values: whether it is shown, enabled
 * and checked, and an Integer index. The class only creates and exposes them, and whoever holds
 * the getters writes and observes them.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class RideXPanelViewModel extends BaseViewModel {

    private final BHLiveData<Boolean> panelShowData;
    private final BHLiveData<Boolean> panelEnableData;
    private final BHLiveData<Boolean> panelCheckedData;
    private final BHLiveData<Integer> panelIndexData;

    public RideXPanelViewModel() {
        this.panelShowData = newLiveData();
        this.panelEnableData = newLiveData();
        this.panelCheckedData = newLiveData();
        this.panelIndexData = newLiveData();
    }

    public BHLiveData<Boolean> getPanelShowData() {
        return panelShowData;
    }

    public BHLiveData<Boolean> getPanelEnableData() {
        return panelEnableData;
    }

    public BHLiveData<Boolean> getPanelCheckedData() {
        return panelCheckedData;
    }

    public BHLiveData<Integer> getPanelIndexData() {
        return panelIndexData;
    }
}

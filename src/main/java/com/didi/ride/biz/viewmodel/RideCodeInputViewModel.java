/*
 * View model keeping the code-input panel's state, visibility and hint as LiveData. The state is a
 * ScanResult2 whose failed flag decides whether input is enabled.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.component.codeinput.model.CodeEntry;
import com.didi.ride.component.codeinput.model.ScanResult2;

public class RideCodeInputViewModel extends BaseViewModel {

    private BHLiveData<ScanResult2> codeInputState = newLiveData();
    private BHLiveData<Boolean> codeInputVisible = newLiveData();
    private BHLiveData<CodeEntry> codeInputHint = newLiveData();

    public BHLiveData<ScanResult2> getCodeInputState() {
        return codeInputState;
    }

    public BHLiveData<Boolean> getCodeInputVisible() {
        return codeInputVisible;
    }

    /**
     * Posts a fresh ScanResult2 built with false as the new state.
     */
    public void resetCodeInput() {
        codeInputState.postValue(new ScanResult2(false));
    }

    /**
     * True only when a state exists and its failed flag is set. It is false before any state is
     * posted.
     */
    public boolean isCodeInputEnabled() {
        return codeInputState.getValue() != null && codeInputState.getValue().failed;
    }
}

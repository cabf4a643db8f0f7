/*
 * Holds two public LiveData fields, a String for scan results and a CodeEntry for typed codes,
 * both created empty and read or written directly by callers.
 */
package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.component.codeinput.model.CodeEntry;

public class RideScanResultViewModel extends BaseViewModel {

    public BHLiveData<String> scanResultData;
    public BHLiveData<CodeEntry> codeInputData;

    public RideScanResultViewModel() {
        this.scanResultData = newLiveData();
        this.codeInputData = newLiveData();
    }
}

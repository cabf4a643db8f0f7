/*
 * Holds one integer live data holder for a close result, created in the constructor through the
 * base class factory.
 */
package com.didi.bike.htw.biz.endservice;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class HTWEvaluateCloseViewModel extends BaseViewModel {

    private BHLiveData<Integer> closeResult;

    public HTWEvaluateCloseViewModel() {
        closeResult = newLiveData();
    }

}

/*
 * Exposes two public live values, a result text and a code result, both created through the base
 * view model's createLiveData.
 */
package com.didi.bike.readyunlock.data;

import android.arch.lifecycle.MutableLiveData;

import com.quavinex.blackhorse.biz.base.BaseViewModel;

public class RideScanResultViewModel extends BaseViewModel {

    public MutableLiveData<String> resultText;
    public MutableLiveData<RideInputCodeResult> codeResult;

    public RideScanResultViewModel() {
        resultText = createLiveData();
        codeResult = createLiveData();
    }
}

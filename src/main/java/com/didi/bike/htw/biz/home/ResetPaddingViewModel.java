/*
 * Holds one Boolean LiveData made by the base class's createLiveData; getPadding returns it as
 * mutable, so callers can both observe and set it.
 */
package com.didi.bike.htw.biz.home;

import androidx.lifecycle.MutableLiveData;

import com.didi.bike.base.BaseViewModel;

public class ResetPaddingViewModel extends BaseViewModel {

    private MutableLiveData<Boolean> padding = createLiveData();

    public MutableLiveData<Boolean> getPadding() {
        return padding;
    }
}

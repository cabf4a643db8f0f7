/*
 * ViewModel base whose createLiveData helper returns a fresh BHLiveData of any element type.
 */
package com.quavinex.blackhorse.biz.base;

import androidx.lifecycle.ViewModel;

import com.didi.bike.base.BHLiveData;

public class BaseViewModel extends ViewModel {

    protected final <T> BHLiveData<T> createLiveData() {
        return new BHLiveData<>();
    }
}

/*
 * Base view model giving subclasses a typed factory that returns a new BHLiveData on each call.
 */
package com.didi.bike.base;

import android.arch.lifecycle.ViewModel;

/**
 * ViewModel实现基类，包含生成BHLiveData的方法
 */
public class BHViewModel extends ViewModel {

    /**
     * 生成一个BHLiveData
     */
    protected final <T> BHLiveData<T> createLiveData() {
        return new BHLiveData<T>();
    }
}

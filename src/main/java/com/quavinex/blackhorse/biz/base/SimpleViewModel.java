/*
 * BaseViewModel that holds one MutableLiveData of its type parameter for subclasses to use.
 */
package com.quavinex.blackhorse.biz.base;

import androidx.lifecycle.MutableLiveData;

public class SimpleViewModel<T> extends BaseViewModel {

    protected MutableLiveData<T> liveData = new MutableLiveData<>();
}

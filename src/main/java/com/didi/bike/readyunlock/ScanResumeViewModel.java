/*
 * Exposes one observable resumed flag that starts as true.
 */
package com.didi.bike.readyunlock;

import android.arch.lifecycle.MutableLiveData;

import com.didi.bike.base.BaseViewModel;

public class ScanResumeViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> resumed = liveDataOf(true);

}

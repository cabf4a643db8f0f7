/*
 * ViewModel base whose helpers create BHLiveData instances for subclasses, either empty or already
 * holding a first value.
 */
package com.didi.bike.base;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;

public class BaseViewModel extends ViewModel {

    private HashMap<Integer, Runnable> pendingTasks = new HashMap<>();
    private int nextId = 1;

    protected final <T> BHLiveData<T> newLiveData() {
        return new BHLiveData<>();
    }

    /**
     * newLiveData under the name most view models call.
     */
    protected final <T> BHLiveData<T> createLiveData() {
        return newLiveData();
    }

    protected final <T> BHLiveData<T> liveDataOf(T value) {
        BHLiveData<T> liveData = new BHLiveData<>();
        // LiveData.setValue must run on the main thread, so liveDataOf may only be called there.
        liveData.setValue(value);
        return liveData;
    }

    private BHLiveData<Integer> stateData = new BHLiveData<>();

}

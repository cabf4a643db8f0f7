/*
 * Exposes two event streams as read-only LiveData. Each post pushes a fresh Object, so observers
 * receive a new value every time, and postValue lets posts come from any thread.
 */
package com.quavinex.blackhorse;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quavinex.blackhorse.biz.base.BaseViewModel;

public class BlackHorseViewModel extends BaseViewModel {
    private MutableLiveData<Object> primaryEvent;
    private MutableLiveData<Object> secondaryEvent;

    {
        primaryEvent = createLiveData();
        secondaryEvent = createLiveData();
    }

    public LiveData<Object> getPrimaryEvent() {
        return primaryEvent;
    }

    public void postPrimaryEvent() {
        primaryEvent.postValue(new Object());
    }

    public LiveData<Object> getSecondaryEvent() {
        return secondaryEvent;
    }

    public void postSecondaryEvent() {
        secondaryEvent.postValue(new Object());
    }
}

/*
 * Wraps an observer and forwards a value only when the live data's version has moved past the
 * version given at construction.
 */
package com.didi.bike.base;

import android.arch.lifecycle.MutableLiveDataWithVersion;
import androidx.lifecycle.Observer;

/**
 * Forwards only values set after this observer was created.
 */
public class UnstickyObserver<T> implements Observer<T> {

    private MutableLiveDataWithVersion liveData;
    private Observer<T> observer;
    private int version;

    public UnstickyObserver(MutableLiveDataWithVersion<T> liveData, Observer<T> observer, int version) {
        this.liveData = liveData;
        this.observer = observer;
        this.version = version;
    }

    @Override
    public void onChanged(T t) {
        int newVersion = liveData.getVersion();
        // Example: an observer built with version 3 drops a call while getVersion() returns 3 and
        // forwards one once it returns 4.
        if (newVersion > version) {
            observer.onChanged(t);
        }
    }
}

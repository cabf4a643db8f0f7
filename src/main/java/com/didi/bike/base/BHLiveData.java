/*
 * Adds presenter-group observation, unsticky observation and several alias names to a versioned
 * live data. Group-based calls register only when the group is a LifecyclePresenterGroup, which
 * then serves as the lifecycle owner, and any other group is ignored without error. Unsticky calls
 * wrap the observer in an UnstickyObserver that remembers the version current at the moment of the
 * call.
 */
package com.didi.bike.base;

import androidx.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveDataWithVersion;
import androidx.lifecycle.Observer;

import com.didi.onecar.base.PresenterGroup;
import com.didi.ride.base.LifecyclePresenterGroup;

/**
 * A versioned live data that can be observed through a presenter group
 * and supports unsticky observers.
 *
 * @param <T> value type
 *
 */
public class BHLiveData<T> extends MutableLiveDataWithVersion<T> {

    /**
     * A group that is not a LifecyclePresenterGroup, including null, registers nothing and returns
     * silently.
     */
    public void observeGroup(PresenterGroup group, Observer<T> observer) {
        if (group instanceof LifecyclePresenterGroup) {
            super.observe((LifecyclePresenterGroup) group, observer);
        }
    }

    public void removeGroupObservers(PresenterGroup group) {
        if (group instanceof LifecyclePresenterGroup) {
            super.removeObservers((LifecyclePresenterGroup) group);
        }
    }

    public void observeGroupUnsticky(PresenterGroup group, Observer<T> observer) {
        // The version is captured before registering, so the value already held when the observer
        // becomes active is dropped and only later values get through.
        UnstickyObserver<T> uo = new UnstickyObserver<>(this, observer, getVersion());
        if (group instanceof LifecyclePresenterGroup) {
            super.observe((LifecyclePresenterGroup) group, uo);
        }
    }

    /**
     * observe under the name the pages call.
     */
    public void bindObserver(LifecycleOwner owner, Observer<T> observer) {
        observe(owner, observer);
    }

    public void observeUnsticky(LifecycleOwner owner, Observer<T> observer) {
        UnstickyObserver<T> uo = new UnstickyObserver<>(this, observer, getVersion());
        super.observe(owner, uo);
    }

    /**
     * observe and observeGroup under the names that the pages and presenters call.
     */
    public void addObserver(LifecycleOwner owner, Observer<T> observer) {
        observe(owner, observer);
    }

    public void observeData(LifecycleOwner owner, Observer<T> observer) {
        observe(owner, observer);
    }

    /**
     * These group overloads and observeChanges below all route to observeGroup, so they share its
     * silent skip for groups that are not LifecyclePresenterGroup.
     */
    public void observeData(PresenterGroup group, Observer<T> observer) {
        observeGroup(group, observer);
    }

    public void observeData(LifecyclePresenterGroup group, Observer<T> observer) {
        observeGroup(group, observer);
    }

    public void observeChanges(PresenterGroup group, Observer<T> observer) {
        observeGroup(group, observer);
    }

    public void subscribe(LifecycleOwner owner, Observer<T> observer) {
        observe(owner, observer);
    }

    public void observeEvent(LifecycleOwner owner, Observer<T> observer) {
        observe(owner, observer);
    }
}

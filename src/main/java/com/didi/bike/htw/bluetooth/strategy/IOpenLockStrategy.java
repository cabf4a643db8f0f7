/*
 * Abstract unlock strategy whose openLock takes a Bundle and the view model; subclasses may store
 * the connected HTWLock, which getLockDevice returns.
 */
package com.didi.bike.htw.bluetooth.strategy;

import com.didi.bike.htw.bluetooth.strategy.IOpenLockStrategy;
import android.os.Bundle;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;

public abstract class IOpenLockStrategy {
    protected HTWLock mConnectLockDevice;

    public abstract void openLock(Bundle bundle, HTWUnLockViewModel viewModel);

    public HTWLock getLockDevice() {
        return mConnectLockDevice;
    }

}

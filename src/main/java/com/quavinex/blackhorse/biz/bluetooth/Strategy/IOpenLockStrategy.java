/*
 * Base for unlock strategies: initStrategy starts the unlock, and the lock it builds is kept in
 * lock and returned by getLock.
 */
package com.quavinex.blackhorse.biz.bluetooth.Strategy;

import android.os.Bundle;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.quavinex.blackhorse.biz.unlock.htw.HTWUnLockViewModel;

/**
 * 开锁策略
 */
public abstract class IOpenLockStrategy {

    protected HTWLock lock;

    public abstract void initStrategy(Bundle bundle, HTWUnLockViewModel model);

    public HTWLock getLock() {
        return lock;
    }
}

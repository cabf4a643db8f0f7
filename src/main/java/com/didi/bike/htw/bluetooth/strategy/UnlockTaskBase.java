package com.didi.bike.htw.bluetooth.strategy;

import android.os.Bundle;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;

/**
 * 开锁接口. The unlock strategies are started as {@link IOpenLockStrategy}s (HTWBleLockManager,
 * ScanStrategy): openLock binds the arguments.
 */
public abstract class UnlockTaskBase extends IOpenLockStrategy {
    /**
     * Set by subclasses once connected; stays null until then.
     */
    protected NokeLock lock;

    /**
     * 绑定参数
     */
    public abstract void bind(Bundle args, HTWUnLockViewModel mViewModel);

    @Override
    public void openLock(Bundle bundle, HTWUnLockViewModel viewModel) {
        bind(bundle, viewModel);
    }
}

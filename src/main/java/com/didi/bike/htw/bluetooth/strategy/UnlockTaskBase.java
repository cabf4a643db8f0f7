package com.didi.bike.htw.bluetooth.strategy;

import android.os.Bundle;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.components.unlockstate.model.HTWUnLockViewModel;

/**
 * 开锁接口
 */
public abstract class UnlockTaskBase {
    /**
     * Set by subclasses once connected; stays null until then.
     */
    protected NokeLock lock;

    /**
     * 绑定参数
     */
    public abstract void bind(Bundle args, HTWUnLockViewModel mViewModel);
}

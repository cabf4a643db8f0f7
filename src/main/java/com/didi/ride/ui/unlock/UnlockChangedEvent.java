/*
 * Bus event carrying an unlock state and a vehicle type; the fragment reads isUnlocking and
 * isFail, so SUCCESS matches neither check.
 */
package com.didi.ride.ui.unlock;

/**
 * 解锁成功、失败
 */
public class UnlockChangedEvent {
    public static final int ING = 0; //解锁中
    public static final int SUCCESS = 1; //解锁成功
    public static final int FAIL = 2; //解锁失败

    public final int state; //见上面常量
    public final boolean ebike; //是否电单车

    public UnlockChangedEvent(int state, boolean ebike) {
        this.state = state;
        this.ebike = ebike;
    }

    public boolean isUnlocking() {
        return state == ING;
    }

    public boolean isFail() {
        return state == FAIL;
    }
}

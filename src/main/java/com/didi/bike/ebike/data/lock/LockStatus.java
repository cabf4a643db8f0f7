package com.didi.bike.ebike.data.lock;

/**
 * The lock state read back by bh.o.lockStatus, with the names the end-service flow reads:
 * oprStatus 0 = still locking, 1 = locked, 2 = lock failed (the vehicle stays unlocked),
 * 3 = abnormal (also set by the poll's own timeout while still locking).
 */
public class LockStatus extends LockFailInfo {

    public static LockStatus from(LockFailInfo info) {
        LockStatus status = new LockStatus();
        status.failType = info.failType;
        status.oprStatus = info.oprStatus;
        status.content = info.content;
        status.confirm = info.confirm;
        return status;
    }

    public boolean isLocking() {
        return isOprStatusZero();
    }

    public boolean isLocked() {
        return isOprStatusOne();
    }

    public boolean isUnlocked() {
        return isOprStatusTwo();
    }

    public boolean isSuccess() {
        return isOprStatusOne();
    }

    public boolean isFailed() {
        return isOprStatusTwo();
    }

    public boolean isAbnormal() {
        return isOprStatusThree();
    }
}

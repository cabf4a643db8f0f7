// Stand-in for a lock command: the lock's command code for the lock's information is in no file of this
// program, so the task fails at once (see UnknownCommandTask).
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;

public class QueryLockInfoTask extends UnknownCommandTask {

    public QueryLockInfoTask(NokeLock lock) {
        super(lock);
    }

    @Override
    public String getTaskName() {
        return "query_lock_info";
    }
}

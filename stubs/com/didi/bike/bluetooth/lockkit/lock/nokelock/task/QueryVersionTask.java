// Stand-in for a lock command: the lock's command code for the lock's firmware version is in no file of this
// program, so the task fails at once (see UnknownCommandTask).
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;

public class QueryVersionTask extends UnknownCommandTask {

    public QueryVersionTask(NokeLock lock) {
        super(lock);
    }

    @Override
    public String getTaskName() {
        return "query_version";
    }
}

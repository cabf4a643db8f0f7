// Stand-in for a lock command: the lock's command code for the lock's configuration is in no file of this
// program, so the task fails at once (see UnknownCommandTask).
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;

public class QueryConfigTask extends UnknownCommandTask {

    public QueryConfigTask(NokeLock lock) {
        super(lock);
    }

    @Override
    public String getTaskName() {
        return "query_config";
    }
}

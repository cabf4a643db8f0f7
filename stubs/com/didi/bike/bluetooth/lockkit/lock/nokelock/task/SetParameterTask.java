// Stand-in for a lock command: the lock's command code for setting a lock parameter is in no file of this
// program, so the task fails at once (see UnknownCommandTask).
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;

public class SetParameterTask extends UnknownCommandTask {

    public SetParameterTask(NokeLock lock, int value) {
        super(lock);
    }

    @Override
    public String getTaskName() {
        return "set_parameter";
    }
}

package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

/**
 * A command that a task hands over as it is, its token set by the task.
 */
public class CommandMode extends BaseMode {

    public CommandMode(TxCommand txCommand) {
        super(txCommand);
    }
}

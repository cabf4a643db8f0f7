package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

/**
 * A lock command as the tasks send it: the {@link TxCommand} that frames it, with the session key
 * as its token; getCommand gives the frame as hex text.
 */
public class BaseMode {
    protected final TxCommand txCommand;

    public BaseMode(TxCommand txCommand) {
        this.txCommand = txCommand;
    }

    public void setSessionKey(byte[] sessionKey) {
        txCommand.setToken(sessionKey);
    }

    public void setToken(byte[] token) {
        txCommand.setToken(token);
    }

    public String getCommand() {
        return txCommand.generateString();
    }
}

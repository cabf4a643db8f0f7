package com.didi.openble.api.model;

/**
 * The error of a command, as the client API reports it.
 */
public class CommandError extends CmdError {

    public CommandError(int code, String msg) {
        super(code, msg);
    }
}

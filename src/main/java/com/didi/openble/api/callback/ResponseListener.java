/*
 * OpenBle calls onResult when the manager reports success, and onError with the manager's code and
 * message.
 */
package com.didi.openble.api.callback;

import com.didi.openble.api.bean.CommandResult;
import com.didi.openble.api.model.CommandError;

/**
 * The outcome of one command.
 */
public interface ResponseListener {
    void onResult(CommandResult result);

    void onError(CommandError error);
}

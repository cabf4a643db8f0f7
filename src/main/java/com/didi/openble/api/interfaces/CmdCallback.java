/*
 * Callback contract for a command: exactly one of success with a result, or failure with an error.
 */
package com.didi.openble.api.interfaces;

import com.didi.openble.api.model.CmdError;
import com.didi.openble.api.model.CmdResult;

public interface CmdCallback {

    void onSuccess(CmdResult cmdResult);

    void onFail(CmdError error);
}

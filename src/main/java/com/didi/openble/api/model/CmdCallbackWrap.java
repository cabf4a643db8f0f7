/*
 * Wraps a CmdCallback so success is delivered at most once, and failures are dropped once success
 * has gone through. A null inner callback turns every call into a no-op.
 */
package com.didi.openble.api.model;

import com.didi.openble.api.interfaces.CmdCallback;

public class CmdCallbackWrap implements CmdCallback {
    private final CmdCallback mCmdCallback;

    private boolean mIsTracedSuccess;

    /**
     * Set only when a success has been forwarded; later onSuccess and onFail calls are ignored
     * after that.
     */
    private boolean mIsCallbackSuccess;

    public CmdCallbackWrap(CmdCallback cmdCallback) {
        mCmdCallback = cmdCallback;
    }

    @Override
    public void onSuccess(CmdResult cmdResult) {
        // The flag is set before forwarding, so a re-entrant onSuccess from inside the inner
        // callback is also suppressed.
        if (mCmdCallback != null && !mIsCallbackSuccess) {
            mIsCallbackSuccess = true;
            mCmdCallback.onSuccess(cmdResult);
        }
    }

    @Override
    public void onFail(CmdError error) {
        // Failure does not set any flag, so several onFail calls before a success are each
        // forwarded.
        if (mCmdCallback != null && !mIsCallbackSuccess) {
            mCmdCallback.onFail(error);
        }
    }

    public boolean isTracedSuccess() {
        return mIsTracedSuccess;
    }

    public void setTracedSuccess(boolean tracedSuccess) {
        mIsTracedSuccess = tracedSuccess;
    }
}

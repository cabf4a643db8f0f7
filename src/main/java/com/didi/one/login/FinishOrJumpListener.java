/*
 * Declares a single no-argument callback method for implementers to run.
 */
package com.didi.one.login;

public interface FinishOrJumpListener {
    void onFinishOrJump();
}

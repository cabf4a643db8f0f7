/*
 * Minimal contract TaskManager uses to check and start a queued dispatcher.
 */
package com.didi.openble.nfc.task;

public interface TaskDispatcher {

    boolean isRunning();

    boolean start();

}

/*
 * Callback that receives each log message with its numeric level.
 */
package com.didi.openble.common.callback;

public interface LogListener {
    public void onLog(int level, String msg);
}

/*
 * Task contract used by the dispatcher: bind, run, destroy, finished state, name.
 */
package com.didi.openble.nfc.task;

public interface INfcTask {

    boolean isFinished();

    void bind(NfcTaskDispatcher dispatcher);

    void run();

    void destroy();

    String getName();
}

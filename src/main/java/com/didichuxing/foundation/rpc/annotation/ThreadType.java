package com.didichuxing.foundation.rpc.annotation;

/**
 * Where a callback runs: on the main thread, or on the thread that finished the call.
 */
public enum ThreadType {
    MAIN,
    WORKER
}

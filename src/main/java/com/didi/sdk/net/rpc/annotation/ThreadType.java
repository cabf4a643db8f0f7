package com.didi.sdk.net.rpc.annotation;

/**
 * The thread a request's callback runs on: the main thread, or the thread the response came on.
 */
public enum ThreadType {
    MAIN, WORKER
}

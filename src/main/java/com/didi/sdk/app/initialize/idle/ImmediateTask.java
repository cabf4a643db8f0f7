package com.didi.sdk.app.initialize.idle;

/**
 * A {@link DeferTask} that runs at once, at the start, without waiting for the app to be idle.
 */
public interface ImmediateTask extends DeferTask {
}

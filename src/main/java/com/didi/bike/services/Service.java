package com.didi.bike.services;

import android.content.Context;

/**
 * Every service gets a context right after creation; it may be null when the caller had none.
 */
public interface Service extends ServiceInitializer {
    void attachContext(Context context);

    /**
     * ServiceManager starts every service through init; a Service takes its context there.
     */
    @Override
    default void init(Context context) {
        attachContext(context);
    }
}

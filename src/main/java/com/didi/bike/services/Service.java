package com.didi.bike.services;

import android.content.Context;

/**
 * Every service gets a context right after creation; it may be null when the caller had none.
 */
public interface Service {
    void attachContext(Context context);
}

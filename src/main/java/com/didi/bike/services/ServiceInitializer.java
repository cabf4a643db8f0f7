package com.didi.bike.services;

import android.content.Context;

/**
 * all service should implements this interface
 */
public interface ServiceInitializer {
    /**
     * init service
     */
    void init(Context context);
}

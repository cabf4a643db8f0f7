package com.didi.bike.ammox;

import android.content.Context;

/**
 * Called once by AmmoxServiceManager, with the application context, on the implementation it
 * picks.
 */
public interface AmmoxService {
    /**
     * Services written against init or attachContext get the context from here.
     */
    default void init2(Context appContext) {
        init(appContext);
    }

    /**
     * Hook for a service that takes its context here rather than in init2.
     */
    default void init(Context context) {
        attachContext(context);
    }

    /**
     * Hook for a service that takes its context here rather than in init2 or init.
     */
    default void attachContext(Context context) {
    }

    /**
     * Hook for a service that releases what it holds when it is dropped.
     */
    default void onDetach() {
    }
}

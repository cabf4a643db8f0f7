package com.didi.cons.b;

import android.app.Application;

import com.didi.cons.impl.ICashierApplication;

/**
 * Obfuscated twin of {@link ICashierApplication}: a(Application) is onCreate.
 */
public interface a_2 extends ICashierApplication {

    default void a(Application application) {
        onCreate(application);
    }
}

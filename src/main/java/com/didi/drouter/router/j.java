package com.didi.drouter.router;

import android.content.Intent;

/**
 * Obfuscated twin of {@link RouterCallback}; {@code j.a} is the activity callback, whose
 * {@code a(int, Intent)} is onActivityResult.
 */
public interface j extends RouterCallback {

    abstract class a extends RouterCallback.ActivityCallback {

        public abstract void a(int resultCode, Intent data);

        @Override
        public void onActivityResult(int resultCode, Intent data) {
            a(resultCode, data);
        }
    }
}

package com.didi.drouter.router;

import android.content.Intent;

/**
 * Told how a request ended; {@link ActivityCallback} also gets the started activity's result.
 */
public interface RouterCallback {

    void onResult(Result result);

    abstract class ActivityCallback implements RouterCallback {

        public abstract void onActivityResult(int resultCode, Intent data);

        @Override
        public void onResult(Result result) {
        }
    }
}

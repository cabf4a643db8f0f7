package com.didi.aoe.ocr;

import android.content.Context;

import com.didi.aoe.core.callback.InitCallback;

/**
 * Bank card recognition on the device. Stand-in for the on-device model and its native runtime
 * (not part of this app): nothing loads, so the recognition is never available, and an init tells
 * its callback so at once.
 */
public class OcrManager {

    public OcrManager(Context context) {
    }

    /** Would start loading the model ahead of use; there is no model to load. */
    public void preload() {
    }

    /** Sets the recognition up and tells the callback whether it can be used. */
    public void init(boolean force, InitCallback callback) {
        if (callback != null) {
            callback.onInit(isAvailable());
            callback.onInitResult(isAvailable());
        }
    }

    /** Whether the recognition can be used: never, without the on-device runtime. */
    public boolean isAvailable() {
        return false;
    }
}

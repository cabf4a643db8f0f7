package com.didi.aoe.core.callback;

/**
 * Told once when an on-device model finished setting up, with whether it can be used. The pages
 * listen under two names; the model's manager calls both, so a listener overrides the one it uses.
 */
public interface InitCallback {

    default void onInit(boolean isSuccess) {
    }

    default void onInitResult(boolean supported) {
    }
}

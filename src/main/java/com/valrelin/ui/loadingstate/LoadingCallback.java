package com.valrelin.ui.loadingstate;

/**
 * Told when the success animation of a loading drawable has finished.
 */
public interface LoadingCallback {
    void onAnimEnd();
}

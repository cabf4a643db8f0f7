package com.didi.payment.base.lifecycle;

/**
 * A page's life as its host reports it: appearing, disappearing, finished, resumed and paused.
 */
public interface PageLifecycle {

    void willAppear();

    void didAppear();

    void willDisappear();

    void didDisappear();

    void didComplete();

    void onResumed();

    void onPause();
}

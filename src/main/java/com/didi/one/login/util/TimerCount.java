/*
 * Wraps CountDownTimer to forward each tick and the finish to a TimerListener held only weakly.
 */
package com.didi.one.login.util;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

public class TimerCount extends CountDownTimer {

    /**
     * The callback interface
     */
    public interface TimerListener {
        void onTick2(final long millisuntil);

        void onFinish2();
    }

    WeakReference<TimerListener> listenerRef;

    public TimerCount(final long millisInFuture, final long coun,
                      TimerListener timerListener) {
        super(millisInFuture, coun);

        // The weak reference lets the listener be collected while the timer runs. Once it is,
        // ticks and the finish are dropped silently, so callers must keep their own strong
        // reference.
        listenerRef = new WeakReference<TimerListener>(timerListener);
    }

    @Override
    public void onFinish() {

        TimerListener timerListener = listenerRef.get();
        if (timerListener != null) {
            timerListener.onFinish2();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

        TimerListener timerListener = listenerRef.get();
        if (timerListener != null) {
            timerListener.onTick2(millisUntilFinished);
        }
    }
}

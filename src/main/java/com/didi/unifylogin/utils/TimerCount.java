/*
 * Runs a countdown and passes each tick and the finish to a listener held weakly, so the timer
 * does not keep that listener alive. Once the listener is collected, later ticks and the finish
 * are dropped silently. The caller must therefore hold its own strong reference.
 */
package com.didi.unifylogin.utils;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

public class TimerCount extends CountDownTimer {

    /**
     * Weak so a pending countdown cannot keep the listener, and whatever it belongs to, from being
     * collected.
     */
    WeakReference<TimerListener> mTimerListener;

    public TimerCount(long millisInFuture, long countDownInterval, TimerListener timerListener) {
        super(millisInFuture, countDownInterval);
        mTimerListener = new WeakReference<TimerListener>(timerListener);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TimerListener listener = mTimerListener.get();
        if (listener != null)  {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        TimerListener listener = mTimerListener.get();
        if (listener != null)  {
            listener.onFinish();
        }
    }

    public interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}

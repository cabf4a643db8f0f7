/*
 * Base for the unlock steps that run one after another from the handler's processor queue. Each
 * processor carries a result bundle, and when it finishes it calls proceed. proceed polls the next
 * processor, makes it current on the handler, passes the bundle along and starts it if it is
 * required. When the queue is empty, proceed resets the handler instead.
 */
package com.didi.bike.readyunlock.processor;

import android.os.Bundle;

import com.didi.bike.readyunlock.RideAbsUnlockHandler;

public abstract class RideAbsUnlockProcessor {

    protected RideAbsUnlockHandler handler;

    private Bundle resultBundle = new Bundle();

    public RideAbsUnlockProcessor(RideAbsUnlockHandler handler) {
        this.handler = handler;
    }

    public Bundle getBundle() {
        return resultBundle;
    }

    public abstract void start();

    public abstract boolean isRequired();

    // Hands the bundle on to the next queued processor, or finishes when the queue is empty.
    public final void proceed(Bundle bundle) {
        // A null argument falls back to this processor's own bundle, so the next step never
        // receives null.
        if (bundle == null) {
            bundle = resultBundle;
        }

        RideAbsUnlockProcessor processor = handler.processorQueue.poll();

        if (processor == null) {
            handler.onReset();
        } else {
            handler.setProcessor(processor);
            processor.setBundle(bundle);
            if (processor.isRequired()) {
                processor.start();
            } else {
                handler.onResultCode(getStepCode());
            }
        }
    }

    public void setBundle(Bundle bundle) {
        resultBundle = bundle;
    }

    public abstract int getStepCode();
}

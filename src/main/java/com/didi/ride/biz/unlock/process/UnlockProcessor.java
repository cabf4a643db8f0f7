/*
 * Base of each unlock step. Steps are queued in the handler's pendingSteps and run one at a time.
 * Each step either calls proceed to start the next step or stops the chain by remaining the
 * pending step. The bundle travels from step to step, and onEnter fires once the queue is empty.
 */
package com.didi.ride.biz.unlock.process;

import android.os.Bundle;

import com.didi.ride.component.unlock.RideAbsUnlockHandler;

public abstract class UnlockProcessor {

    protected RideAbsUnlockHandler unlockComponent;
    /**
     * Starts as an empty bundle, but proceed replaces it through setBundle before the step runs.
     */
    private Bundle bundle = new Bundle();

    public UnlockProcessor(RideAbsUnlockHandler unlockComponent) {
        this.unlockComponent = unlockComponent;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public final void proceed(Bundle bundle) {
        if (bundle == null) {
            // A null argument falls back to this step's own bundle, which can itself be null if
            // setBundle stored null.
            bundle = this.bundle;
        }
        UnlockProcessor nextStep = unlockComponent.pendingSteps.poll();
        if (nextStep == null) {
            unlockComponent.onEnter();
        } else {
            unlockComponent.setPendingStep(nextStep);
            nextStep.setBundle(bundle);
            if (nextStep.shouldProcess()) {
                nextStep.process();
            } else {
                // A skipped step is reported with the type returned by the current step's
                // getStepType, and no further step is started.
                unlockComponent.onResult(getStepType());
            }
        }
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public abstract boolean shouldProcess();

    public abstract void process();

    public abstract int getStepType();
}

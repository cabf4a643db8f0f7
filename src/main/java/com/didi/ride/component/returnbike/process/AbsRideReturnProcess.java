/*
 * Base for one step of the return flow. Each step holds the context and the owning return task,
 * starts in onStart and tears down in onDestroy, which subclasses extend after calling super.
 */
package com.didi.ride.component.returnbike.process;

import android.content.Context;

import com.didi.ride.component.returnbike.task.AbsRideReturnTask;
import com.didi.ride.util.LogUtils;

public abstract class AbsRideReturnProcess {

    /**
     * Uses the runtime subclass name, so log lines show the concrete step.
     */
    protected final String TAG = getClass().getSimpleName();

    protected final Context mContext;
    protected final AbsRideReturnTask mReturnTask;

    public AbsRideReturnProcess(Context context, AbsRideReturnTask rideReturnTask) {
        mContext = context;
        mReturnTask = rideReturnTask;
    }

    public abstract void onStart();

    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy()");
    }
}

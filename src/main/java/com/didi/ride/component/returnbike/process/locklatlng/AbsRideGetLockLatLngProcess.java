/*
 * Abstract base for return-flow steps that fetch the lock's coordinates; it only passes the
 * context and return task to its parent.
 */
package com.didi.ride.component.returnbike.process.locklatlng;

import android.content.Context;

import com.didi.ride.component.returnbike.process.AbsRideReturnProcess;
import com.didi.ride.component.returnbike.task.AbsRideReturnTask;

public abstract class AbsRideGetLockLatLngProcess extends AbsRideReturnProcess {
    public AbsRideGetLockLatLngProcess(Context context, AbsRideReturnTask returnTask) {
        super(context, returnTask);
    }
}

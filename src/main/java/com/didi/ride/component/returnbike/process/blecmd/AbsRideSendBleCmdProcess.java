/*
 * Abstract base for return-flow steps that send a Bluetooth command; it only passes the context
 * and owning return task to its parent.
 */
package com.didi.ride.component.returnbike.process.blecmd;

import android.content.Context;

import com.didi.ride.component.returnbike.process.AbsRideReturnProcess;
import com.didi.ride.component.returnbike.task.AbsRideReturnTask;

public abstract class AbsRideSendBleCmdProcess extends AbsRideReturnProcess {
    public AbsRideSendBleCmdProcess(Context context, AbsRideReturnTask returnTask) {
        super(context, returnTask);
    }
}

/*
 * Picks the concrete return task: the HT task when isBike is true, otherwise the BH task.
 */
package com.didi.ride.component.returnbike.task;

import android.content.Context;

import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;

public class RideReturnTaskFactory {

    public static AbsRideReturnTask create(Context context, AbsRideReturnViewModel returnViewModel, boolean isBike) {
        if (isBike) {
            return new RideHTReturnTask(context, returnViewModel);
        }
        return new RideBHReturnTask(context, returnViewModel);
    }
}

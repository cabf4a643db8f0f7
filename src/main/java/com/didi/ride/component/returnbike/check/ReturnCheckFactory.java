/*
 * Chooses the return-bike check controller, so callers get a ReturnBikeBaseController without
 * naming the concrete class.
 */
package com.didi.ride.component.returnbike.check;

import android.content.Context;

import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;

public class ReturnCheckFactory {
    /**
     * 创建实例
     *
     * @param rideCheck 为 true 时使用服务端结束检测
     */
    public static ReturnBikeBaseController create(Context context, AbsRideReturnViewModel viewModel, boolean rideCheck) {
        // True selects the server-side end check; false builds ReturnCheckController.
        if (rideCheck) {
            return new ReturnServiceEndCheck(context, viewModel);
        }
        return new ReturnCheckController(context, viewModel);
    }
}

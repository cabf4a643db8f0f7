/*
 * Decides from the ready-unlock response in the bundle whether an intercept popup is needed and
 * shows it. shouldProcess copies the popup's title, content, image, unpaid order count and type
 * into the bundle and caches the window in a field. process relies on that cached field, so
 * shouldProcess must run first. In the independent app, the out-of-power-off-circle type opens an
 * area guide page instead of sending the bundle.
 */
package com.didi.ride.component.interrupt.helmet;

import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.process.UnlockProcessor;
import com.didi.ride.component.interrupt.InterceptType;
import com.didi.ride.component.interrupt.model.InterceptWindow;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

/**
 * 解锁拦截
 */
public class InterceptWindowProcessor extends UnlockProcessor {

    /**
     * Set only inside shouldProcess; while null, process does nothing.
     */
    private InterceptWindow interceptWindow;

    public InterceptWindowProcessor(RideAbsUnlockHandler rideAbsUnlockHandler) {
        super(rideAbsUnlockHandler);
    }

    @Override
    public boolean shouldProcess() {
        Bundle bundle = getBundle();
        boolean isShouldProcess = false;
        if (null != bundle && null != bundle.getSerializable("key_unlock_combined_data")) {
            RideReadyUnlockResp readyUnlockResp = (RideReadyUnlockResp) bundle.getSerializable("key_unlock_combined_data");
            if (null != readyUnlockResp && null != readyUnlockResp.interceptWindow) {
                interceptWindow = readyUnlockResp.interceptWindow;

                // A window without popupWindow skips the step, though the field stays set.
                if (null == this.interceptWindow.popupWindow) return false;
                bundle.putString("interrupt_title", interceptWindow.popupWindow.title);
                bundle.putString("interrupt_content", interceptWindow.popupWindow.content);
                bundle.putString("interrupt_image", interceptWindow.popupWindow.imgUrl);
                bundle.putInt("key_unpay_order_num", interceptWindow.popupWindow.getUnPayOrderNum());
                bundle.putInt("key_interrupt_type", interceptWindow.type);
                isShouldProcess = true;
            }
        }

        return isShouldProcess;
    }

    @Override
    public void process() {
        if (null != interceptWindow) {
            // Both conditions must hold: the independent app environment and the
            // out-of-power-off-circle type.
            if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP // 是独立app
                    && interceptWindow.type == InterceptType.OUT_POWER_OFF_CIRCLE_INTERCEPT.getType().intValue()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_keep_previous", true);
                // This page gets its own bundle; the intercept bundle filled in shouldProcess is
                // not sent on this path.
                RideRouter.getInstance().startPage(unlockComponent.getBaseView(), "ride_out_of_area_guide", bundle);
                return;
            }

            // Neither branch calls proceed; continuation is left to the receiver of the intercept
            // bundle.
            unlockComponent.sendBundle("intercept", getBundle());
        }
    }

    @Override
    public int getStepType() {
        return 0;
    }
}

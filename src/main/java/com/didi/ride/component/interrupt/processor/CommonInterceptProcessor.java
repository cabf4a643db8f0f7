/*
 * Shows a server-sent intercept popup during unlock. processImmediately reads the intercept window
 * from the response in the bundle, copies the popup's title, content, image, unpaid-order count
 * and the intercept type into the bundle, and caches the window. It returns true only when a popup
 * is present. startProcess then uses the cached window. In the independent app, an
 * out-of-power-circle intercept opens the out-of-area guide page instead of the popup view.
 */
package com.didi.ride.component.interrupt.processor;

import android.os.Bundle;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.processor.RideAbsUnlockProcessor;
import com.didi.ride.component.interrupt.InterceptType;
import com.didi.ride.component.interrupt.model.InterceptWindow;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

public class CommonInterceptProcessor extends RideAbsUnlockProcessor {

    /**
     * Assigned only in processImmediately, so startProcess shows nothing unless processImmediately
     * has run first with an intercept window.
     */
    private InterceptWindow mResp;

    public CommonInterceptProcessor(RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        Bundle bundle = getData();
        if (null == bundle) {
            return false;
        }
        RideReadyUnlockResp resp = (RideReadyUnlockResp) bundle.getSerializable("key_unlock_combined_data");
        if (resp != null && resp.interceptWindow != null) {
            mResp = resp.interceptWindow;
            if (mResp.popupWindow == null) {
                return false;
            }
            bundle.putString("interrupt_title", mResp.popupWindow.title);
            bundle.putString("interrupt_content", mResp.popupWindow.content);
            bundle.putString("interrupt_image", mResp.popupWindow.imgUrl);
            // These bundle keys are what the "intercept" view receives, since startProcess passes
            // getData() unchanged.
            bundle.putInt("key_unpay_order_num", mResp.popupWindow.getUnPayOrderNum());
            bundle.putInt("key_interrupt_type", mResp.type);

            return true;
        }
        return false;
    }

    @Override
    public void startProcess() {
        if (mResp != null) {
            if (AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP
                    && mResp.type == InterceptType.OUT_POWER_OFF_CIRCLE_INTERCEPT.getType()) {
                // A fresh bundle holding only key_keep_previous, so the guide page gets none of
                // the interrupt fields written above.
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_keep_previous", true);
                RideRouter.getInstance().showPage(mUnlockHandler.getPageSwitcher(), "ride_out_of_area_guide", bundle);
            } else {
                mUnlockHandler.showView("intercept", getData());
            }
        }
    }

    @Override
    public int getId() {
        return 0;
    }
}

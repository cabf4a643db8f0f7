/*
 * isRequired checks whether the ready-unlock response carries an intercept popup, and start
 * navigates to "intercept" with it. isRequired must run before start, because it caches
 * interceptWindow and writes the popup's title, content, image and type into the bundle.
 * Face-recognition intercepts instead start the handler's face verification and report the step as
 * not required.
 */
package com.didi.bike.readyunlock.processor;

import android.os.Bundle;

import com.didi.bike.readyunlock.InterceptType;
import com.didi.bike.readyunlock.RideAbsUnlockHandler;
import com.didi.bike.readyunlock.data.RideReadyUnlockResp;
import com.didi.bike.readyunlock.handler.NewRideUnlockHandler;
import com.didi.bike.readyunlock.model.InterceptWindow;

public class CommonInterceptProcessor extends RideAbsUnlockProcessor {
    /**
     * Set only inside isRequired. start navigates only when this is non-null.
     */
    private InterceptWindow interceptWindow;

    public CommonInterceptProcessor(RideAbsUnlockHandler processorHandler) {
        super(processorHandler);
    }

    @Override
    public boolean isRequired() {
        Bundle bundle = getBundle();
        if (!(bundle == null || bundle.getSerializable("key_unlock_combined_data") == null)) {
            RideReadyUnlockResp readyUnlockResp = (RideReadyUnlockResp) bundle.getSerializable("key_unlock_combined_data");
            if(readyUnlockResp == null || readyUnlockResp.interceptWindow == null) {
                return false;
            }

            interceptWindow = readyUnlockResp.interceptWindow;
            // The popup null check comes first, so a face-recognition intercept without a
            // popupWindow returns false without starting verification.
            if (interceptWindow.popupWindow == null) return false;
            // A face intercept returns before any popup text is written, and startFaceVerify
            // requires a NewRideUnlockHandler.
            if (interceptWindow.type == InterceptType.NEED_FACE_RECOGNITION_INTERCEPT.getType()) {
                ((NewRideUnlockHandler) handler).startFaceVerify();
                return false;
            }

            bundle.putString("interrupt_title", interceptWindow.popupWindow.title);
            bundle.putString("interrupt_content", interceptWindow.popupWindow.content);
            bundle.putString("interrupt_image", interceptWindow.popupWindow.imgUrl);
            bundle.putInt("key_interrupt_type", interceptWindow.type);
            // True tells the chain to run start, which then shows the intercept page using the
            // values just written.
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        if (interceptWindow != null) {
            Bundle bundle = getBundle();
            handler.navigate("intercept", bundle);
        }
    }

    @Override
    public int getStepCode() {
        return 0;
    }
}

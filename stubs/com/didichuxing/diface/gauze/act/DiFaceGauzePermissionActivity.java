/*
 * Stand-in for the face SDK's mask (gauze) check screen, the camera permission and capture page of
 * a face-liveness host that is not shipped: it shows nothing and ends every check at once as "face
 * check not available", as DiFaceFacade ends the other face checks.
 */
package com.didichuxing.diface.gauze.act;

import android.content.Context;

import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.gauze.DiFaceGauze;
import com.didichuxing.diface.gauze.DiFaceGauzeConfig;

public final class DiFaceGauzePermissionActivity {

    private DiFaceGauzePermissionActivity() {
    }

    public static void start(Context context, DiFaceGauzeConfig parameters) {
        DiFaceGauze.notifyCallback(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE.subCode);
    }
}

/*
 * Process-wide singleton that sends the home voucher trigger request. hasRequest becomes true only
 * in onSuccess, so a failure leaves it false and the next unforced call sends again. After one
 * success, only a forced call sends another request.
 */
package com.didi.bike.htw.biz.home;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.htw.data.home.TriggerVoucherReq;

public class VoucherManager {

    public static final String TAG = "VoucherManager";

    private static final VoucherManager ourInstance = new VoucherManager();

    private boolean hasRequest;

    private VoucherManager() {
    }

    public static VoucherManager getInstance() {
        return ourInstance;
    }

    public void triggerHomeVoucher(boolean isForced) {
        // Two unforced calls made before the first reply both send a request, because the flag
        // changes only when a response succeeds.
        if (isForced || !hasRequest) {
            AmmoxBizService.getKopService().performRequest(new TriggerVoucherReq(), new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    hasRequest = true;
                }

                @Override
                public void onFail(int errCode, String errMsg) {

                }
            });
        } else {
            AmmoxTechService.getLogService().logi(TAG, "triggerHomeVoucher already request");
        }
    }
}

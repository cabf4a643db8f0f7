/*
 * Turns a recovery-query result into a yes/no answer for a RecoveryCheckListener. A positive
 * orderStatus is reported as recovered; a null or non-positive status, or a failed request, is
 * reported as not recovered. When no listener is set, every outcome is dropped.
 */
package com.didi.ride.biz.order;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.ride.biz.data.resp.RideOrderRecoveryResp;

class RideOrderManager$1 implements KopCallback<RideOrderRecoveryResp> {
    RideOrderManager.RecoveryCheckListener listener;

    RideOrderManager$1() {
    }

    @Override
    public void onSuccess(RideOrderRecoveryResp resp) {
        if (this.listener == null || resp.orderStatus == null || resp.orderStatus.intValue() <= 0) {
            RideOrderManager.RecoveryCheckListener recoveryCheckListener = this.listener;
            if (recoveryCheckListener != null) {
                recoveryCheckListener.onNotRecovered();
                return;
            }
            return;
        }
        this.listener.onRecovered();
    }

    @Override
    public void onFailure(int errCode, String failMsg) {
        RideOrderManager.RecoveryCheckListener recoveryCheckListener = this.listener;
        if (recoveryCheckListener != null) {
            recoveryCheckListener.onNotRecovered();
        }
    }
}

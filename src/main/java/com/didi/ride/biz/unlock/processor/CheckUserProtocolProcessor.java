/*
 * Decides whether the user agreement must be shown before unlocking. If so, it shows the
 * ride_user_agreement view with the shared Bundle and stops the chain; otherwise it continues.
 * With the new-protocol feature on, the agreement is needed only when a local intercept window has
 * the user-agreement type and popup data that is not empty. With the feature off, the server's
 * authResult flag decides. A missing Bundle or missing combined data means no agreement.
 */
package com.didi.ride.biz.unlock.processor;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.RideNewProtocolApolloFeature;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.component.interrupt.LocalInterceptTypeEnum;
import com.didi.ride.component.interrupt.model.LocalInterceptWindow;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

/**
 * desc : 判断是否需要向用户展示用户协议
 */
public class CheckUserProtocolProcessor extends RideAbsUnlockProcessor {
    private static final String TAG = "CheckUserProtocolProcessor";

    public CheckUserProtocolProcessor(RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        if (needShowUserAgreement()) {
            // No doNext here, so the chain waits on the agreement view.
            mUnlockHandler.showView("ride_user_agreement", getData());
        } else {
            doNext(getData());
        }
    }

    @Override
    public int getId() {
        return 11;
    }

    /**
     * 判断是否需要弹出授权
     */
    private boolean needShowUserAgreement() {
        Bundle data = getData();

        if (data == null) {
            return false;
        }

        // 获取合并数据，包含解锁配置项
        RideReadyUnlockResp combineData = (RideReadyUnlockResp) data.getSerializable("key_unlock_combined_data");

        if (combineData == null) {
            return false;
        }

        if (BikeApollo.getFeature(RideNewProtocolApolloFeature.class).allow()) {
            if (combineData.localIntercepts != null) {
                // The first matching window returns true. Null entries, other window types, or a
                // null or empty popup payload are skipped. A null list yields false.
                for (LocalInterceptWindow interceptWindow : combineData.localIntercepts) {
                    if (interceptWindow != null && interceptWindow.type == LocalInterceptTypeEnum.USER_AGREEMENT.getWindowType()) {
                        if (interceptWindow.popupWindow != null) {
                            if (!TextUtils.isEmpty(interceptWindow.popupWindow.data)) {
                                return true;
                            }
                        }
                    }
                }

            }
            return false;
        } else {
            // With the feature off, local intercepts are ignored entirely.
            return combineData.authResult;
        }

    }
}

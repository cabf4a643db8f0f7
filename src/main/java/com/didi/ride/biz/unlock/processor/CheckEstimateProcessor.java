/*
 * Unlock-chain step that reads the combined ready-unlock result and either interrupts the unlock
 * or passes the data on. If the handler is a NewRideUnlockHandler and the unlock confirmation has
 * code 101801, it opens a web page built from the callback and the cached city id. If there is no
 * callback in that case, it calls processFail instead. Otherwise it shows an estimate view when
 * the fee estimate has a positive tide price or non-empty content, and continues the chain when it
 * does not.
 */
package com.didi.ride.biz.unlock.processor;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.htw.biz.constant.Constant;
import com.didi.bike.htw.data.unlock.HTWReadyUnlockResult;
import com.didi.bike.htw.data.unlock.UnlockConfirm;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.ride.R;
import com.didi.ride.biz.unlock.NewRideUnlockHandler;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;
import com.didi.ride.component.unlock.subcomp.view.impl.BikeInterruptWebView;

public class CheckEstimateProcessor extends RideAbsUnlockProcessor {

    public CheckEstimateProcessor(@NonNull RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        // 计价预计算描述
        Bundle data = getData();
        if (data == null) {
            doNext(getData());
            return;
        }
        HTWReadyUnlockResult unlockResponse = (HTWReadyUnlockResult) data.getSerializable("key_unlock_combined_data");
        if (unlockResponse == null) {
            doNext(getData());
            return;
        }
        UnlockConfirm unlockConfirm = unlockResponse.unlockConfirm;
        // The instanceof check guards the cast needed for processFail. For other handler types,
        // code 101801 is ignored and the estimate logic below runs.
        if (unlockConfirm != null && mUnlockHandler instanceof NewRideUnlockHandler) {
            if (unlockConfirm.code == 101801) {
                if (TextUtils.isEmpty(unlockResponse.callback)) {
                    ((NewRideUnlockHandler) mUnlockHandler).processFail(unlockConfirm.code, mUnlockHandler.appContext.getString(R.string.ride_bike_server_error));
                    return;
                }
                // The current data bundle goes into the web view bundle along with the purchase
                // URL.
                mUnlockHandler.showView("web", BikeInterruptWebView.createBundle(HTWH5UrlUtil
                        .getPurchaseScenicCardUrl(unlockResponse.callback, AmmoxBizService.getLocService().getCachePOIInfo().cityId), getData()));
                return;
            }
        }
        if (unlockResponse.estimateFeeResult == null) {
            doNext(getData());
        } else if (unlockResponse.estimateFeeResult.tidePrice > 0.0 || !TextUtils.isEmpty(unlockResponse.estimateFeeResult.content)) {
            Bundle estimateData = new Bundle();
            estimateData.putSerializable(Constant.KEY_ESTIMATE_VALUE, unlockResponse.estimateFeeResult);
            mUnlockHandler.showView("estimate", estimateData);
        } else {
            doNext(getData());
        }
    }

    @Override
    public int getId() {
        return 15;
    }
}

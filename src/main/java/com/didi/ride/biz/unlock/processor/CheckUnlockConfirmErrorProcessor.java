/*
 * Reads the unlock-confirm result from the combined data and fails the unlock on an unaccepted
 * code. It stops the chain only when the handler is a NewRideUnlockHandler and the code is outside
 * 0, 200 and 101801. In that case the code and message go to processFail. A missing Bundle,
 * missing data, a missing confirm result or another handler type continue the chain.
 */
package com.didi.ride.biz.unlock.processor;

import android.os.Bundle;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.htw.data.unlock.HTWReadyUnlockResult;
import com.didi.bike.htw.data.unlock.UnlockConfirm;
import com.didi.ride.biz.unlock.NewRideUnlockHandler;
import com.didi.ride.component.unlock.RideAbsUnlockHandler;

/**
 * desc : 解锁确认结果检测，确认失败时中断流程
 */
public class CheckUnlockConfirmErrorProcessor extends RideAbsUnlockProcessor {
    public CheckUnlockConfirmErrorProcessor(RideAbsUnlockHandler unlockHandler) {
        super(unlockHandler);
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {

        Bundle data = getData();

        if (data == null) {
            doNext(getData());
            return;
        }

        // 获取合并数据，包含解锁配置项
        HTWReadyUnlockResult combineData = (HTWReadyUnlockResult) data.getSerializable("key_unlock_combined_data");

        if (combineData == null) {
            doNext(getData());
            return;
        }

        UnlockConfirm confirmResp = combineData.unlockConfirm;

        if (confirmResp == null) {
            doNext(getData());
            return;
        }

        AmmoxTechService.getLogService().logd("Unlock", "unlockCode" + confirmResp.code);

        if (mUnlockHandler instanceof NewRideUnlockHandler) {
            // For example, code 500 calls processFail and returns, while code 200 or 0 falls
            // through to doNext.
            if (confirmResp.code != 0 && confirmResp.code != 200 && confirmResp.code != 101801) {
                ((NewRideUnlockHandler) mUnlockHandler).processFail(confirmResp.code, confirmResp.msg);
                return;
            }
        }

        // 确认成功，继续下一步
        doNext(getData());

    }

    @Override
    public int getId() {
        return 9;
    }
}

package com.quavinex.blackhorse.biz.utils;

import android.os.Bundle;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.utils.BleUtil;
import com.quavinex.blackhorse.data.order.State;
import com.didi.ride.biz.order.RideOrderManager;

public class RideBizUtil {

    private static final int DEFAULT_BIZ_TYPE = 1;

    /**
     * Returns -1 for a null bundle or a missing key_current_biz; BaseRouter writes 1 or 2.
     */
    public static int getCurrentBiz(Bundle bundle) {
        if (bundle == null) {
            return -1;
        }
        return bundle.getInt("key_current_biz", -1);
    }

    /**
     * Any value other than "ebike", including null, is treated as "ofo".
     */
    public static String normalizeBizType(String value) {
        if ("ofo".equals(value)) {
            return "ofo";
        }
        if ("ebike".equals(value)) {
            return "ebike";
        }
        return "ofo";
    }

    /**
     * 当前订单是否为特殊锁类型
     *
     * @return
     */
    public static boolean hasActiveBikeOrder() {
        HTOrder order = RideOrderManager.getInstance().getCurrentHTOrder();
        return order != null && isSpecialLockType(order.lockType);
    }

    /**
     * 订单预结束
     *
     * @param order
     * @return
     */
    public static boolean isPreFinishRiding(HTOrder order) {
        // Riding with preFinishStatus 1 counts as pre-finished.
        return order != null && order.getState() == State.Riding && order.preFinishStatus == 1;
    }

    public static boolean isOfo(int bizType) {
        return bizType == 1;
    }

    public static boolean isDefaultBiz(int bizType) {
        return bizType == DEFAULT_BIZ_TYPE;
    }

    public static boolean isEbike(int bizType) {
        return bizType == 2;
    }

    /**
     * 是否为特殊锁状态
     *
     * @param type
     * @return
     */
    public static boolean isSpecialLockType(int type) {
        return type == 11 || type == 9;
    }

    /**
     * Whether a failed unlock of a lock of this model asks the server to cancel the order: true
     * for locks that only support BLE, which have no other channel to open them.
     */
    public static boolean shouldCancelOnFail(int lockModel) {
        return BleUtil.isOnlySupportBle(lockModel);
    }
}

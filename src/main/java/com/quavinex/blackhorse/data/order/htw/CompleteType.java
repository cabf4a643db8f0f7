/*
 * Named completion codes for an order. The values are sparse (0, 2, 14, 15, 17), so compare code
 * rather than the ordinal.
 */
package com.quavinex.blackhorse.data.order.htw;

public enum CompleteType {

    /**
     * 正常结单没有取消
     */
    CANCELED_DEFAULT(0),
    CANCELED_AFTER_UNLOCKED(2),
    CANCELED_UNLOCKED_TIMEOUT(14),
    CANCELED_BY_MIS(15),
    CANCELED_AFTER_LOCKED(17);

    public final int code;

    CompleteType(int code) {
        this.code = code;
    }
}

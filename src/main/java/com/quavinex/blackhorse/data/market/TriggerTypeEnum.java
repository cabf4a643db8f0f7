/*
 * Trigger types, each with a fixed int from getValue, an int like TriggerVoucherReq's triggerType.
 */
package com.quavinex.blackhorse.data.market;

/*
触发类型
1: 唤起APP触发
2: 完成押金支付后触发
3: 付费后触发
 */
public enum TriggerTypeEnum {
    START_APP(1),
    DEPOSIT_FIRST_PAID(2),
    PAID_GIFT(3);

    private int value;

    TriggerTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

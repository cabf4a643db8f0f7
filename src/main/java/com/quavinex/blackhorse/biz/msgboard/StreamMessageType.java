/*
 * Lists the stream message kinds that StreamMessageManager can return, each with a fixed integer
 * code.
 */
package com.quavinex.blackhorse.biz.msgboard;

public enum StreamMessageType {
    /**
     * 恢复进行中的订单
     */
    TYPE_RECOVERY_ORDER(1),
    /**
     * 该城市不可骑，没有任何的运营中的业务
     */
    TYPE_NO_SUPPORT(2),
    /**
     * 地图中心城市不可骑、地图中心点不在运营范围
     */
    TYPE_OUT_OF_REGION(3),
    /**
     * 用户未登录
     */
    TYPE_NOT_LOGIN(5),
    /**
     * 信用认证 - 未认证
     */
    TYPE_NEED_CERT(6),
    /**
     * 信用认证 - 认证未通过
     */
    TYPE_CERT_FAIED(7),
    /**
     * 需要支付押金
     */
    TYPE_NEED_PAY_DEPOSIT(8),
    /**
     * 剩余天数
     */
    TYPE_CARD_REMIAN_DAY(9),
    /**
     * 预约中
     */
    TYPE_BOOKING_ORDER(10),
    /**
     * 有待支付订单
     */
    TYPE_UNPAY_ORDER(11);

    /**
     * The codes are not contiguous (no constant has 4), so a constant's position in the enum
     * differs from its code.
     */
    public final int type;

    StreamMessageType(int type) {
        this.type = type;
    }
}

/*
 * Names each notifyWindow.type code of the ready-unlock response, 1 to 10, by a constant with a
 * Chinese description.
 */
package com.didi.ride.component.interrupt;

/**
 * Notify window types of the ready-unlock response (notifyWindow.type).
 */
public enum NotifyTypeEnum {
    FAULT_USABLE_CAN_CHANGE_VEHICLE_NOTIFY(1, "报修可用且可以换车"),
    FAULT_USABLE_CAN_NOT_CHANGE_VEHICLE_NOTIFY(2, "报修可用但不可换车"),
    SUSPECT_PRIVATE_USE_NOTIFY(3, "疑似私占"),
    BIKE_ESTIMATE_NOTIFY(4, "分时分区拦截（高峰溢价）"),
    BIKE_FENCE_CARD_NOTIFY(5, "景区购卡拦截"),
    BIKE_HZ_FENCE_NOTIFY(6, "湖州用车提醒"),
    EBIKE_ESTIMATE_NOTIFY(7, "【电单车特有】预估费用"),
    EBIKE_APPOIMENT(8, "预约用车"),
    SPLIT_LOCK_H5(9, "分体锁"),
    EBIKE_HELMET_EXCEPTION_EXEMPTION(10, "头盔异常免责");

    /**
     * Public as well as behind getType, so callers may read the code either way; both give the
     * same int.
     */
    public final int type;
    private final String desc;

    NotifyTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}

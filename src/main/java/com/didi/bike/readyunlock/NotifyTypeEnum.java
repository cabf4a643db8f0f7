/*
 * Notice categories for the ready-unlock flow. Each pairs an integer code from 1 to 9 with a
 * Chinese description. As in InterceptType, type is a boxed Integer.
 */
package com.didi.bike.readyunlock;

public enum NotifyTypeEnum {

    FAULT_USABLE_CAN_CHANGE_VEHICLE_NOTIFY(1,"报修可用且可以换车"),
    FAULT_USABLE_CAN_NOT_CHANGE_VEHICLE_NOTIFY(2,"报修可用但不可换车"),
    SUSPECT_PRIVATE_USE_NOTIFY(3,"疑似私占"),
    BIKE_ESTIMATE_NOTIFY(4,"分时分区拦截（高峰溢价）"),
    BIKE_FENCE_CARD_NOTIFY(5,"景区购卡拦截"),
    BIKE_HZ_FENCE_NOTIFY(6,"湖州用车提醒"),
    EBIKE_ESTIMATE_NOTIFY(7,"【电单车特有】预估费用"),
    EBIKE_APPOIMENT(8,"预约用车"),
    SPLIT_LOCK_H5(9,"分体锁");
    private Integer type;
    private String desc;

    NotifyTypeEnum(Integer type, String desc){
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * Named operation positions, each paired with a fixed int that getValue returns.
 */
package com.quavinex.blackhorse.data.market;

public enum OperationPositionEnum {
    DEPOSIT_PAID_PAGE(2),
    APP_HOME_TIP(5),
    VEHICLE_ICON(11);

    int value;

    OperationPositionEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

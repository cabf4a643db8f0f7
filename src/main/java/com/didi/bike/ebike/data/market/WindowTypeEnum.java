/*
 * Window layout codes, each constant holding an int value.
 */
package com.didi.bike.ebike.data.market;

public enum WindowTypeEnum {
    UNKNOW(0),
    PICTURE(1),
    WORD(2),
    BUTTON(3),
    PICTURE_WORD(4),
    PICTURE_BUTTON(5),
    WORD_BUTTON(6),
    PICTURE_WORD_BUTTON(7),
    PICTURE_TITLE(8),
    TITLE(9);

    int value;

    WindowTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Indexes values() by the code, which works because each constant's value equals its position,
     * 0 to 9. For example, getType(4) gives PICTURE_WORD, while -1 or 10 give UNKNOW. It is an
     * instance method, so it must be called on a constant, such as UNKNOW.getType(v).
     */
    public WindowTypeEnum getType(int value) {
        if (value < values().length && value >= 0) {
            return values()[value];
        }
        return UNKNOW;
    }

    public int getValue() {
        return value;
    }
}

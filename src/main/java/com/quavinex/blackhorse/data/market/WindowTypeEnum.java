/*
 * Window type codes 0 to 9, declared in code order, so each constant's value equals its position
 * in values().
 */
package com.quavinex.blackhorse.data.market;

/*
// 1 图片 ，2 文字， 3 纯按钮，4 图片+文字， 5图片+按钮，6 文字+按钮，7 图片+文字+按钮
            8 图片 + 标题 9标题 0 未知
 */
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
     * Maps an int back to a constant by indexing values(), which works because each value equals
     * its position. Example: 4 gives PICTURE_WORD, while 10 or -1 gives UNKNOW.
     */
    public WindowTypeEnum getType(int type) {
        if (type >= values().length || type < 0) {
            return UNKNOW;
        }
        return values()[type];
    }

    public int getValue() {
        return value;
    }
}

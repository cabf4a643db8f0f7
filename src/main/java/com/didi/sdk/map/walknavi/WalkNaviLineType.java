package com.didi.sdk.map.walknavi;

/**
 * How a walking line is made: not at all, by the Tencent or DiDi route service, or as a dotted
 * straight line drawn on the phone.
 */
public enum WalkNaviLineType {
    TYPE_NULL, TYPE_CALCUTE_BY_TENCENT, TYPE_CALCUTE_BY_DIDI, TYPE_NATIVE_DOTTED_STRAIGHT_LINE
}

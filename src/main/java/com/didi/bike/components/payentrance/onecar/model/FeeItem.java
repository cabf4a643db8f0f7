/*
 * Contract for one fee row: literal text or a string resource id, plus a highlight flag.
 */
package com.didi.bike.components.payentrance.onecar.model;

public interface FeeItem {

    CharSequence getText();

    int getTextResId();

    boolean isHighlighted();

}

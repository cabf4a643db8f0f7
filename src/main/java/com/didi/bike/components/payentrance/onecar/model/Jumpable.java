/*
 * Contract for a clickable entry that exposes an id, literal text or a string resource, and a flag
 * saying whether to highlight it.
 */
package com.didi.bike.components.payentrance.onecar.model;

public interface Jumpable {

    int ID_DETAIL = 1;

    int ID_ENTERPRISE = 2;

    int ID_FEE_DOUBT = 3;

    int getId();

    CharSequence getText();

    int getTextRes();

    /**
     * 返回true意味着该item需要高亮
     */
    boolean getHighlight();
}

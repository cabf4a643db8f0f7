/*
 * Redeclares setMode from PayEntranceView without adding members; the component binds against this
 * type.
 */
package com.didi.bike.components.payentrance.onecar.view;

public interface BikePayEntranceView extends PayEntranceView {

    @Override
    void setMode(Mode mode);

}

/*
 * Adds hide to the pay entrance view and declares setMode again with the same signature.
 */
package com.didi.bike.components.payentrance.onecar.view;

public interface IPayEntranceViewContainer extends IPayEntranceView {

    @Override
    void setMode(Mode mode);

    void hide();
}

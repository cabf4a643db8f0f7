package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/**
 * The presenter of the page that confirms taking over a cell that another account holds.
 */
public interface IConfirmSnatchPresenter extends ILoginBasePresenter {

    /**
     * Sends the new cell again; isRealNameBack when coming back from the real-name check,
     * needCheckChange to let the server check the change.
     */
    void setCell(boolean isRealNameBack, boolean needCheckChange);
}

package com.didi.unifylogin.base.presenter;

/**
 * The presenter of a fill-in page: goes on to the next step owed after the page's own.
 */
public interface ILoginBaseFillerPresenter extends ILoginBasePresenter {

    void goFillNextInfo();
}

package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

/**
 * The presenter of the page before a face sign-in.
 */
public interface IPreFacePresenter extends ILoginBasePresenter {

    void verifyFace();

    /** Another way was chosen: 1 the code sign-in, 2 back. */
    void onOtherWayClick(int type);
}

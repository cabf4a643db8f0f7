package com.didi.unifylogin.presenter.contract;

/**
 * A presenter of a page with one confirm button: the page hands its form over with submit.
 */
public interface SubmitContract {

    void submit();
}

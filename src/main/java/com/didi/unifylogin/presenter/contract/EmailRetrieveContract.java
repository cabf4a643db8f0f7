package com.didi.unifylogin.presenter.contract;

/**
 * The presenter of the retrieve-by-email page.
 */
public interface EmailRetrieveContract {

    void retrieveByEmail();
}

/*
 * Receives the results and events a presenter forwards, along with the sending presenter.
 */
package com.didi.didipay.pay.presenter;

import android.content.Intent;

public interface PresenterListener {
    void onResult(BasePresenter from, int requestCode, int resultCode, Intent data, boolean finish);

    void onEvent(BasePresenter from, int eventCode, Object object);
}

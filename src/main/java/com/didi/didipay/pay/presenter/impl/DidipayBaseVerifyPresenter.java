/*
 * Base for verification presenters over an IPayBaseView. Subclasses supply initVerify, the view
 * that offers to turn on biometrics, and completeCallBack, which reports a DDPSDKCode with a
 * message and extra info. goToPwd and goToFingerprint do nothing unless overridden.
 */
package com.didi.didipay.pay.presenter.impl;

import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.view.IPayBaseView;

import java.util.Map;

public abstract class DidipayBaseVerifyPresenter<V extends IPayBaseView> extends IPresenter<V> {
    protected int callbackCode;
    protected DDPSDKVerifyPwdPageParams mPageParams;
    protected abstract void initVerify();

    public DiDiPayCompleteCallBack completionCallBack;

    public abstract void showOpenBiometricView();

    protected abstract void completeCallBack(DDPSDKCode result, String errorMessage, Map otherInfo);

    protected void goToPwd() {

    }

    protected void goToFingerprint() {

    }
}

/*
 * Presenter contract for the signing screen: load channels, sign with one, query the result, and
 * stop further channel reloads.
 */
package com.didi.sdk.payment.nopassword.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter2;
import com.didi.sdk.payment.DIdiNoPasswordData;

@Deprecated
public interface SignPresenter extends IPresenter2 {
    void startSign(DIdiNoPasswordData.Param param);

    void requestSign(DIdiNoPasswordData.Param param, int channel);

    void queryResult(DIdiNoPasswordData.Param param);

    void stopSigning();
}

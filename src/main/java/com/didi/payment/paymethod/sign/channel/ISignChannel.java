/*
 * Contract for a sign channel that signs from a Fragment, cancels or queries status by bind type
 * and app id, receives activity resume and result events, and is released when done.
 */
package com.didi.payment.paymethod.sign.channel;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;

public interface ISignChannel {

    void sign(Fragment fragment, SignParam param, SignCallback callback);

    void cancelSign(int bindType, String appId, Callback callback);

    void querySignStatus(int bindType, String appId, Callback callback);

    void onActivityResume();

    void onActivityResult(int resultCode);

    void release();


}

/*
 * Fetches the password encryption key on behalf of a PasswordKeyboard and stores it through
 * PreferencesUtil, using the view's context. The view reference doubles as the liveness flag: once
 * detach clears it, every callback returns at once.
 */
package com.didi.didipay.pay.presenter;

import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.NetCallbacks;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.view.keyboard.PasswordKeyboard;
import com.google.gson.Gson;

public class EncKeyPresenter {
    private PasswordKeyboard view;

    public EncKeyPresenter(PasswordKeyboard view) {
        this.view = view;
    }

    /**
     * On success the key is written to PreferencesUtil and nothing else is notified. A failure triggers
     * one retry only while the view's retry flag is set.
     */
    public void fetchEncKey(final DDPSDKVerifyPwdPageParams params) {
        DidipayVerifyHttpManager.getInstance().getPasswordEncryptKey(params,
                new NetCallbacks.Callback() {
                    @Override
                    public void onSuccess(DidipayVerifyBaseResponse baseResponse) {
                        if (view == null) {
                            return;
                        }

                        if (baseResponse != null && baseResponse.data != null) {
                            Gson gson = new Gson();
                            // The response data is re-parsed into DidipayEncKey through its JSON
                            // string form. A missing data object leaves the stored key untouched.
                            DidipayEncKey encKey = gson.fromJson(baseResponse.data.toString(), DidipayEncKey.class);
                            if (encKey != null) {
                                PreferencesUtil.getInstance(view.getContext()).setPublicKey(encKey);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int returnCode, String message) {
                        if (view == null) {
                            return;
                        }

                        if (view.isRetryRefresh()) {
                            // The flag is cleared before the recursive call, so a second failure
                            // finds it false and stops. Another retry needs setRetryRefresh(true)
                            // again.
                            view.setRetryRefresh(false);
                            fetchEncKey(params);
                        }
                    }
                });
    }

    public void detach() {
        this.view = null;
    }
}

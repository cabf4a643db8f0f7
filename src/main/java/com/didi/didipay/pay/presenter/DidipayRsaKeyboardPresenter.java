/*
 * Fetches the pay-password encryption public key for an RSA keyboard view and saves it in
 * preferences for later use. Both request callbacks share the view reference, which onDestroy
 * clears, after which any late response is ignored. After a failure, the request is repeated once,
 * but only if the view's retry flag is still set.
 */
package com.didi.didipay.pay.presenter;

import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayHttpBaseManger;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.view.keyboard.DidipayRsaKeyBoardView;
import com.google.gson.Gson;

/**
 * 获取支付密码加密公钥
 */

public class DidipayRsaKeyboardPresenter {
    private DidipayRsaKeyBoardView view;

    public DidipayRsaKeyboardPresenter(DidipayRsaKeyBoardView view) {
        this.view = view;
    }


    /**
     * On success, parses response.data with Gson into a DidipayEncKey and stores it through
     * PreferencesUtil, using the view's context; nothing is passed back to the view.
     */
    public void getPubKey(final DDPSDKVerifyPwdPageParams mPageParams) {
        DidipayVerifyHttpManager.getInstance().getPsdEncryptKey(mPageParams,new DidipayHttpBaseManger.VerifyPwdCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                // Skips all work once onDestroy has cleared the view.
                if (view == null) {
                    return;
                }
                if (response != null && response.data != null) {
                    DidipayEncKey  encKey = new Gson().fromJson(response.data.toString(), DidipayEncKey.class);
                    if (encKey != null) {
                        PreferencesUtil.getInstance(view.getContext()).setPublicKey(encKey);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

                if (view == null) {
                    return;
                }

                // Clearing the flag before retrying bounds the recursion: a second failure finds
                // it false and returns, so one call leads to at most one extra request unless the
                // view sets the flag again.
                if (view.isRetryRefresh()) {
                    view.setRetryRefresh(false);
                } else {
                    return;
                }

                getPubKey(mPageParams);
            }
        });
    }

    public void onDestroy() {
        view = null;
    }
}

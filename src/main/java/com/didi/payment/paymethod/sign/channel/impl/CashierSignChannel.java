/*
 * Starts a sign flow by asking the inherited channel controller for sign data. It then registers a
 * callback on a new result notifier; when that callback's onResult fires, it builds a PayRequest
 * from the sign data and opens an H5 page. The fragment passed to sign is kept in a field so the
 * later callback can attach it to the request. Outcomes come back through handleResultCode:
 * RESULT_OK finishes, RESULT_CANCELED reports failure code -2, and any other code is ignored.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.base.web.PayRequest;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.SignController;
import com.didi.payment.thirdpay.callback.PayCallback;
import com.didi.payment.thirdpay.api.PayChannelFactory;

public class CashierSignChannel extends BaseSignChannel {

    private Fragment fragment;

    public CashierSignChannel(Context context) {
        super(context);
        channelType = 162;
    }

    @Override
    public void sign(Fragment fragment, SignParam param, SignCompleteCallback callback) {
        // Stored before the request because the callback in launchCashier reads this field later,
        // after sign has already returned.
        this.fragment = fragment;
        this.callback = callback;

        channelController.requestSign(param.channelId, param.bindType, new SignController.SignListener() {
            @Override
            public void onSuccess(SignResult result) {
                launchCashier(result);
            }

            @Override
            public void onError(int errNo, String errMsg) {
                notifyFailure(errNo, errMsg);
            }
        });
    }

    /**
     * 注册回调后打开H5签约页
     */
    private void launchCashier(final SignResult result) {
        // The page is not opened here; it opens only when the notifier invokes onResult, using the
        // SignResult captured from the request.
        PayChannelFactory.newResultNotifier().setCallback(new PayCallback() {
            @Override
            public void onResult() {
                PayRequest request = new PayRequest();
                request.fragment = fragment;
                request.signUrl = result.signUrl;
                request.signParam = result.signParam;
                request.cancelUrl = result.cancelUrl;
                request.backUrl = result.backUrl;

                request.channelType = 162;
                H5Launcher.openPage(request);
            }
        });
    }

    @Override
    public void onResume() {
    }

    @Override
    public void handleResultCode(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            notifyFailure(-2, "");
        }
    }

}

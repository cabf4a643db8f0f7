/*
 * Implements PaymentService by forwarding credit-card requests to CreditCardManager and turning
 * no-password requests into a sign RPC whose returned URL, on success, is opened in a browser
 * page. Construction resets the base URL in UrlConfig before any request is made.
 */
package com.didi.sdk.payment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.payment.creditcard.open.CreditCardManager;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.model.SignServiceImpl;
import com.didi.sdk.payment.util.UrlConfig;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

@Deprecated
class PaymentServiceImpl implements PaymentService {

    PaymentServiceImpl() {
        UrlConfig.resetBaseUrl();
    }

    @Override
    public void openCreditCardForActivity(Activity activity, DidiCreditCardData.Param params, int clientId) {
        // params.transform() converts the param into the type addCard takes; clientId is passed
        // through unchanged.
        CreditCardManager.getFeature().addCard(activity, params.transform(), clientId);

    }

    @Override
    public void openCreditCardForFragment(Fragment fragment, DidiCreditCardData.Param params, int clientId) {
        CreditCardManager.getFeature().addCard(fragment, params.transform(), clientId);
    }

    @Override
    public void openNoPasswordForActivity(final Activity activity, DIdiNoPasswordData.Param params, final int requestCode) {
        // A null activity or null params returns without any request and without any callback.
        if (activity == null || params == null)
            return;
        new SignServiceImpl(activity).requestSign(params, 152, new RpcService.RpcCallback() {

            @Override
            public void onSuccess(Object o) {
                SignResult result = (SignResult) o;
                // Only errno 0 opens result.newSginUrl, using the caller's requestCode; any other
                // errno produces nothing.
                if (result.errno == 0) {
                    BrowserUtil.openPaypalWeb(activity, "", result.newSginUrl, requestCode);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Failures are only printed to standard output; the caller gets no callback.
                System.out.println(e.toString());
            }
        });

    }


    @Override
    public void openNoPasswordForFragment(final Fragment fragment, final DIdiNoPasswordData.Param params, final int requestCode) {
        // The RPC gets the fragment's host activity, while the success path opens the URL through
        // the fragment itself.
        new SignServiceImpl(fragment.getActivity()).requestSign(params, 152, new RpcService.RpcCallback() {
            @Override
            public void onSuccess(Object o) {
                SignResult result = (SignResult) o;
                if (result.errno == 0) {
                    BrowserUtil.openPaypalWebFromFragment(fragment, "", result.newSginUrl, requestCode);
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }
}

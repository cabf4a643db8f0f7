/*
 * Handles sign, unsign and status-query requests for channel code 183, reading inputs from a
 * loosely typed parameter map and answering through SignCallback.onResult. Signing shows a loading
 * indicator and calls the remote sign API; on errNo 0 it opens a web activity with the returned
 * URL and polling settings, whose result becomes 0 for RESULT_OK or -1 otherwise. Unsigning opens
 * a detail activity for the stored email, and querying polls the sign status once. No state is
 * kept between calls; the sign and query paths each build their own API object.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.loading.LoadingManager;
import com.didi.payment.base.router.ActivityResultHelper;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.server.global.GlobalSignRemoteApi;
import com.didi.payment.paymethod.server.global.GlobalSignRemoteApiImpl;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.response.SignResultResp;
import com.didi.payment.paymethod.server.global.state.SignPollingRequest;
import com.didi.payment.paymethod.server.global.state.SignRequest;
import com.didi.payment.paymethod.sign.channel.SignRequestHandler;
import com.didi.payment.paymethod.sign.channel.paypal.activity.PayPalSignDetailActivity;
import com.didi.payment.paymethod.sign.channel.paypal.activity.PayPalSignWebActivity;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

public class PayPalSignChannel implements SignRequestHandler {

    @Override
    public void handleSignRequest(HashMap<String, Object> params, SignCallback callback) {
        // A null map or callback ends the request silently; no result is ever reported.
        if (params == null || callback == null) {
            return;
        }

        // "context" may hold an Activity or a Fragment; a missing or other-typed value gives null,
        // and the request returns before any loading indicator appears.
        final Activity activity = getActivity2(params, "context");
        // A missing or non-Integer "bindType" becomes 0.
        int signScene = getInt(params, "bindType");

        if (activity == null) {
            return;
        }

        // Both branches of the sign API callback dismiss this indicator before doing anything
        // else.
        showLoading();

        GlobalSignRemoteApi api = new GlobalSignRemoteApiImpl(activity);
        SignRequest signRequest = new SignRequest();
        signRequest.bindType = signScene;
        signRequest.channelCode = 183;
        api.sign(signRequest, new RpcService.Callback<SignResultResp>() {
            @Override
            public void onSuccess(SignResultResp signResultResp) {
                hideLoading();
                // A null response dismisses loading but reports nothing to the callback.
                if (signResultResp == null) {
                    return;
                }

                if (signResultResp.errNo == 0) {
                    // Only errNo 0 opens the web page; any other errNo reports -2 with the
                    // server's message.
                    openSignWeb(activity, signResultResp.newSignUrl, signResultResp.backUrl, signResultResp.pollingTimes, signResultResp.pollingFrequency, callback);
                } else {
                    callback.onResult(-2, signResultResp.errMsg, "");
                }
            }

            @Override
            public void onFailure(IOException e) {
                hideLoading();
                if (callback != null) {
                    callback.onResult(-2, "", "");
                }
            }
        });
    }

    @Override
    public void handleUnsignRequest(HashMap<String, Object> params, SignCallback callback) {
        if (params == null || callback == null) {
            return;
        }

        final Activity activity = getActivity2(params, "context");
        // A missing or non-String "email" gives an empty string, which is still passed to the
        // detail page.
        String bindCard = getString(params, "email");

        if (activity == null) {
            return;
        }

        PayPalSignDetailActivity.start(activity, bindCard, new ActivityResultHelper.ResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent intent) {
                // Only RESULT_OK reports 0; backing out or any other result code reports -1.
                if (resultCode == Activity.RESULT_OK) {
                    callback.onResult(0, "", "");
                } else {
                    callback.onResult(-1, "", "");
                }
            }
        });
    }

    @Override
    public void handleQueryRequest(HashMap<String, Object> params, SignCallback callback) {
        if (params == null || callback == null) {
            return;
        }

        // Only a Context is needed here, so a Fragment is resolved through getContext rather than
        // getActivity.
        Context context = getContext2(params, "context");
        if (context == null) {
            return;
        }

        GlobalSignRemoteApi api = new GlobalSignRemoteApiImpl(context);
        SignPollingRequest pollingRequest = new SignPollingRequest();
        pollingRequest.channelCode = 183;
        // queryType is fixed at 1, and the channel code matches the one used for signing.
        pollingRequest.queryType = 1;
        api.pollSignStatus(pollingRequest, new RpcService.Callback<SignPollingQueryResp>() {
            @Override
            public void onSuccess(SignPollingQueryResp signPollingQueryResp) {
                // As in signing, a null response reports nothing.
                if (signPollingQueryResp == null) {
                    return;
                }

                if (signPollingQueryResp.errNo == 0) {
                    callback.onResult(0, "", "");
                } else {
                    callback.onResult(-2, signPollingQueryResp.errMsg, "");
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Network failure reports -2 with empty messages, the same code as a nonzero
                // errNo.
                callback.onResult(-2, "", "");
            }
        });
    }

    private void openSignWeb(Activity activity, String newSignUrl, String backUrl, int pollingTimes, int pollingFrequency, final SignCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        PayPalSignWebActivity.start(activity, newSignUrl, backUrl, pollingTimes, pollingFrequency, new ActivityResultHelper.ResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent intent) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onResult(0, "", "");
                } else {
                    callback.onResult(-1, "", "");
                }
            }
        });
    }

    /**
     * A Context value is returned as is, and a Fragment yields its own context, which is null if
     * it is not attached. Anything else, or an empty key, yields null.
     */
    private Context getContext2(HashMap<String, Object> params, String key) {
        if (params == null || TextUtils.isEmpty(key)) {
            return null;
        }

        Object o = params.get(key);
        if (o instanceof Context) {
            return (Context) o;
        } else if (o instanceof Fragment) {
            return ((Fragment) o).getContext();
        }

        return null;
    }

    /**
     * Same lookup as getContext2 but requires an Activity, so a non-Activity Context such as an
     * Application yields null.
     */
    private Activity getActivity2(HashMap<String, Object> params, String key) {
        if (params == null || TextUtils.isEmpty(key)) {
            return null;
        }

        Object o = params.get(key);
        if (o instanceof Activity) {
            return (Activity) o;
        } else if (o instanceof Fragment) {
            return ((Fragment) o).getActivity();
        }

        return null;
    }

    /**
     * Unboxes only Integer values; a Long or a numeric String in the map is not converted and
     * gives 0.
     */
    private int getInt(HashMap<String, Object> params, String key) {
        if (params == null || TextUtils.isEmpty(key)) {
            return 0;
        }

        Object obj = params.get(key);
        if (obj instanceof Integer) {
            return (int) obj;
        }

        return 0;
    }

    private String getString(HashMap<String, Object> params, String key) {
        if (params == null || TextUtils.isEmpty(key)) {
            return "";
        }

        Object obj = params.get(key);
        if (obj instanceof String) {
            return (String) obj;
        }

        return "";
    }

    /**
     * The null check on LoadingManager.getInstance lets signing proceed without an indicator.
     */
    private static void showLoading() {
        if (LoadingManager.getInstance() != null) {
            LoadingManager.getInstance().show();
        }
    }

    private static void hideLoading() {
        if (LoadingManager.getInstance() != null) {
            LoadingManager.getInstance().dismiss();
        }
    }

}

/*
 * Requests a PIN-key random ID for an SM keyboard view. When that request fails with error 71002,
 * it first fetches the server public key and hands the chosen key index back to the view. Both
 * requests show loading on the view and report through view methods (handleSetKey,
 * handleRandomError, handlePubKey) or the callback's checkSecurityError. The view is shared state:
 * onDestroy sets it to null, and every callback returns early when it finds it null. Retry flags
 * on the view limit the public-key fetch to a single pass.
 */
package com.didi.didipay.pay.presenter;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayRandomInfo;
import com.didi.didipay.pay.net.DidipayHttpBaseManger;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.view.keyboard.DidipaySMKeyboardWithPayView;
import com.google.gson.Gson;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询PIN密钥随机ID与服务器公钥
 */

public class DidipaySMKeyboardPresenter {
    private DidipaySMKeyboardWithPayView view;

    public DidipaySMKeyboardPresenter(DidipaySMKeyboardWithPayView view) {
        this.view = view;
    }


    /**
     * Sends zmk and pubKeyId together with the view's client source. A response with errno 0 and
     * data becomes a DidipayRandomInfo for handleSetKey; any other outcome ends in
     * handleRandomError with the same two arguments.
     */
    public void getSecurityData(final String zmk, final String pubKeyId) {
        if (view == null) {
            return;
        }

        view.showLoading("");

        DidipayVerifyHttpManager.getInstance().getRandomId(zmk, pubKeyId, view.getClientSource(), new DidipayHttpBaseManger.VerifyPwdCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                if (view == null) {
                    return;
                }

                // The catch also covers a null response or a Gson parse failure, sending both to
                // handleRandomError.
                try {
                    JSONObject data = response.data;
                    if (response.errno == 0 && data != null) {

                        DidipayRandomInfo randomInfo = new Gson().fromJson(data.toString(), DidipayRandomInfo.class);

                        view.handleSetKey(randomInfo);

                    } else {
                        view.handleRandomError(zmk,pubKeyId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.handleRandomError(zmk,pubKeyId);

                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (view == null) {
                    return;
                }

                // Hides the loading state before choosing between the key refetch and the error
                // path.
                view.showContent();

                // 71002: 重新获取服务器公钥后再试
                if (errCode == 71002 && view.isRetryGetPubKey()) {
                    // Both flags are cleared before the refetch, so a later 71002 goes straight to
                    // handleRandomError instead of looping.
                    view.setRetryRefreshRandom(false);
                    view.setRetryGetPubKey(false);
                    getPubKey();
                } else {
                    view.handleRandomError(zmk,pubKeyId);
                }
            }
        });
    }

    /**
     * Queries the server's public-key list, picks one entry at random, stores its index and id on
     * the view, then calls handlePubKey with the index the view holds.
     */
    protected void getPubKey() {
        if (view == null) {
            return;
        }

        view.showLoading("");

        DidipayVerifyHttpManager.getInstance().queryServerPublicKey(view.getClientSource(), new DidipayHttpBaseManger.VerifyPwdCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                if (view == null) {
                    return;
                }

                try {
                    JSONObject data = response.data;
                    // If the list is absent, the stored index stays unchanged and handlePubKey
                    // still runs with the view's existing index; a null data object throws and
                    // lands in the catch.
                    if (data.has("server_pub_key_infos")) {
                        JSONArray array = data.getJSONArray("server_pub_key_infos");
                        // nextInt(length) yields 0 to length-1, so with three entries any of 0, 1
                        // or 2 may be used; an empty array makes nextInt throw, which ends in the
                        // -10000 error below.
                        int random = new Random().nextInt(array.length());
                        JSONObject obj = array.getJSONObject(random);
                        int pubKeyIndex = obj.getInt("index");
                        view.setPubKeyIndex(pubKeyIndex);
                        String serverPubKeyId = obj.getString("server_pub_key_id");
                        view.setServerPubKeyId(serverPubKeyId);
                    }

                    view.handlePubKey(view.getPubKeyIndex());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (view == null || view.getCallback() == null) {
                        return;
                    }
                    // The hard-coded text is only a fallback; with a context, the string resource
                    // replaces it.
                    String text = "网络请求错误，请稍后重试";
                    if (view.getContext() != null) {
                        text = view.getContext().getString(R.string.didipay_net_error);
                    }
                    // -10000 is the code this presenter reports for both parse errors and request
                    // failures of the key query.
                    view.getCallback().checkSecurityError(-10000, text);

                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (view == null || view.getCallback() == null) {
                    return;
                }
                String text = "网络请求错误，请稍后重试";
                if (view.getContext() != null) {
                    text = view.getContext().getString(R.string.didipay_net_error);
                }
                view.getCallback().checkSecurityError(-10000, text);
            }
        });
    }

    public void onDestroy() {
        view = null;
    }
}

/*
 * Drives the key setup of a GuomiKeyboard in two network steps. requestRandomInfo asks for random
 * info for a pay token and pay id. On success it hands the parsed info to the keyboard; otherwise
 * it sends the keyboard back to requestPubKey. fetchPubKey runs only after a 71002 failure while
 * the keyboard allows a retry. It picks one server public key at random and initialises the
 * keyboard with that key's index. Every callback first checks the keyboard reference, which detach
 * clears, so late responses do nothing.
 */
package com.didi.didipay.pay.presenter;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayRandomInfo;
import com.didi.didipay.pay.net.NetCallbacks;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.view.keyboard.GuomiKeyboard;
import com.google.gson.Gson;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class RandomInfoPresenter {
    private GuomiKeyboard keyboardView;

    public RandomInfoPresenter(GuomiKeyboard view) {
        this.keyboardView = view;
    }

    public void requestRandomInfo(final String payToken, final String payId) {
        if (keyboardView == null) {
            return;
        }

        keyboardView.showLoading("");
        DidipayVerifyHttpManager.getInstance().getRandomId(payToken, payId, keyboardView.getClientSource(), new NetCallbacks.Callback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse baseResponse) {
                if (keyboardView == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = baseResponse.data;
                    // Only errno 0 with a data object counts as success. Any other errno, missing
                    // data, a null response or a parse exception falls back to requestPubKey with
                    // the same token and id.
                    if (baseResponse.errno == 0 && jsonObject != null) {
                        Gson gson = new Gson();
                        DidipayRandomInfo randomInfo = gson.fromJson(jsonObject.toString(),
                                DidipayRandomInfo.class);
                        keyboardView.setRandomInfo(randomInfo);
                    } else {
                        keyboardView.requestPubKey(payToken, payId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    keyboardView.requestPubKey(payToken, payId);
                }
            }

            @Override
            public void onFailure(int returnCode, String message) {
                if (keyboardView == null) {
                    return;
                }

                keyboardView.hideLoading();
                // Only this branch switches to fetching the server public key directly. Any other
                // code, or a cleared retry flag, goes back through the keyboard's requestPubKey.
                if (returnCode == 71002
                        && keyboardView.isRetryGetPubKey()) {
                    keyboardView.setRetryRefreshRandom(false);
                    keyboardView.setRetryGetPubKey(false);
                    fetchPubKey();
                } else {
                    keyboardView.requestPubKey(payToken, payId);
                }
            }
        });
    }

    protected void fetchPubKey() {
        if (keyboardView == null) {
            return;
        }

        keyboardView.showLoading("");
        DidipayVerifyHttpManager.getInstance().queryServerPublicKey(keyboardView.getClientSource(), new NetCallbacks.Callback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse baseResponse) {
                if (keyboardView == null) {
                    return;
                }
                try {
                    JSONObject data = baseResponse.data;
                    // Without the key list, the keyboard keeps the index and key id it already had
                    // and is initialised with that index.
                    if (data.has("server_pub_key_infos")) {
                        JSONArray jsonArray = data.getJSONArray("server_pub_key_infos");
                        // 随机选取一个服务端公钥
                        JSONObject element = jsonArray.getJSONObject(new Random().nextInt(jsonArray.length()));
                        int index = element.getInt("index");
                        keyboardView.setPubKeyIndex(index);
                        String serverPubId = element.getString("server_pub_key_id");
                        keyboardView.setServerPubKeyId(serverPubId);
                    }
                    keyboardView.initKeyboard(keyboardView.getPubKeyIndex());
                } catch (Exception e) {
                    // A null data object, a missing field or an empty key list all end here. Each
                    // is reported to the keyboard callback as code -10000 with the network error
                    // text.
                    e.printStackTrace();
                    if (keyboardView != null && keyboardView.getCallback() != null) {
                        // The localized string needs a context; without one, the built-in Chinese
                        // text is used.
                        String errorMsg = keyboardView.getContext() != null ? keyboardView.getContext().getString(
                                R.string.didipay_net_error) : "网络请求错误，请稍后重试";
                        keyboardView.getCallback().onError(-10000, errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(int returnCode, String message) {
                // Each step checks the keyboard itself, so after detach nothing is hidden or
                // reported.
                if (keyboardView != null) {
                    keyboardView.hideLoading();
                }
                if (keyboardView != null && keyboardView.getCallback() != null) {
                    String errorMsg = keyboardView.getContext() != null ? keyboardView.getContext().getString(
                            R.string.didipay_net_error) : "网络请求错误，请稍后重试";
                    keyboardView.getCallback().onError(-10000, errorMsg);
                }
            }
        });
    }

    public void detach() {
        this.keyboardView = null;
    }
}

/*
 * Drives a password verification page. onStart picks one of two password views by pwdPageStyle,
 * shows loading and runs loadData, which may fetch the encryption key and then asks the server for
 * password control info. handleCtrlInfo turns that info into one of three states: a prompt that
 * opens the set-password page, a locked notice, or the keyboard, refetching the key when the
 * server asks for it or the cached one has expired. Entered passwords arrive through submitParams
 * and go out plain or encrypted, and ResponseCallback hands success to the subclass's
 * onVerifySuccess and shows an error otherwise. Pages opened through openCashierWeb report back
 * through onActivityResult, which is empty here.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayCtrlInfo;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.NetCallbacks;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.util.DidipayThreadUtil;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.view.DidipayPasswordViewContract;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.widget.DidipayPasswordView;
import com.didi.didipay.pay.view2.PayFormView;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.collection.CollectionUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Several PayFormView callbacks are used here for other actions, as noted on each.
 */
public abstract class BasePwdPresenter extends AbstractPayPresenter<DidipayPasswordViewContract> implements PayFormView {

    /**
     * Password view built in onStart; it holds the keyboard that is shown once the control info
     * allows entry.
     */
    protected DidipayPasswordViewContract mView3;
    /** The password page's parameters, which each password presenter sets when it is made. */
    protected DDPSDKVerifyPwdPageParams mPageParams;
    /** The code the page's completion callback is registered under; 0 when there is none. */
    protected int callbackCode;
    /**
     * Parameters read by onStart, by every request and by each page opened here; they must be set
     * before onStart, which reads pwdPageStyle without a null check.
     */
    protected DDPSDKVerifyPwdPageParams pageParams;

    /**
     * Last control info parsed by queryCtrlInfo; it stays null until a query returns data.
     */
    protected DidipayCtrlInfo ctrlInfo;
    // 密钥拉取重试标记，用于避免无限递归
    private static boolean retryAllowed = true;

    @Override
    public void onStart() {
        // Without a context no view is built and nothing loads.
        if ( getContext() == null) return;

        // Style 2 uses the widget password view and first stores any agreement parameters in
        // AbsParamsHolder; every other style uses the view from the older view package.
        if (pageParams.pwdPageStyle == 2){
            if (pageParams.agreementParams != null) {
                AbsParamsHolder.getInstance().setAgreementParams(pageParams.agreementParams);
            }
            mView3 = new DidipayPasswordView(getContext());
        } else {
            mView3 = new com.didi.didipay.pay.view.DidipayPasswordView(getContext());
        }

        // The presenter and close icon are set before binding, so the view's callbacks reach this
        // class.
        mView3.setPresenter(this);
        mView3.setCloseDrawable(R.drawable.didipay_title_close);
        setView(mView3);
        // Loading stays on screen until queryCtrlInfo answers with content or an error.
        mView.showLoadingView();
        loadData();
    }

    @Override
    protected void loadData() {

        DidipayVerifyHttpManager.getInstance().attachContext(getContext());

        // 预先拉取加密密钥，用于密码加密
        if (PreferencesUtil.getInstance(getContext()).getPublicKey() == null) {
            // The key fetch runs on its own thread and is not awaited, so the control query below
            // runs in parallel with it; a cached key skips the fetch here, though handleCtrlInfo
            // may still refresh it.
            fetchEncKey();
        }

        // Runs whether or not a key fetch was started.
        queryCtrlInfo();
    }

    /**
     * Asks the server for password control info; on failure the error view's confirm button calls
     * this method again, so the user can retry any number of times.
     */
    protected void queryCtrlInfo() {
        DidipayVerifyHttpManager.getInstance().getPasswordCtrlInfo(pageParams, new NetCallbacks.Callback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse responseEntity) {
                // Content is shown before parsing; if the response has no data, handleCtrlInfo is
                // not run and the keyboard is never shown.
                mView.showContent();
                if (responseEntity != null && responseEntity.data != null) {
                    Gson gson = new Gson();
                    // The data is turned back into a string and parsed by Gson into
                    // DidipayCtrlInfo, which is kept in ctrlInfo.
                    ctrlInfo = gson.fromJson(responseEntity.data.toString(), DidipayCtrlInfo.class);
                    handleCtrlInfo(ctrlInfo);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.showError(code, msg, "", "", "", new DidipayErrorStateView.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        queryCtrlInfo();
                    }
                });
            }
        });

    }

    private void handleCtrlInfo(DidipayCtrlInfo ctrlInfo) {
        // The guiding flag is true only for guiding_strategy 3; for example, 2 stores false.
        AbsParamsHolder.getInstance().setGuidingFlag(ctrlInfo.guiding_strategy == 3);
        // The branches are checked in order: no password set, then password locked, then ready for
        // entry.
        if (!ctrlInfo.has_pay_password) {
            //打开密码设置页
            mView.showError(-1, getContext().getResources().getString(R.string.didipay_set_psd), "", "", "", new DidipayErrorStateView.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Turns screenshot tracking on while the set-password page is open; onStop
                    // sends the matching off event.
                    DidipayEventBus.getInstance().track("didipay_event_screen_shot", true);
                    // prepay_id comes from the task's pay params and is null when there are none.
                    String prePayId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
                    // Style 2 opens the page through openCashierWeb with agreement and ext info;
                    // other styles open a web page for a result from the host Activity.
                    if (pageParams.pwdPageStyle == 2) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        if (pageParams.agreementParams != null) {
                            hashMap.put("need_agreement", pageParams.agreementParams.needOpenAgreement);
                            hashMap.put("agreement_selected", String.valueOf(pageParams.agreementParams.agreementSelected));
                        }
                        if (pageParams.extInfo != null) {
                            // The order of puts sets precedence: extInfo entries overwrite
                            // need_agreement or agreement_selected of the same name, and channelId
                            // and prepay_id, put later, overwrite extInfo. For example, extInfo
                            // with prepay_id a and a task prepay_id b yields prepay_id b.
                            hashMap.putAll(pageParams.extInfo);
                        }
                        // The channel id is added only when getPayParams2 finds params.
                        AbsParams payParams = getPayParams2();
                        if (payParams != null) {
                            String channelId = OmegaUtils.getChannelId(payParams);
                            hashMap.put("channelId", channelId);
                        }
                        hashMap.put("prepay_id", prePayId);
                        String urlSetPwd = DidipayUrlUtils.appendParams(ctrlInfo.set_password_url, hashMap);
                        // 4098 is the request code handed to onActivityResult when the
                        // set-password page completes.
                        openCashierWeb(urlSetPwd, 4098);
                    } else {
                        AbsParams payParams = getPayParams2();
                        HashMap<String, String> hashMap = new HashMap<>();
                        if (payParams != null) {
                            String channelId = OmegaUtils.getChannelId(payParams);
                            hashMap.put("channelId", channelId);
                        }
                        hashMap.put("prepay_id", prePayId);
                        String urlSetPwd = DidipayUrlUtils.appendParams(ctrlInfo.set_password_url, hashMap);
                        // getContext() must be an Activity here, or the cast throws
                        // ClassCastException.
                        openWebPage((Activity) getContext(), urlSetPwd, 4098);
                    }
                }
            });
        } else if (ctrlInfo.is_pay_password_locked) {
            //提示密码被锁定
            mView.showError(-1, ctrlInfo.display_message, "", "", "", new DidipayErrorStateView.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming the locked notice calls release, which does nothing in this
                    // class.
                    release();
                }
            });
        } else {
            boolean needRefreshKey = ctrlInfo.is_need_refresh_key;
            // The keyboard is shown in both branches. The key is also refetched when the server
            // sets is_need_refresh_key or the cached key has expired; for example, refresh false
            // with an expired key gives the keyboard plus fetchEncKey.
            if (!needRefreshKey && !PreferencesUtil.getInstance(getContext()).isEncKeyExpired()) {
                mView3.showKeyboard();
            }else {
                mView3.showKeyboard();
                fetchEncKey();
            }
        }
    }

    /**
     * Returns pageParams and falls back to the task's pay params; returns null when both are null.
     */
    protected AbsParams getPayParams2() {
        AbsParams payParams = pageParams;
        if (payParams == null) {
            payParams = DidipayTask.getInstance().getPayParams();
        }
        return payParams;
    }

    protected void openCashierWeb(final String url, final int requestCode) {
        // Turns the native web page's CallBack2 completion into an onActivityResult call, so this
        // page reports back the same way as pages opened for a result.
        DidipayPageSDK.openNativeWeb(getContext(), url, pageParams.token, pageParams.extInfo, new DidipayPageSDK.CallBack2() {
            @Override
            public void onComplete(DDPSDKCode code, String msg, Map otherInfo) {
                String otherInfoStr = new Gson().toJson(otherInfo);
                LoggerFactory.getLogger("DidipayBasePwdPresenter").info("gotoWebActivityForCashier onComplete, url=" + url + " ,requestCode=" + requestCode + " ,code=" + code + " ,message=" + msg + " ,otherInfoStr=" + otherInfoStr);
                Intent data = new Intent();
                // Every key and value in otherInfo is cast to String, so any other type throws
                // ClassCastException; when isEmpty reports the map empty, the Intent carries no
                // extras.
                if (!CollectionUtils.isEmpty(otherInfo)) {
                    for (Object k : otherInfo.keySet()) {
                        String key = (String) k;
                        data.putExtra(key, (String) otherInfo.get(key));
                    }
                }
                // Success maps to 131074 and any other code maps to 131073. For example, a success
                // from the set-password page yields onActivityResult(4098, 131074, data).
                int resultCode = code == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess ? 131074 : 131073;
                onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    protected void onPayComplete(DDPSDKCode code, String msg, Map otherInfo) {

    }

    @Override
    public void release() {

    }


    @Override
    public void onStop() {

        // Turns screenshot tracking off, matching the on event sent when the set-password prompt
        // is confirmed.
        DidipayEventBus.getInstance().track("didipay_event_screen_shot", false);
    }

    /** The view's agreement switch: on means the agreement is accepted with this payment. */
    @Override
    public void setEnabled(boolean enabled) {
        setAgreementChecked(enabled);
    }

    /** The view's agreement link: opens the agreement page. */
    @Override
    public void hideLoading() {
        openAgreement();
    }

    @Override
    public void submitParams(HashMap<String,Object> params) {
        // The wait event is tracked and loading is shown before any request is made.
        OmegaUtils.trackEvent("fin_pay_resultwait_sw", OmegaUtils.getOmegaAttrs());
        mView.showLoadingView();
        // The mode defaults to "0" when the key is absent or its value is null or empty.
        String encryptMode = "0";
        if (params.containsKey("password_encrypt_mode")) {
            encryptMode = (String)params.get("password_encrypt_mode");
        }
        if (TextUtils.isEmpty(encryptMode)) {
            encryptMode = "0";
        }
        try {
            // "0" sends the password as given and "1" uses the versioned encrypted request; any
            // other mode sends nothing.
            switch (encryptMode) {
                case "0":
                    submitPlainPassword(params);
                    break;
                case "1":
                    submitEncryptedPassword(params);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the given string to signBiometricPay, then shows the fingerprint opening result: true
     * on success, false on failure.
     */
    private void appendUtmParams(String psd) {
        DidipayVerifyHttpManager.getInstance().signBiometricPay(psd, new NetCallbacks.Callback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse responseEntity) {
                mView.showFingerprintOpenResult(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.showFingerprintOpenResult(false);
            }
        });
    }

    protected void submitPlainPassword(HashMap<String,Object> params) {
        // Both submit paths share ResponseCallback, so results are handled the same way whatever
        // the mode.
        DidipayVerifyHttpManager.getInstance().verifyPassword(params, pageParams, new ResponseCallback());
    }

    protected void submitEncryptedPassword(HashMap<String,Object> params) {
        DidipayVerifyHttpManager.getInstance().verifyPasswordWithVersion(params, pageParams, new ResponseCallback());
    }

    /**
     * Called only from ResponseCallback, when the verify response reports success.
     */
    protected abstract void onVerifySuccess(DidipayVerifyBaseResponse responseEntity);

    @Override
    public void showMessage(String jsonStr) {
        // The view's message callback is used to sign biometric pay with the given JSON string.
        appendUtmParams(jsonStr);
    }

    /**
     * Empty here; errorListener's cancel runs it.
     */
    @Override
    public void showLoading() {

    }

    /**
     * Receives the results of pages opened by openCashierWeb; it does nothing in this class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 拉取密码加密密钥
     */
    private void fetchEncKey() {
        // Each attempt, the single retry included, runs on a new thread from DidipayThreadUtil.
        DidipayThreadUtil.getInstance().runOnNewThread(new Runnable() {
            @Override
            public void run() {
                DidipayVerifyHttpManager.getInstance().getPasswordEncryptKey(pageParams, new NetCallbacks.Callback() {
                    @Override
                    public void onSuccess(DidipayVerifyBaseResponse responseEntity) {
                        if (responseEntity != null && responseEntity.data != null) {
                            Gson gson = new Gson();
                            // The parsed key is cached in PreferencesUtil, where loadData checks
                            // that a key exists and handleCtrlInfo checks its expiry.
                            DidipayEncKey encKey = gson.fromJson(responseEntity.data.toString(), DidipayEncKey.class);
                            if (encKey != null) {
                                PreferencesUtil.getInstance(getContext()).setPublicKey(encKey);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // 密钥拉取失败，重试一次
                        if (retryAllowed) {
                            // The flag is static, so every instance shares it: after one retry
                            // anywhere, later failures are not retried.
                            retryAllowed = false;
                            fetchEncKey();
                        }
                    }
                });
            }
        });
    }

    /**
     * 密码验证失败时的回调
     */
    protected DidipayErrorStateView.FailViewListener errorListener = new DidipayErrorStateView.FailViewListener() {
        @Override
        public void onCancel() {
            // Cancel only runs showLoading, which does nothing in this class.
            showLoading();
        }

        @Override
        public void onConfirm() {
            // Confirm returns to the content and clears the entered digits, so the password can be
            // typed again.
            mView.showContent();
            mView.clearPassword();
        }
    };

    /**
     * 处理密码验证响应
     */
    private class ResponseCallback implements NetCallbacks.Callback {
        @Override
        public void onSuccess(DidipayVerifyBaseResponse response) {
            if (response.isSuccess()) {
                // 密码验证通过，调用子类实现进行处理
                onVerifySuccess(response);
            } else {
                // errno 为 70009 时重新拉取密钥
                if (response.errno == 70009) {
                    // The refetch starts before the error is shown and is not awaited.
                    fetchEncKey();
                }
                // Error code 800 is passed with the server's message; errorListener decides what
                // confirm and cancel do.
                mView.showError(800, response.errmsg, "", "", "", errorListener);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // Transport failures show the same error, then report fin_pay_fail_sw with the failure
            // as a JSON toast. For example, code 500 and msg "x" give an object with errno 500 and
            // errmsg "x".
            mView.showError(800, msg, "", "", "", errorListener);
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("errno", code);
            errorMap.put("errmsg", msg);
            String errorMessage = new Gson().toJson(errorMap);
            HashMap<String, Object> omegaAttrs = OmegaUtils.getOmegaAttrs();
            // While polling runs, its tick count and elapsed time are added and polling is reset;
            // for example, polling started 3000 ms ago gives polling_sus_time "3000".
            if (DidipayQueryManager.isRunning()) {
                omegaAttrs.put("polling_sus_num", DidipayQueryManager.getTickCount() + "");
                omegaAttrs.put("polling_sus_time", (System.currentTimeMillis() - DidipayQueryManager.getStartTime()) + "");
                DidipayQueryManager.reset();
            }
            omegaAttrs.put("toast", errorMessage);
            OmegaUtils.trackEvent("fin_pay_fail_sw", omegaAttrs);
        }
    }
}

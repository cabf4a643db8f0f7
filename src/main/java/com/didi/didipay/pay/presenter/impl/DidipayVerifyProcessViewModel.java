/*
 * Decides whether payment verification uses the password or biometrics and reports the choice
 * through verifyProcess, while loadingState tracks the server request. checkVerifyMode goes
 * straight to the password when fingerprint is unavailable. Otherwise it asks the server for auth
 * control info, and every failure path (an error, an unsuccessful response or unparsable data)
 * also ends at the password. A successful answer is stored in AbsParamsHolder together with a pay
 * auth model, and its key is cached in PreferencesUtil. Auth type 2 selects biometrics after a key
 * prefetch has been started.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Application;
import android.text.TextUtils;

import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.DidipayPayAuthModel;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.NetCallbacks;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.presenter.vm.DidipayVerifyProcess;
import com.didi.didipay.pay.util.BiometricChecker;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.GsonParser;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.vm.SingleLiveData;
import com.google.gson.Gson;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;

/**
 * 密码或指纹 选择
 */
public class DidipayVerifyProcessViewModel extends DidipayBaseViewModel {
    /**
     * Set to loading before the request and hidden in both callbacks; never posted when
     * fingerprint is unavailable.
     */
    private final SingleLiveData<DidipayLoadingStateView.State> loadingState = new SingleLiveData<>();
    private final SingleLiveData<DidipayVerifyProcess> verifyProcess = new SingleLiveData<>();

    // 密钥拉取失败时只重试一次
    private static boolean retryAllowed = true;

    public DidipayVerifyProcessViewModel(Application application) {
        super(application);
    }

    public SingleLiveData<DidipayLoadingStateView.State> getLoadingState() {
        return loadingState;
    }

    public SingleLiveData<DidipayVerifyProcess> getVerifyProcess() {
        return verifyProcess;
    }

    /**
     * 检查应该显示哪种验证模式
     */
    public void checkVerifyMode() {
        if (!BiometricChecker.isFingerprintAvailable(getApplication())) {
            // 设备不支持指纹，直接进入密码输入
            verifyProcess.postValue(DidipayVerifyProcess.PWD);
            return;
        }

        // 获取验证控制信息
        requestVerifyInfo();
    }

    /**
     * 获取验证控制信息，决定使用密码还是生物识别验证
     */
    private void requestVerifyInfo() {
        loadingState.postValue(DidipayLoadingStateView.State.LOADING_STATE);

        // The page parameters come from the holder and are reused for the key prefetch.
        DDPSDKVerifyPwdPageParams pageParams = AbsParamsHolder.getInstance().getVerifyParams();
        // The context is attached before either request is made.
        DidipayVerifyHttpManager.getInstance().attachContext(getApplication());

        DidipayVerifyHttpManager.getInstance().startFaceAuth(getApplication(), pageParams, new NetCallbacks.Callback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                loadingState.postValue(DidipayLoadingStateView.State.HIDE_LOADING);
                // A null or unsuccessful response falls back to the password.
                if (response == null || !response.isSuccess()) {
                    verifyProcess.postValue(DidipayVerifyProcess.PWD);
                    return;
                }

                // Data that cannot be turned into a control model also falls back to the password,
                // with loading already hidden.
                DidipayAuthCtrlModel authCtrlModel = GsonParser.fromJsonObject(response.data, DidipayAuthCtrlModel.class);
                if (authCtrlModel == null) {
                    verifyProcess.postValue(DidipayVerifyProcess.PWD);
                    return;
                }

                // The control model and the key are stored before the mode is posted, so whichever
                // page reacts to verifyProcess can already read them from AbsParamsHolder and
                // PreferencesUtil.
                AbsParamsHolder.getInstance().setAuthCtrlModel(authCtrlModel);
                // Only the key fields are passed; cacheEncKey decides whether to write them.
                cacheEncKey(authCtrlModel.getEncKey(), authCtrlModel.getEncKeyId(), authCtrlModel.getEncAlgType(), authCtrlModel.getKeyExpireTime());

                // Any auth type is stored, but only 2 leads to biometrics below; for example, 1
                // posts PWD.
                DidipayPayAuthModel didipayPayAuthModel = new DidipayPayAuthModel(authCtrlModel.getAuthType());
                AbsParamsHolder.getInstance().setPayAuthModel(didipayPayAuthModel);

                // 如果支持生物识别，预获取密码验证所需的加密密钥
                if (authCtrlModel.getAuthType() == 2) {
                    // The prefetch is not awaited; BIOMETRIC is posted right after it starts.
                    fetchEncKey(pageParams);
                    verifyProcess.postValue(DidipayVerifyProcess.BIOMETRIC);
                } else {
                    verifyProcess.postValue(DidipayVerifyProcess.PWD);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingState.postValue(DidipayLoadingStateView.State.HIDE_LOADING);
                verifyProcess.postValue(DidipayVerifyProcess.PWD);
            }
        });
    }

    /**
     * 预获取密码加密密钥
     * @param pageParams 页面参数
     */
    private void fetchEncKey(DDPSDKVerifyPwdPageParams pageParams) {
        // When parsing yields a key, the fetched key overwrites the cached one in PreferencesUtil.
        DidipayVerifyHttpManager.getInstance().getPasswordEncryptKey(pageParams, new NetCallbacks.Callback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                if (response != null && response.data != null) {
                    Gson gson = new Gson();
                    DidipayEncKey encKey = gson.fromJson(response.data.toString(), DidipayEncKey.class);
                    if (encKey != null) {
                        PreferencesUtil.getInstance(getApplication()).setPublicKey(encKey);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Static and separate from BasePwdPresenter's flag: this class gets one retry per
                // process, which reuses the same page params.
                if (retryAllowed) {
                    retryAllowed = false;
                    fetchEncKey(pageParams);
                }
            }
        });
    }

    /**
     * 缓存加密密钥到本地
     */
    private void cacheEncKey(String encKey, String encKeyId, int encAlgType, String keyExpireTime) {
        // An empty key leaves any cached key untouched.
        if (TextUtils.isEmpty(encKey)) {
            return;
        }

        DidipayEncKey cachedKey = PreferencesUtil.getInstance(getApplication()).getPublicKey();
        // Writes only when nothing is cached or the key text differs. For example, cached key "A"
        // and new key "A" with a new id or expiry write nothing.
        if (cachedKey == null || !TextUtils.equals(cachedKey.enc_key, encKey)) {
            DidipayEncKey keyModel = new DidipayEncKey();
            keyModel.enc_key_id = encKeyId;
            keyModel.enc_key = encKey;
            keyModel.enc_alg_type = encAlgType;
            keyModel.key_expire_time = keyExpireTime;
            PreferencesUtil.getInstance(getApplication()).setPublicKey(keyModel);
        }
    }
}

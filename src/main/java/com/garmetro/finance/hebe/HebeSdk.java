package com.garmetro.finance.hebe;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.onehybrid.b.c;
import com.didi.paysdk_business_base.hebe.FreePwdCallBack;
import com.didi.paysdk_business_base.hebe.FreePwdService;
import com.didi.paysdk_business_base.hebe.HebeCallBack;
import com.didi.paysdk_business_base.hebe.HebePayInter;
import com.didi.paysdk_business_base.hebe.PayCallBack;
import com.garmetro.finance.hebe.activity.HebePayActivity;
import com.garmetro.finance.hebe.activity.HebeUserInfoActivity;
import com.garmetro.finance.hebe.hebebridge.HebeBridge;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

/**
 * The Hebe pay SDK: the routed service behind {@link HebePayInter} and {@link FreePwdService}
 * (alias ALIAS_HEBEPAY). One flow at a time: a payment ({@link #pay}, {@link #payNew}) opens the
 * user-info authorization page, then the real-name page when the user is not verified
 * ({@link #startPaymentWithContract}) and the pay panel ({@link #startPayment}); a signing
 * ({@link #sign}) and the password-free set-up ({@link #freePwd}) open the contract page. The pages
 * read the flow's state here and report through its callbacks; {@link #release()} ends a payment.
 */
public class HebeSdk implements HebePayInter, FreePwdService {

    private static final HebeSdk INSTANCE = new HebeSdk();

    private HebePayParams payParams;
    private IHebeCallBack.PayCallBack payCallback;
    /** The token the password check gave; the pay request sends it. */
    private String payToken;

    private HebePayParams.ContractInfo contractInfo;
    private Map<String, Object> signRequest;
    private IHebeCallBack.ContractCallBack callback;

    private IHebeCallBack.RealNameListener realNameListener;
    private IHebeCallBack.FaceCallBack faceCallback;
    private c jsBridge;

    private HebeSdk() {
    }

    public static HebeSdk getInstance() {
        return INSTANCE;
    }

    // ---- the routed services

    @Override
    public void pay(Activity activity, String payParams, final PayCallBack payCallBack) {
        startFlow(activity, HebePayParams.fromJson(payParams), new IHebeCallBack.PayCallBack() {
            @Override
            public void onSuccess() {
                if (payCallBack != null) {
                    payCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(String[] errors) {
                if (payCallBack != null) {
                    payCallBack.onFailure(errors);
                }
            }

            @Override
            public void onCancel() {
                if (payCallBack != null) {
                    payCallBack.onCancel();
                }
            }
        });
    }

    @Override
    public void payNew(Activity activity, String payParams, final HebeCallBack callBack) {
        startFlow(activity, newParams(payParams), new IHebeCallBack.PayCallBack() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onFailure(String[] errors) {
                if (callBack != null) {
                    callBack.onFailure(errors);
                }
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });
    }

    @Override
    public void freePwd(Activity activity, FreePwdCallBack callBack) {
        setupFreePassword(activity, callBack);
    }

    /**
     * The password-free set-up is the contract page with no contract of an order: signed is
     * success, not signed failure, closed or skipped cancel.
     */
    @Override
    public void setupFreePassword(Activity activity, final FreePwdCallBack callBack) {
        if (activity == null) {
            return;
        }
        HebeBridge.init(activity, HebeConfig.appKey);
        contractInfo = new HebePayParams.ContractInfo();
        signRequest = null;
        callback = new IHebeCallBack.ContractCallBack() {
            @Override
            public void onResult(String result) {
                onSignFinish();
                if (callBack == null) {
                    return;
                }
                if ("1".equals(result)) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailure();
                }
            }

            @Override
            public void onClose() {
                onSignFinish();
                if (callBack != null) {
                    callBack.onCancel();
                }
            }

            @Override
            public void onSkip() {
                onClose();
            }
        };
        HebePayActivity.open(activity, HebePayActivity.PAGE_CONTRACT, false);
    }

    // ---- what the pages start

    /**
     * Signs a withholding contract (the request of {@link SignRequestFactory}) on the contract
     * page: signed is success, closed or skipped lets the cashier go on, not signed is failure.
     */
    public void sign(Activity activity, Map<String, Object> request, final IHebeCallBack.SignCallBack signCallBack) {
        signRequest = request;
        HebePayParams.ContractInfo info = null;
        if (payParams != null && !TextUtils.isEmpty(payParams.getContractInfo())) {
            try {
                info = new Gson().fromJson(payParams.getContractInfo(), HebePayParams.ContractInfo.class);
            } catch (RuntimeException e) {
                info = null;
            }
        }
        contractInfo = info != null ? info : new HebePayParams.ContractInfo();
        callback = new IHebeCallBack.ContractCallBack() {
            @Override
            public void onResult(String result) {
                if ("1".equals(result)) {
                    signCallBack.onSuccess();
                } else {
                    signCallBack.onFailure(result);
                }
            }

            @Override
            public void onClose() {
                signCallBack.onContinue();
            }

            @Override
            public void onSkip() {
                signCallBack.onContinue();
            }
        };
        HebePayActivity.open(activity, HebePayActivity.PAGE_CONTRACT, false);
    }

    /** The signing is over: its request and the contract page's callback are let go. */
    public void onSignFinish() {
        signRequest = null;
        contractInfo = null;
        callback = null;
    }

    /** The pay panel, for a user whose identity is verified. */
    public void startPayment(Activity activity) {
        HebePayActivity.open(activity, HebePayActivity.PAGE_PAY, false);
    }

    /**
     * The real-name page first (with the contract agreements when showContract), then the pay
     * panel once the name is accepted; closing it cancels the payment.
     */
    public void startPaymentWithContract(final Activity activity, boolean showContract) {
        realNameListener = new IHebeCallBack.RealNameListener() {
            @Override
            public void onSuccess() {
                realNameListener = null;
                startPayment(activity);
            }

            @Override
            public void onCancel() {
                realNameListener = null;
                onPageClose();
            }
        };
        HebePayActivity.open(activity, HebePayActivity.PAGE_ACTUAL, showContract);
    }

    /** The user left the payment: the caller hears cancel and the payment ends. */
    public void onPageClose() {
        if (payCallback != null) {
            payCallback.onCancel();
        }
        release();
    }

    /** Who hears the face check page's session id (or its cancel). */
    public void setFaceCallback(IHebeCallBack.FaceCallBack faceCallback) {
        this.faceCallback = faceCallback;
    }

    public void handleFaceResult(String sessionId) {
        IHebeCallBack.FaceCallBack face = faceCallback;
        reset();
        if (face != null) {
            face.onResult(sessionId);
        }
    }

    /** Ends the face check. */
    public void reset() {
        faceCallback = null;
    }

    /** Ends the payment: its parameters, callback, token and pages' listeners are let go. */
    public void release() {
        payParams = null;
        payCallback = null;
        payToken = null;
        realNameListener = null;
        jsBridge = null;
    }

    private void startFlow(Activity activity, HebePayParams params, IHebeCallBack.PayCallBack callBack) {
        if (activity == null) {
            return;
        }
        HebeBridge.init(activity, params.getAppKey());
        payParams = params;
        payCallback = callBack;
        payToken = null;
        Intent intent = new Intent(activity, HebeUserInfoActivity.class);
        intent.putExtra("key_is_from_h5", false);
        activity.startActivity(intent);
    }

    /** The payNew text: the pay keys of {@link HebePayParams#fromJson} and the sign guide's. */
    private static HebePayNewParams newParams(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json == null ? "" : json);
        } catch (Exception e) {
            object = new JSONObject();
        }
        HebePayParams base = HebePayParams.fromJson(object.toString());
        HebePayNewParams.Builder builder = new HebePayNewParams.Builder(base.getAppKey(), base.getUserId());
        builder.setGuidePayAndSign(object.optInt("guidePayAndSign"))
                .setSelectedNopass(object.optInt("selectedNopass"))
                .setProtocolTitle(object.optString("protocolTitle"))
                .setProtocolPrefix(object.optString("protocolPrefix"))
                .setProtocolName(object.optString("protocolName"))
                .setProtocolUrl(object.optString("protocolUrl"));
        builder.setToken(base.getToken());
        builder.setOutTradeId(base.getOutTradeId());
        builder.setSourceScene(base.getSourceScene());
        builder.setBizInfo(base.getBizInfo());
        builder.setContractInfo(base.getContractInfo());
        return builder.build();
    }

    // ---- what the pages read

    public HebePayParams getPayParams() {
        return payParams;
    }

    public IHebeCallBack.PayCallBack getPayCallback() {
        return payCallback;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public HebePayParams.ContractInfo getContractInfo() {
        return contractInfo;
    }

    public Map<String, Object> getSignRequest() {
        return signRequest;
    }

    public IHebeCallBack.ContractCallBack getCallback() {
        return callback;
    }

    public IHebeCallBack.RealNameListener getRealNameListener() {
        return realNameListener;
    }

    public IHebeCallBack.FaceCallBack getFaceCallback() {
        return faceCallback;
    }

    /** The hybrid page's callback when a page opened the user-info authorization. */
    public void setJsBridge(c jsBridge) {
        this.jsBridge = jsBridge;
    }

    public c getJsBridge() {
        return jsBridge;
    }
}

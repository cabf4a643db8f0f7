/*
 * Implements the payment API by routing each request elsewhere. Wallet opening goes to the wallet
 * factory and credit-card screens to the credit-card factory. Pay, sign and prepay start an
 * activity through an implicit intent, restricted to the package that WsgSecInfo reports. Queries
 * and verification each run through a model object created for that call. Pay and sign write the
 * caller's deviceId into the static SystemUtil.DEVICE_ID before launching, so the last caller's
 * value wins. The environment flag and extra parameters are kept in the PaymentStore singleton.
 */
package com.didi.sdk.payment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.wallet.open.DidiWalletFactory;
import com.didi.payment.wallet.open.param.WalletParam;
import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.util.SystemUtil;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.creditcard.model.CreditCardModel;
import com.didi.sdk.payment.creditcard.model.ICreditCardModel;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.model.IPaymentModel;
import com.didi.sdk.payment.model.PaymentModel;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.model.INoPasswordModel;
import com.didi.sdk.payment.nopassword.model.NoPasswordModel;
import com.didi.payment.base.utils.AreaUtil;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;

@Deprecated
class DidiPayApiImpl implements IDidiPayApi {

    /**
     * URL setup through NetConstant.initUrl runs in the constructor, so every object the factory
     * returns has it done before any request method can be used.
     */
    DidiPayApiImpl() {
        NetConstant.initUrl();
    }

    /**
     * Copies the caller's wallet data field by field into a WalletParam and opens the wallet from
     * the activity; a null activity or data makes the call a no-op, with nothing reported to the
     * caller.
     */
    public void wallet(final Activity activity, DidiWalletData data) {
        if (activity == null || data == null) {
            return;
        }
        WalletParam param = new WalletParam();
        param.token = data.token;
        param.appVersion = data.appVersion;
        param.lat = data.lat;
        param.lng = data.lng;
        param.dataType = data.dataType;
        param.openId = data.openId;
        param.daijiaPid = data.daijiaPid;
        param.daijiaToken = data.daijiaToken;
        param.imei = data.imei;
        param.suuid = data.suuid;
        param.cityId = data.cityId;
        // A new wallet API object is obtained on every call; this class keeps no reference to it.
        DidiWalletFactory.createWalletApi().openWallet(activity, param);
    }

    /**
     * Same field copy as the Activity overload, but the wallet is opened with the fragment's host
     * activity.
     */
    public void wallet(final Fragment fragment, DidiWalletData data) {
        if (fragment == null || data == null) {
            return;
        }
        WalletParam param = new WalletParam();
        param.token = data.token;
        param.appVersion = data.appVersion;
        param.lat = data.lat;
        param.lng = data.lng;
        param.dataType = data.dataType;
        param.openId = data.openId;
        param.daijiaPid = data.daijiaPid;
        param.daijiaToken = data.daijiaToken;
        param.imei = data.imei;
        param.suuid = data.suuid;
        param.cityId = data.cityId;
        DidiWalletFactory.createWalletApi().openWallet(fragment.getActivity(), param);
    }

    /**
     * There is no null guard, so param must be non-null because transform() is called on it; -1 is
     * passed as the request code, while the other two overloads forward the caller's code.
     */
    @Override
    public void creditCard(Context context, DidiCreditCardData.Param param) {
        DidiCreditCardFactory.createCreditCardFeature()
                .startCreditCardActivity(context, param.transform(), -1);
    }

    public void creditCard(final Activity activity, DidiCreditCardData.Param param, int requestCode) {
        DidiCreditCardFactory.createCreditCardFeature()
                .startCreditCardActivity(activity, param.transform(), requestCode);
    }

    /**
     * Takes an androidx Fragment, unlike the wallet, pay, sign and prepay overloads, which take
     * the platform android.app.Fragment.
     */
    @Override
    public void creditCard(androidx.fragment.app.Fragment fragment, DidiCreditCardData.Param param, int requestCode) {
        DidiCreditCardFactory.createCreditCardFeature()
                .startCreditCardActivity(fragment, param.transform(), requestCode);
    }

    /**
     * Launches the pay screen by action string with the whole param object attached as the extra
     * payParam; the result comes back to the activity's onActivityResult under requestCode.
     */
    public void pay(final Activity activity, DidiPayData.Param param, int requestCode) {
        if (activity == null || param == null) {
            return;
        }
        // This is global static state: every pay or sign call overwrites DEVICE_ID with that
        // call's deviceId, so later readers see the most recent value.
        SystemUtil.DEVICE_ID = param.deviceId;
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.pay");
        intent.putExtra("payParam", param);
        // Restricting the intent to one package keeps the implicit action from resolving to
        // activities of other apps.
        intent.setPackage(WsgSecInfo.packageName(activity));
        activity.startActivityForResult(intent, requestCode);
    }

    public void pay(Fragment fragment, DidiPayData.Param param, int requestCode) {
        if (fragment == null || param == null) {
            return;
        }
        SystemUtil.DEVICE_ID = param.deviceId;
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.pay");
        intent.putExtra("payParam", param);
        intent.setPackage(WsgSecInfo.packageName(fragment.getActivity()));
        // Started from the fragment, so the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    public void sign(final Activity activity, DIdiNoPasswordData.Param param, int requestCode) {
        if (activity == null || param == null) {
            return;
        }
        // Unlike pay, sign first initialises OmegaSDK and com.didi.sdk.util.SystemUtil with the
        // activity, then sets the device id and launches the no-password screen with the param
        // under noPasswordParam.
        OmegaSDK.init(activity);
        com.didi.sdk.util.SystemUtil.init(activity);
        SystemUtil.DEVICE_ID = param.deviceId;
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.nopassword");
        intent.putExtra("noPasswordParam", param);
        intent.setPackage(WsgSecInfo.packageName(activity));
        activity.startActivityForResult(intent, requestCode);
    }

    public void sign(Fragment fragment, DIdiNoPasswordData.Param param, int requestCode) {
        if (fragment == null || param == null) {
            return;
        }
        OmegaSDK.init(fragment.getActivity());
        com.didi.sdk.util.SystemUtil.init(fragment.getActivity());
        SystemUtil.DEVICE_ID = param.deviceId;
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.nopassword");
        intent.putExtra("noPasswordParam", param);
        intent.setPackage(WsgSecInfo.packageName(fragment.getActivity()));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Prepay sets no device id; it initialises OmegaSDK and sends selected fields as separate
     * extras instead of the param object.
     */
    public void prePay(final Activity activity, DidiPrepayData.Param param, int requestCode) {
        if (activity == null || param == null) {
            return;
        }
        OmegaSDK.init(activity);
        Intent intent = getPrePayIntent(param);
        intent.setPackage(WsgSecInfo.packageName(activity));
        activity.startActivityForResult(intent, requestCode);
    }

    public void prePay(Fragment fragment, DidiPrepayData.Param param, int requestCode) {
        if (fragment == null || param == null) {
            return;
        }
        OmegaSDK.init(fragment.getActivity());
        Intent intent = getPrePayIntent(param);
        intent.setPackage(WsgSecInfo.packageName(fragment.getActivity()));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The prepay intent gets its package from the callers, like the pay and sign intents.
     */
    private Intent getPrePayIntent(DidiPrepayData.Param param) {
        // The receiving screen must read these six keys one by one, because no whole param object
        // is attached as it is for pay and sign.
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.prepay");
        intent.putExtra("token", param.token);
        intent.putExtra("businessId", param.businessId);
        intent.putExtra("cardType", param.cardType);
        intent.putExtra("tag", param.tag);
        intent.putExtra("comboType", param.comboType);
        intent.putExtra("sum", param.sum);
        return intent;
    }

    /**
     * Each query method below builds a new PaymentModel on the given context and delegates to it;
     * results arrive only through the supplied callback, and callers must pass non-null arguments
     * themselves.
     */
    public void getPaymentInfo(Context context, DidiPayData.Param param, RpcService.Callback<RpcPayment> callback) {
        IPaymentModel model = new PaymentModel(context);
        model.getPaymentInfo(param, callback);
    }

    public void payCalculate(Context context,
                             DidiPayData.Param param,
                             CalculationInfo calculationInfo,
                             RpcService.Callback<RpcPay> callback) {
        IPaymentModel model = new PaymentModel(context);
        model.payCalculate(param, calculationInfo, callback);
    }

    public void createPay(Context context, DidiPayData.Param param, PayInfo.Pay payInfo,
                          RpcService.Callback<RpcCreatePay> callback) {
        IPaymentModel model = new PaymentModel(context);
        model.createPay(param, payInfo, callback);
    }

    /**
     * Uses the fastframe ResultCallback rather than RpcService.Callback, unlike the other three
     * query methods.
     */
    public void queryPay(Context context, DidiPayData.Param param, ResultCallback<RpcPayResult> callback) {
        IPaymentModel model = new PaymentModel(context);
        model.queryPay(param, callback);
    }

    /**
     * get paypal auth url and start web
     * */
    public void paypal(final Activity activity, DIdiNoPasswordData.Param param, final int  requestcode) {
        if (activity == null || param == null) {
            return;
        }
        // start web for auth
        INoPasswordModel model = new NoPasswordModel(activity);
        // Requests sign data asynchronously, passing 152. The browser opens only when the response
        // has errno 0, using its newSginUrl and the caller's requestcode; any other errno ends
        // without a signal to the caller.
        model.getSignData(param, 152, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult signResult) {
                if (signResult.errno == 0) {
                    BrowserUtil.openPaypalWeb(activity, "", signResult.newSginUrl , requestcode);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Network failures are only printed to standard output, and the caller receives no
                // callback.
                System.out.println(e.toString());
            }
        });
    }

    /**
     * This is the androidx Fragment form of the flow above. The model is built on the fragment's
     * host activity, and the page is opened through the fragment-specific browser helper. Failures
     * are ignored entirely.
     */
    @Override
    public void paypal(final androidx.fragment.app.Fragment fragment, DIdiNoPasswordData.Param param, final int  requestcode) {
        // start web for auth
        INoPasswordModel model = new NoPasswordModel(fragment.getActivity());
        model.getSignData(param, 152, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult signResult) {
                if (signResult.errno == 0) {
                    BrowserUtil.openPaypalWebFromFragment(fragment, "", signResult.newSginUrl , requestcode);
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    private void requestPayPalUrl(final Activity activity, DIdiNoPasswordData.Param param, final int  requestcode) {

    }


    /**
     * verify paypal token
     * */
    public void paypalVerify(Activity activity, DIdiNoPasswordData.Param param, String code, int channelId, RpcService.Callback<RpcBase> callback) {
        // Only a null activity is guarded. The model verifies the code for channelId, and the
        // outcome reaches the caller through callback.
        if (activity == null) {
            return;
        }
        INoPasswordModel model = new NoPasswordModel(activity);
        model.verify(param, code, channelId, callback);
    }


    /**
     * Hands tstCode, md and paRes to the credit-card model for verification; a null context
     * returns without ever invoking callback.
     */
    public void verify(Context context, String tstCode, String md, String paRes, RpcService.Callback<RpcBase> callback) {
        if (context == null) {
            return;
        }
        ICreditCardModel model = new CreditCardModel(context);
        model.verify(tstCode, md, paRes, callback);
    }

    /**
     * Replaces any listener already held by PaymentStore. isTest reports the inverse of the flag:
     * setEnv(true) makes isTest() false, and setEnv(false) makes it true.
     */
    public void setEnv(final boolean isOnline) {
        PaymentStore.getInstance().registerEnvListener(new PaymentListener() {
            @Override
            public boolean isTest() {
                return !isOnline;
            }
        });
    }

    /**
     * Stored in the process-wide PaymentStore, so values are shared across every API instance, and
     * a repeated key overwrites the earlier value.
     */
    public void putParam(String key, Object value) {
        PaymentStore.getInstance().putParam(key, value);
    }

    /**
     * Decides using remote toggles and the locale. With wallet_new off the answer is false. With
     * it on and a Chinese language, the answer is true unless AreaUtil places the start city in
     * Taiwan. With any other language, the english-version_nwallet toggle decides.
     */
    private boolean isNewWallet() {
        IToggle toggle = Apollo.getToggle("wallet_new");
        if(toggle.allow()) {
            String lang = PayCommonParamsUtil.getInstance().getLang();
            int cityId = PayCommonParamsUtil.getInstance().getStartCityId();
            if(AreaUtil.isChinese(lang)) { //　中文简体／繁体(台湾）
                return !AreaUtil.isInTaiWan(cityId);
            } else { // 其他语言版
                IToggle inner = Apollo.getToggle("english-version_nwallet");
                return inner.allow();
            }
        }

        return false;
    }
}

/*
 * Implements the wallet entry points by starting activities: the wallet screen through an implicit
 * intent limited to one package, the sign list, and a sign screen whose result is mapped onto a
 * SignCallBack. A private check combines remote toggles with the user's language and trip city to
 * choose between the old and new wallet actions. openWallet runs that check twice, once to pick
 * the action and once to decide whether to add the trip country.
 */
package com.didi.payment.wallet.china.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.utils.AreaUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.china.signlist.view.activity.SignActivity;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.open.IWalletApi;
import com.didi.payment.wallet.open.callback.SignCallBack;
import com.didi.payment.wallet.open.param.WalletParam;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class WalletApiImpl implements IWalletApi {
    public static final String EXTRA_PARAM_PARAM = "payParam";

    @Override
    public void openWallet(Context context, WalletParam walletParam) {
        // The analytics SDK is initialized with this context on every openWallet call.
        OmegaSDK.init(context);
        Intent intent = new Intent();
        if (isNewWallet(context)) {
            intent.setAction("com.didi.sdk.payment.newwallet");
        } else {
            intent.setAction("com.didi.sdk.payment.wallet");
        }

        // Setting the package keeps the implicit action from resolving to activities in other
        // apps; only the package the security helper reports can receive it.
        intent.setPackage(WsgSecInfo.packageName(context));

        // HashMap is Serializable, so putExtra stores it as a serializable extra; null fields of
        // walletParam are kept as null values, not dropped.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", walletParam.token);
        paramsMap.put("appVersion", walletParam.appVersion);
        paramsMap.put("dataType", walletParam.dataType);
        paramsMap.put("openId", walletParam.openId);
        paramsMap.put("daijiaPid", walletParam.daijiaPid);
        paramsMap.put("daijiaToken", walletParam.daijiaToken);
        paramsMap.put("cityId", walletParam.cityId);
        // The trip country is added only for the new wallet, and only when it is non-empty.
        if(isNewWallet(context)) {
            String countryCode = AreaUtil.getTripCountry(context);
            if (!TextUtils.isEmpty(countryCode)) {
                paramsMap.put("tripcountry", countryCode);
            }
        }
        intent.putExtra(EXTRA_PARAM_PARAM, paramsMap);

        context.startActivity(intent);
    }

    @Override
    public void openPayMethod(Context context) {
        SignListActivity.start(context);
    }

    @Override
    public void openPayMethod(Activity activity, int signType) {
        // The sign list shows every sign type; it takes no filter.
        SignListActivity.start(activity);
    }

    @Override
    public void openSign(final Activity activity, final SignCallBack callBack) {
        Intent intent = new Intent();
        intent.setClass(activity, SignActivity.class);
        // RESULT_OK with code 1 is success; a missing code defaults to 2, so it, any other code
        // and any other result code all count as cancel.
        ActivityLauncher.init(activity).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent intent) {
                if(resultCode == Activity.RESULT_OK) {
                    int code = intent.getIntExtra("code", 2);
                    if (code == 1) {
                        callBack.onSuccess();
                    } else {
                        callBack.onCancel();
                    }
                } else {
                    callBack.onCancel();
                }
            }
        });
    }

    /**
     * Returns false whenever the wallet_new toggle is off. When it is on, Chinese-language users
     * get the new wallet unless the trip city is in Taiwan, and other languages follow a second
     * toggle; e.g. toggle on, lang Chinese, city outside Taiwan gives true.
     */
    private boolean isNewWallet(final Context context) {
        boolean isNewWallet = false;
        final IToggle toggle = Apollo.getToggle("wallet_new");
        if (toggle.allow()) {
            String lan = PayBaseParamUtil.getStringParam(context, "lang");
            int cityId = PayBaseParamUtil.getIntParam(context, "trip_city_id");

            if (AreaUtil.isChinese(lan)) {
                isNewWallet = !AreaUtil.isInTaiWan(cityId);
            } else {
                isNewWallet = Apollo.getToggle("english-version_nwallet").allow();
            }
        }

        return isNewWallet;
    }

}

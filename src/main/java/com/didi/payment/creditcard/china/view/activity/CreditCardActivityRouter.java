/*
 * Opens the add-card page for a caller given as an Activity, Fragment or Context, after first
 * fetching a sign config from the server. startPageBySignConfig copies the caller's fields into an
 * AddCardActivityParam, and the async callback then merges the config into that same object.
 * Depending on isNeedQueryResult, it either opens CreditCardAddActivity directly or first polls
 * the order result, which can instead open the bind success page or show a toast. The add-card
 * page is started for result, so requestCode reaches the calling Activity or Fragment.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class CreditCardActivityRouter {

    /**
     * launch CreditCard
     *
     * @param object Fragment or Context
     * @param requestCode request code
     * @param param add card Param info
     */
    public static void launch(final Object object, final int requestCode, final DidiAddCardData.Param param) {
        // 1.do request sign Config.
        startPageBySignConfig(object, requestCode, param);
    }

    // 1.do request sign Config.
    private static void startPageBySignConfig(final Object object, final int requestCode,
        final DidiAddCardData.Param param) {
        // getContext yields null for an object that is neither a Context nor a Fragment, or for a
        // Fragment with no Context; in that case, or with a null param, nothing opens and no toast
        // is shown.
        final Context context = getContext(object);
        if (context == null || param == null) {
            return;
        }

        // Both callbacks below capture this one object, so the config fields are layered on top of
        // these caller fields before any page opens.
        final AddCardActivityParam activityParam = new AddCardActivityParam();
        activityParam.isNeedQueryResult = param.isNeedQueryResult;
        activityParam.bindType = param.bindType;
        activityParam.orderId = param.orderId;
        activityParam.productLine = param.productLine;
        activityParam.isSignAfterOrder = param.isSignAfterOrder;
        activityParam.domain = param.domain;
        activityParam.protocolUrl = param.protocolUrl;

        // The channel check writes channelId back into the caller's own param object, so the
        // caller sees the changed value after launch returns.
        final String host = Server.getHost(context, param.domain);
        // global hosts always use channel 150
        if (host.contains("global")) {
            param.channelId = 150;
        }
        final CreditCardModel model = new CreditCardModel(context, host, param.channelId);
        model.getSignConfig(new RpcService.Callback<SignConfig>() {
            @Override
            public void onSuccess(SignConfig config) {
                // A null config still opens the add-card page with only the caller's fields, and
                // skips the order query even when isNeedQueryResult is set.
                if (config == null) {
                    startCreditCardActivity(object, requestCode, activityParam);
                    return;
                }
                activityParam.apolloName = config.validator_name;
                activityParam.noticeMsg = config.notice_msg;
                // Only a flag value of exactly 1 turns a feature on; 0 or any other value leaves
                // it off.
                activityParam.isSupportOcr = config.ocr_flag == 1;
                activityParam.isSupportOcrVerify = config.ocr_verify_flag == 1;
                activityParam.safeMsg = config.safe_tips;
                activityParam.vendorType = config.vendor_type;
                activityParam.topTipsMsg = config.top_tips_msg;
                // param is the caller's original object here, while the query step reads domain
                // and vendorType from activityParam.
                if (param.isNeedQueryResult) {
                    // 2.do request order result
                    startPageByQueryResult(object, context, requestCode, activityParam);
                } else {
                    // 2.jump to addCardActivity
                    startCreditCardActivity(object, requestCode, activityParam);
                }
            }

            // A failed config request is not shown to the user; the page opens with the caller's
            // fields and none of the config fields.
            @Override
            public void onFailure(IOException e) {
                // 2.jump to addCardActivity
                startCreditCardActivity(object, requestCode, activityParam);
            }
        });
    }

    /**
     * do request order result: status 0 or 2 opens the add card page,
     * 1 or 4 opens the bind success page, any other status shows the hint message
     * @param requestCode request code
     */
    private static void startPageByQueryResult(final Object object, final Context context, final int requestCode,
        final AddCardActivityParam activityParam) {

        // The channel is picked from vendorType, which only the sign config sets: "master" gives
        // 192, anything else, including null, gives 150. No global-host check applies in this
        // step.
        final CreditCardModel model = new CreditCardModel(context, Server.getHost(context, activityParam.domain),
            "master".equals(activityParam.vendorType) ? 192 : 150);
        model.doPollingQuery(1, new RpcService.Callback<PollResult>() {
            @Override
            public void onSuccess(PollResult result) {
                if (result != null) {
                    switch (result.status) {
                        case 0:
                            startCreditCardActivity(object, requestCode, activityParam);
                            break;
                        case 1:
                            startCreditCardBindSuccessActivity(context);
                            break;
                        case 2:
                            startCreditCardActivity(object, requestCode, activityParam);
                            break;
                        case 4:
                            startCreditCardBindSuccessActivity(context);
                            break;
                        default:
                            PayBaseToast.showInfo(context, result.hintMsg);
                    }
                } else {
                    // A null result shows the same network-failure message as onFailure, and no
                    // page opens.
                    PayBaseToast.showInfo(context, R.string.one_payment_creditcard_network_fail);
                }
            }

            @Override
            public void onFailure(IOException e) {
                PayBaseToast.showInfo(context, R.string.one_payment_creditcard_network_fail);
            }
        });
    }

    /**
     * jump to addCardActivity
     * @param requestCode request code
     */
    private static void startCreditCardActivity(Object object, int requestCode, AddCardActivityParam param) {
        if (object == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("credit_card_param", param);
        // Only an Activity or a Fragment with a Context can start the page; a Context that is not
        // an Activity falls through both branches and nothing starts.
        if (object instanceof Activity) {
            intent.setClass((Context) object, CreditCardAddActivity.class);
            ((Activity) object).startActivityForResult(intent, requestCode);
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            if (fragment.getContext() != null) {
                intent.setClass(fragment.getContext(), CreditCardAddActivity.class);
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * The success page is started with plain startActivity, so no result returns to the caller and
     * requestCode is not used.
     */
    private static void startCreditCardBindSuccessActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, com.didi.sdk.payment.creditcard.view.BindCardSuccessActivity.class);
        context.startActivity(intent);
    }

    /**
     * Context is tested first, so an Activity is returned as itself; a Fragment yields its current
     * Context, which may be null.
     */
    private static Context getContext(Object object) {
        Context context = null;
        if (object instanceof Context) {
            context = (Context) object;
        } else if (object instanceof Fragment) {
            context = ((Fragment) object).getContext();
        }
        return context;
    }
}

/*
 * Starts the add-card page from either an Activity or a Fragment after fetching the server's sign
 * configuration. The configuration fills an AddCardActivityParam with the validator name, OCR
 * flags, tips and vendor type. When the caller asks for a result query, a polling request decides
 * between the add page, a success page or a toast. A failed or empty configuration fetch still
 * opens the add page, with only the caller's own fields set.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.view.ToastUtil;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import com.didi.sdk.payment.creditcard.view.BindCardSuccessActivity;

public class CreditCardAddLauncher {

    public static void startAddCard(Object ctx, int reqCode, DidiAddCardData.Param param) {
        fetchSignConfig(ctx, reqCode, param);
    }

    /**
     * Stops quietly when no context can be found or param is null.
     */
    private static void fetchSignConfig(final Object ctx, final int reqCode, final DidiAddCardData.Param param) {
        final Context context = getContext(ctx);
        if (context == null || param == null) {
            return;
        }
        final AddCardActivityParam cardParam = new AddCardActivityParam();
        cardParam.isNeedQueryResult = param.isNeedQueryResult;
        cardParam.bindType = param.bindType;
        cardParam.orderId = param.orderId;
        cardParam.productLine = param.productLine;
        cardParam.isSignAfterOrder = param.isSignAfterOrder;
        cardParam.domain = param.domain;
        cardParam.protocolUrl = param.protocolUrl;

        String domain = Server.getHost(context, param.domain);
        // Any host containing "global" forces channel 150 on the caller's own param object before
        // the config request is made.
        if (domain.contains("global")) {
            param.channelId = 150;
        }

        CreditCardModel model = new CreditCardModel(context, domain, param.channelId);
        model.getSignConfig(new RpcService.RpcCallback<SignConfig>() {
            @Override
            public void onSuccess(SignConfig signConfig) {
                // A null config opens the page directly, so isNeedQueryResult is ignored and no
                // polling happens.
                if (signConfig == null) {
                    launchAddCardActivity(ctx, reqCode, cardParam);
                    return;
                }
                applyConfig(signConfig);
            }

            public void applyConfig(SignConfig config) {
                cardParam.apolloName = config.validator_name;
                cardParam.noticeMsg = config.notice_msg;
                cardParam.isSupportOcr = config.ocr_flag == 1;
                cardParam.isSupportOcrVerify = config.ocr_verify_flag == 1;
                cardParam.safeMsg = config.safe_tips;
                cardParam.vendorType = config.vendor_type;
                cardParam.topTipsMsg = config.top_tips_msg;

                // Polling is only reached after a config was applied, because the polling channel
                // depends on the vendor type just set.
                if (param.isNeedQueryResult) {
                    pollAddCardResult(ctx, context, reqCode, cardParam);
                } else {
                    launchAddCardActivity(ctx, reqCode, cardParam);
                }
            }

            @Override
            public void onFailure(IOException e) {
                launchAddCardActivity(ctx, reqCode, cardParam);
            }
        });
    }

    private static void pollAddCardResult(final Object ctx, final Context context, final int reqCode, final AddCardActivityParam cardParam) {
        String domain = Server.getHost(context, cardParam.domain);
        // The vendor type picks the channel: "master" gives 192, and anything else, including
        // null, gives 150.
        int channel = "master".equals(cardParam.vendorType) ? 192 : 150;
        CreditCardModel model = new CreditCardModel(context, domain, channel);
        model.doPollingQuery(1, new RpcService.RpcCallback<PollResult>() {
            @Override
            public void onSuccess(PollResult pollResult) {
                applyResult(pollResult);
            }

            public void applyResult(PollResult pollResult) {
                // A null result is treated like a network failure: a toast appears and no page
                // opens.
                if (pollResult == null) {
                    ToastUtil.showToast(context, R.string.one_payment_creditcard_network_fail);
                    return;
                }
                switch (pollResult.status) {
                    case 0:
                    case 2:
                        // The original Activity or Fragment opens the page, so its result
                        // returns to the caller.
                        launchAddCardActivity(ctx, reqCode, cardParam);
                        break;
                    // Status 1 and status 4 both open the success page instead of the form.
                    case 1:
                        launchSuccessActivity(context);
                        break;
                    case 4:
                        launchSuccessActivity(context);
                        break;
                    // Any other status shows the server's hint message and opens nothing.
                    default:
                        ToastUtil.showToast(context, pollResult.hintMsg);
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtil.showToast(context, R.string.one_payment_creditcard_network_fail);
            }
        });
    }

    /**
     * The parameter travels as a serializable extra under the key that CreditCardAddActivity
     * reads.
     */
    private static void launchAddCardActivity(Object ctx, int reqCode, AddCardActivityParam cardParam) {
        if (ctx == null) {
            return;
        }

        Intent addCardIntent = new Intent();
        addCardIntent.putExtra("credit_card_param", cardParam);

        // Only Activity and Fragment callers can receive a result. Any other object, even a
        // Context, opens nothing here.
        if (ctx instanceof Activity) {
            Activity context = (Activity) ctx;
            addCardIntent.setClass(context, CreditCardAddActivity.class);
            context.startActivityForResult(addCardIntent, reqCode);
        } else if (ctx instanceof Fragment) {
            Fragment fragment = (Fragment) ctx;
            if (fragment.getContext() != null) {
                addCardIntent.setClass(fragment.getContext(), CreditCardAddActivity.class);
                fragment.startActivityForResult(addCardIntent, reqCode);
            }
        }
    }

    private static void launchSuccessActivity(Context context) {
        if (context == null) {
            return;
        }

        Intent successIntent = new Intent(context, BindCardSuccessActivity.class);
        context.startActivity(successIntent);
    }

    /**
     * Yields null for anything that is neither a Context nor an attached Fragment, and
     * fetchSignConfig then returns early.
     */
    private static Context getContext(Object ctx) {
        Context context = null;
        if (ctx instanceof Context) {
            context = (Context) ctx;
        } else if (ctx instanceof Fragment) {
            Fragment fragment = (Fragment) ctx;
            context = fragment.getContext();
        }
        return context;
    }
}

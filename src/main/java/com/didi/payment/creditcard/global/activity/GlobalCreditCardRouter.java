/*
 * Opens the card flows and, for binding, first fetches bind-card settings over RPC. Those settings
 * are merged into the caller's SignCardParam, and then CreditCardAddActivity opens for a result.
 * Cancel and verify requests pass straight to the detail screen and to WithdrawFlowPresenter. Both
 * bind overloads share the static isBinding flag, so only one settings fetch runs at a time. The
 * flag is set before the request and cleared in both the success and failure callbacks, so the add
 * screen opens whether or not the fetch worked.
 */
package com.didi.payment.creditcard.global.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.loading.LoadingManager;
import com.didi.payment.creditcard.china.view.activity.CreditCardAddActivity;
import com.didi.payment.creditcard.global.model.BindCardRequest;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.BindCardInfo;
import com.didi.payment.creditcard.global.withdraw.WithdrawFlowPresenter;
import com.didi.payment.creditcard.open.DidiGlobalDeleteCardData;
import com.didi.payment.creditcard.open.DidiGlobalVerifyCardData;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 三方卡片流程
 */
public class GlobalCreditCardRouter {


    /**
     * Process-wide guard shared by both startBindCard overloads: true from the moment a fetch is
     * issued until its success or failure callback runs, and while true any further bind call
     * returns at once.
     */
    private static boolean isBinding;

    /**
     * 绑卡功能入口
     *
     * @param activityContext activity上下文
     * @param requestCode     result请求code
     */
    public static void startBindCard(Activity activityContext, int requestCode, final SignCardParam param, boolean showLoading) {
        if (activityContext == null || param == null) {
            return;
        }
        // A second call while a fetch is in flight is dropped, so the add screen is not opened
        // twice.
        if (isBinding) {
            return;
        }
        isBinding = true;

        final Activity activity = activityContext;
        // Loading is shown only on request, but both callbacks call hideLoading regardless of
        // showLoading.
        if (showLoading) {
            showLoading();
        }
        BindCardRequest request = new BindCardRequest(activity);
        request.fetchBindCardInfo(new RpcService.RpcCallback() {

            @Override
            public void onSuccess(Object o) {
                // The cast assumes the RPC delivers a BindCardInfo; a null result is passed on and
                // handled below.
                handleCardInfo((BindCardInfo) o);
            }

            public void handleCardInfo(BindCardInfo info) {
                // The flag is cleared before the add screen opens, so binding can start again once
                // this screen returns.
                isBinding = false;
                hideLoading();
                // With null info the param keeps the caller's values and the add screen still
                // opens; only a flag value of exactly 1 means supported, so 0 or 2 both give
                // false.
                if (info != null && param != null) {
                    param.apolloName = info.validator_name;
                    param.blackCardApolloName = info.black_card_name;
                    param.noticeMsg = info.notice_msg;
                    param.isSupportOcr = (info.ocr_flag == 1);
                    param.isSupportOcrVerify = (info.ocr_verify_flag == 1);
                    param.vendorType = info.vendor_type;
                }
                CreditCardAddActivity.startForResult(activity, requestCode, param);
            }

            @Override
            public void onFailure(IOException e) {
                // A failed fetch does not stop binding: the add screen opens with the param as the
                // caller passed it.
                isBinding = false;
                hideLoading();
                CreditCardAddActivity.startForResult(activity, requestCode, param);
            }
        });

    }

    /**
     * 绑卡功能入口
     *
     * @param fragment    fragment上下文
     * @param requestCode result请求code
     */
    public static void startBindCard(Fragment fragment, int requestCode, final SignCardParam param, boolean showLoading) {
        if (fragment == null || param == null) {
            return;
        }
        if (isBinding) {
            return;
        }
        isBinding = true;
        final Fragment frg = fragment;
        // The host activity is only used to build the request; the result is routed back to the
        // fragment through frg.
        final FragmentActivity activity = fragment.getActivity();
        if (showLoading) {
            showLoading();
        }


        BindCardRequest request = new BindCardRequest(activity);
        request.fetchBindCardInfo(new RpcService.RpcCallback() {
            @Override
            public void onSuccess(Object o) {
                handleCardInfo((BindCardInfo) o);
            }

            public void handleCardInfo(BindCardInfo info) {
                isBinding = false;
                hideLoading();
                // Only four fields are copied here; blackCardApolloName and vendorType keep
                // whatever the caller set.
                if (info != null && param != null) {
                    param.apolloName = info.validator_name;
                    param.noticeMsg = info.notice_msg;
                    param.isSupportOcr = (info.ocr_flag == 1);
                    param.isSupportOcrVerify = (info.ocr_verify_flag == 1);

                }
                CreditCardAddActivity.startForResult(frg, requestCode, param);
            }

            @Override
            public void onFailure(IOException e) {
                isBinding = false;
                hideLoading();
                CreditCardAddActivity.startForResult(frg, requestCode, param);
            }
        });

    }

    /**
     * 注销功能入口
     *
     * @param activityContext activity上下文
     * @param requestCode     result请求code
     */
    public static void startCancelCard(FragmentActivity activityContext, int requestCode, DidiGlobalDeleteCardData.DeleteCardParam param) {
        // Delegates directly, with no null check, no loading indicator and no isBinding guard.
        GlobalCreditCardDetailActivity.startForResult(activityContext, requestCode, param);
    }



    /**
     * 二次验证流程
     *
     * @param requestCode 二次验证后返回码
     */
    public static void startVerifyCard(FragmentActivity context, int requestCode, DidiGlobalVerifyCardData.VerifyCardParam param) {
        // A new presenter is created for each call, and no state is kept here between calls.
        new WithdrawFlowPresenter().start(context, requestCode, param);
    }


    /**
     * When no loading proxy is registered, this and hideLoading do nothing.
     */
    private static void showLoading() {
        if (LoadingManager.getProxy() != null) {
            LoadingManager.getProxy().show();
        }
    }

    private static void hideLoading() {
        if (LoadingManager.getProxy() != null) {
            LoadingManager.getProxy().dismiss();
        }
    }

}

/*
 * Runs the pre-unlock checks and exposes each outcome as its own LiveData for the view to observe.
 * queryRestrictInfo asks the server for the user's restriction status and records it in
 * CertManager. Two specific error codes from that query become an UnlockConfirmModel carrying only
 * the server message. watchOrder reports the current order or its absence, and checkCertification
 * syncs certification and posts true or false. Every result is delivered with postValue, so the
 * callbacks may arrive on any thread.
 */
package com.quavinex.blackhorse.biz.unlock;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.order.BHOrder;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.login.cert.CertCallback;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.ebike.OrderPaymentManager;
import com.quavinex.blackhorse.biz.unlock.model.UnlockConfirmModel;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.data.login.RestrictInfo;
import com.quavinex.blackhorse.data.login.RestrictInfoReq;
import com.quavinex.blackhorse.utils.log.Logger;

public class UnlockViewModel extends BaseViewModel {
    /**
     * Set only by the two confirmation error codes in queryRestrictInfo, with a model whose
     * batteryLevel and distance stay 0.
     */
    private MutableLiveData<UnlockConfirmModel> unlockAlertData = createLiveData();

    private MutableLiveData<ApiResult> errorData = createLiveData();

    private MutableLiveData<ApiResult> orderErrorData = createLiveData();

    private MutableLiveData<RestrictInfo> restrictInfoData = createLiveData();

    private MutableLiveData<Boolean> certResultData = createLiveData();

    private MutableLiveData<BHOrder> orderData = createLiveData();

    public LiveData<UnlockConfirmModel> getUnlockAlertData() {
        return unlockAlertData;
    }

    public LiveData<ApiResult> getErrorData() {
        return errorData;
    }

    public LiveData<RestrictInfo> getRestrictInfoData() {
        return restrictInfoData;
    }

    public LiveData<Boolean> getCertResultData() {
        return certResultData;
    }


    public void queryRestrictInfo(final Context context) {
        RestrictInfoReq req = new RestrictInfoReq();
        KopClient.getInstance().send(req, new KopCallback<RestrictInfo>() {
            @Override
            public void onSuccess(RestrictInfo result) {
                Logger.debug("UnlockViewModel", "result = " + result.toString());
                // The status is recorded in CertManager before posting, so observers that read
                // CertManager see the new value.
                CertManager.getInstance().setRestrictStatus(context, result.status);
                restrictInfoData.postValue(result);
            }

            @Override
            public void onFailure(int errno, String errst) {
                if (errno == 880040 || errno == 880033) {
                    //有需要二次确认的弹窗
                    unlockAlertData.postValue(new UnlockConfirmModel(errst));
                } else {
                    // Every other failure code, including network errors reported here, goes to
                    // errorData instead of the alert.
                    errorData.postValue(ApiResult.create(errno, errst));
                }
            }
        });
    }

    /**
     * Exactly one of orderData or orderErrorData gets a value per fetch, depending on whether an
     * order exists.
     */
    public void watchOrder(Context context) {
        OrderPaymentManager.getInstance().fetchOrder(context, new OrderPaymentManager.OrderCallback() {
            @Override
            public void onOrder(BHOrder order) {
                orderData.postValue(order);
            }

            @Override
            public void onNoOrder() {
                orderErrorData.postValue(ApiResult.FAILURE);
            }
        });
    }

    public LiveData<ApiResult> getOrderErrorData() {
        return orderErrorData;
    }

    public LiveData<BHOrder> getOrderData() {
        return orderData;
    }

    public void checkCertification(Context context) {
        // The analytics event is sent before the sync starts, whether or not the sync succeeds.
        Analytics.newEvent("bicy_p_cert_info_research")
                .put("scene", 2)
                .send(context);
        CertManager.getInstance().syncCertInfo(context, new CertCallback() {
            @Override
            public void onSuccess() {
                certResultData.postValue(true);
            }

            @Override
            public void onFail() {
                certResultData.postValue(false);
            }
        });
    }
}

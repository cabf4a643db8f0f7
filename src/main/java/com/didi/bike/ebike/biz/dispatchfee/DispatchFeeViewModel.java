/*
 * Fetches the payment alert for the current order and city and publishes it through a live data
 * object. Failures post nothing, so observers simply see no update.
 */
package com.didi.bike.ebike.biz.dispatchfee;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.payment.PaymentAlert;
import com.didi.bike.ebike.data.payment.PaymentAlertReq;

public class DispatchFeeViewModel extends BaseViewModel {
    private BHLiveData<PaymentAlert> paymentAlertLiveData = createLiveData();

    public BHLiveData<PaymentAlert> getPaymentAlertLiveData() {
        return paymentAlertLiveData;
    }

    public void fetchPaymentAlert(Context context) {
        PaymentAlertReq paymentAlertReq = new PaymentAlertReq();
        // Order id and city are read when the call is made, so the request targets whatever order
        // is current at that moment.
        paymentAlertReq.orderId = BHOrderManager.getInstance().getOrderId();
        paymentAlertReq.cityId = AmmoxBizService.getCityService().getCurrentCity().cityId;
        AmmoxBizService.getKopService().request(paymentAlertReq, new HttpCallback<PaymentAlert>() {
            @Override
            public void onFail(int errCode, String errMsg) {
            }

            @Override
            public void onSuccess(PaymentAlert data) {
                // An alert missing either text is dropped; for example, a title with empty content
                // never reaches observers.
                if (!TextUtils.isEmpty(data.content) && !TextUtils.isEmpty(data.title)) {
                    paymentAlertLiveData.postValue(data);
                }
            }


        });
    }

}

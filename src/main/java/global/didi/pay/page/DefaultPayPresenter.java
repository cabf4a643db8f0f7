/*
 * Default presenter for non-trip payments, built on BasePayPresenter. Each prepay outcome, HTTP
 * error and pay error re-enables the close control before anything else is handled. A prepay with
 * doPay false shows a generic failure with the third-party error text. On success, code 1 and a
 * message go back to the host activity after 200 ms.
 */
package global.didi.pay.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.util.HandlerUtils;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.component.PayHost;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.model.PayInfo;

/**
 * 默认支付controller
 *
 */
public class DefaultPayPresenter extends BasePayPresenter {

    public DefaultPayPresenter(Context context, FragmentManager fm, String oid, PayHost view) {
        super(context, fm, oid, view);
    }

    @Override
    protected void onPrepayResult(boolean doPay, PayInfo payInfo, String thirdpayError, int err) {
        // Close is re-enabled before branching, so it is restored whether the payment goes ahead
        // or fails.
        payView.setCloseEnabled(true);
        if (doPay) {
            super.onPrepayResult(doPay, payInfo, thirdpayError, err);
        } else {
            // When doPay is false the base prepay handling is skipped. The failure is shown with
            // the localized pay_fail title and thirdpayError, and then handlePayFail runs.
            payView.showPayError(true, context.getResources().getString(R.string.pay_fail), thirdpayError);
            handlePayFail();
        }
    }


    @Override
    protected void onHttpError(int httpErrorCode, String message) {
        payView.setCloseEnabled(true);
        super.onHttpError(httpErrorCode, message);
    }

    @Override
    public void onPayError(PayError error, String message) {
        payView.setCloseEnabled(true);
        super.onPayError(error, message);
    }

    @Override
    protected void onPaySuccess() {
        super.onPaySuccess();
        HandlerUtils.postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               Intent intent = new Intent();
                               Bundle data = new Bundle();
                               data.putInt("code", 1);
                               data.putString("message",
                                       context.getString(R.string.oc_pay_success_string));
                               intent.putExtras(data);

                               // If activity is null when the delayed task runs, no result is set
                               // and nothing is finished.
                               if (activity != null) {
                                   activity.setResult(Activity.RESULT_OK, intent);
                                   activity.finish();
                               }
                           }
                       }
                , 200);
    }
}

/*
 * Payment page whose bid and channel come from the bizType and orderId passed to its constructor.
 * After a successful payment it waits 1500 ms, then gives the hosting Activity RESULT_OK with code
 * 1 and a success message and finishes it.
 */
package com.didi.unifiedPay.component.dialog.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.util.HandlerUtils;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.component.PayController;
import com.didi.unifiedPay.component.PayHost;

public class ParamPayPage extends PayController {

    private Activity activity;
    private int bizType;
    private String orderId;

    public ParamPayPage(Context context, FragmentManager fragmentManager, String extra, int bizType, String orderId, PayHost payHost) {
        super(context, fragmentManager, extra, payHost);
        // The context must be an Activity; any other type makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        this.bizType = bizType;
        this.orderId = orderId;
    }


    @Override
    protected void finishWithSuccess() {
        super.finishWithSuccess();
        // The result is delivered 1500 ms after the parent's success handling, not at once.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("code", 1);
                bundle.putString("message", context.getString(R.string.oc_pay_success_string));
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }, 1500);
    }

    @Override
    protected int getBid() {
        return bizType;
    }


    @Override
    protected String getChannel() {
        // String concatenation turns a null orderId into the text "null".
        return "" + orderId;
    }

    @Override
    protected String getExtraParam() {
        return "";
    }


}

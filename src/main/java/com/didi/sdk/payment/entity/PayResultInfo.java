/*
 * Turns a payment status from the server into a DidiPayData.Result with a localized message.
 */
package com.didi.sdk.payment.entity;

import android.content.Context;

import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class PayResultInfo implements Serializable {

    public int status;

    public ArrayList<Object> payDetailList;

    public long price;

    public String sponsorType;

    /**
     * Needs the Context only to load the three message strings.
     */
    public DidiPayData.Result toDidiPayResult(Context context) {
        DidiPayData.Result payResult = new DidiPayData.Result();
        // Statuses 1 and 0 pass through unchanged as the code. Any other value, such as -1 or 3,
        // becomes code 2 with the failure text.
        if (status == 1) {
            payResult.code = status;
            payResult.message = context.getResources().getString(R.string.pay_success);
        } else if (status == 0) {
            payResult.code = status;
            payResult.message = context.getResources().getString(R.string.paying);
        } else {
            payResult.code = 2;
            payResult.message = context.getResources().getString(R.string.pay_fail);
        }

        return payResult;
    }

    @Override
    public String toString() {
        return "PayResultInfo{" +
                "status=" + status +
                ", payDetailInfoList=" + payDetailList +
                ", price=" + price +
                ", sponsorType='" + sponsorType + '\'' +
                '}';
    }
}

/*
 * Plain holder for payment screen data: a status code and message, a fee as a double and a total
 * as a long, detail items, pay methods and a card-limit flag.
 */
package com.quavinex.blackhorse.biz.payment;

import com.quavinex.blackhorse.data.pay.PayDetailItem;
import com.quavinex.blackhorse.data.pay.PayMethod;

import java.util.ArrayList;

public class PaymentDataModel {
    public int payStatus;
    public String payStatusMsg;
    public double shouldPayFee;
    public long totalFee;
    public ArrayList<PayDetailItem> details;
    public ArrayList<PayMethod> payMethods;
    public boolean isExceedCardLimit;
}

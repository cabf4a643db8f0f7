/*
 * Plain holder pairing a display fee string with a numeric total, its fee detail items and the
 * available pay methods.
 */
package com.quavinex.blackhorse.biz.payment;

import com.quavinex.blackhorse.data.pay.PayDetailItem;
import com.quavinex.blackhorse.data.pay.PayMethod;

import java.util.ArrayList;

public class CardPayDataModel {
    public String shouldPayFee;
    public long totalFee;
    public ArrayList<PayDetailItem> details;
    public ArrayList<PayMethod> payMethods;
}

/*
 * Plain holder for a deposit fee string and its pay methods.
 */
package com.quavinex.blackhorse.biz.payment;

import com.quavinex.blackhorse.data.pay.PayMethod;

import java.util.ArrayList;

public class DepositDataModel {
    public String payFee;
    public ArrayList<PayMethod> payMethods;
}

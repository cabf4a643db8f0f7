/*
 * Public fields describing a payment outcome: a success flag, an error code and message, and flags
 * for refresh, retry and dialogs.
 */
package com.quavinex.blackhorse.biz.payment;

public class PaymentResultModel {
    public boolean isSuccess;
    public int errorCode;
    public boolean needRefresh;
    public boolean isNeedRetry;
    public boolean dismissDialogOnly;
    public String errorMsg;
    public boolean isNeedAlertDialog;
}

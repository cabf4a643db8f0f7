/*
 * Holds the account balance figures for a payment; PaymentInfo reads them, updates balanceAmount
 * after a calculation and toggles the checked flag.
 */
package com.didi.sdk.payment.entity;

import java.io.Serializable;

@Deprecated
public class AccountInfo implements Serializable {

    public long balanceAmount;
    public String balanceText;
    /**
     * Flag kept as an int: PaymentInfo treats exactly 1 as checked and toggles it between 1 and 0.
     */
    public int isBalanceChecked;
    public long totalAmount;

    @Override
    public String toString() {
        return "AccountInfo{" +
                "balanceAmount=" + balanceAmount +
                ", balanceText='" + balanceText + '\'' +
                ", isBalanceChecked=" + isBalanceChecked +
                ", totalAmount=" + totalAmount +
                '}';
    }
}

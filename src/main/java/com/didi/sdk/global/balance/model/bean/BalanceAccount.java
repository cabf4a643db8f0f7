package com.didi.sdk.global.balance.model.bean;

import java.io.Serializable;

/**
 * One balance account; an inactive one is shown greyed.
 */
public class BalanceAccount implements Serializable {
    public boolean isActive;
    public BalanceDetail balanceDetail;
}

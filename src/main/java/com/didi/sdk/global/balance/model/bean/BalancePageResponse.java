package com.didi.sdk.global.balance.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The balance page: its title and the user's balance accounts (errno 0 is success).
 */
public class BalancePageResponse implements Serializable {
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data implements Serializable {
        public String title;
        public List<BalanceAccount> allEntries;
    }
}

package com.didi.cons.impl;

import android.content.Context;

/**
 * Cashier start-up, looked up through DRouter under the alias "alias_cashier".
 */
public interface ICashierApplication {
    void onCreate(Context context);
}

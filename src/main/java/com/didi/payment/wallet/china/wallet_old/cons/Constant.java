/*
 * Numeric result codes for network responses, grouped under a nested class.
 */
package com.didi.payment.wallet.china.wallet_old.cons;

public class Constant {

    public static class Net {
        public static final int OK = 0;
        public static final int ACCESS_TOKEN_INVALID = 101;
        public static final int SYSTEM_BUSY = 10006;

    }
}

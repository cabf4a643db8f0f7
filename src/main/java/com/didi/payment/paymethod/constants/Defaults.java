/*
 * Holds a shared empty-string constant, reached as Defaults.Strings.EMPTY.
 */
package com.didi.payment.paymethod.constants;

public class Defaults {
    public static class Strings {
        public static String EMPTY = "";
    }
}

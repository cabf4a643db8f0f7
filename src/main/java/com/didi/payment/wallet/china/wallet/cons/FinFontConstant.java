/*
 * Holds asset-relative paths of three .otf font files, one per weight: black, regular and medium.
 */
package com.didi.payment.wallet.china.wallet.cons;

public class FinFontConstant {
    public final static String BLACK = "fonts/DIDIFD-Black.otf";
    public final static String REGULAR = "fonts/DIDIFD-Regular.otf";
    public final static String MEDIUM = "fonts/DIDIFD-Medium.otf";
}

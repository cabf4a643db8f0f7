/*
 * Serializable parameter holder for a prepay request, with the amount stored as float sum.
 */
package com.didi.sdk.payment;

import java.io.Serializable;

@Deprecated
public class DidiPrepayData {
    public static class Param implements Serializable {
        public String token;
        public String comboType;
        public String tag;
        public int cardType;
        public float sum;
        public int businessId;
    }

}

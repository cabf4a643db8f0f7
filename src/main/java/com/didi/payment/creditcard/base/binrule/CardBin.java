package com.didi.payment.creditcard.base.binrule;

import java.io.Serializable;
import java.util.List;

/**
 * One BIN rule of a card issuer, as the rule files list them: the card organization and card type
 * it stands for (0 is unknown), and the ranges of card number prefixes it covers.
 */
public class CardBin implements Serializable {
    public int org;
    public int type;
    public List<Range> range;

    /** Card number prefixes from start to end, inclusive. */
    public static class Range implements Serializable {
        public int start;
        public int end;
    }
}

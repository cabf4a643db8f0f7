package com.didi.payment.creditcard.base.binrule;

import android.content.Context;

/**
 * Makes the card BIN rule that the card pages check numbers with: the rule set read from the
 * Apollo toggle of the given name (the China card BIN rules).
 */
public final class CardBinRuleFactory {

    private CardBinRuleFactory() {
    }

    public static ICardBinRule createCardBinRule(Context context, String apolloName) {
        return new ChinaCardBinRule(context, apolloName);
    }
}

/*
 * Checks CheckUtil.checkAll, which passes the add-card form only when every field is valid. The
 * number must pass the Luhn check and be long enough, and the MM/YY expiry must be a real month
 * that is not past. The security code must have the brand's length: three digits for the Visa
 * number, four for the American Express one. The final boolean must be true.
 */
package com.didi.payment.creditcard.china.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {
    /**
     * A Luhn-valid Visa test number, written with spaces as the field shows it, so checkAll must
     * accept grouped input.
     */
    private static final String VISA = "4111 1111 1111 1111";

    @Test
    public void cardWithValidNumberFutureDateAndCvvPasses() {
        assertTrue(CheckUtil.checkAll(null, VISA, "12/99", "123", null, true));
    }

    @Test
    public void eachBrokenFieldFailsTheForm() {
        // Only the check digit differs from VISA, so this fails on the Luhn sum alone.
        assertFalse("Luhn digit", CheckUtil.checkAll(null, "4111 1111 1111 1112", "12/99", "123", null, true));
        assertFalse("too short", CheckUtil.checkAll(null, "42", "12/99", "123", null, true));
        assertFalse("expired", CheckUtil.checkAll(null, VISA, "01/20", "123", null, true));
        assertFalse("month 13", CheckUtil.checkAll(null, VISA, "13/99", "123", null, true));
        assertFalse("cvv", CheckUtil.checkAll(null, VISA, "12/99", "12", null, true));
        assertFalse("protocol", CheckUtil.checkAll(null, VISA, "12/99", "123", null, false));
    }

    @Test
    public void americanExpressNeedsAFourDigitCid() {
        String amex = "378282246310005";
        assertTrue(CheckUtil.checkAll(null, amex, "12/99", "1234", null, true));
        assertFalse(CheckUtil.checkAll(null, amex, "12/99", "123", null, true));
    }
}

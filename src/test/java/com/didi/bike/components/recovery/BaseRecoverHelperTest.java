/*
 * Instantiates the abstract helper with empty overrides so that parseEncodedOid can be called on
 * an intent with no extras.
 */
package com.didi.bike.components.recovery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.didi.sdk.app.BusinessContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order id that a recovery intent carries, Base64-encoded twice. */
@RunWith(RobolectricTestRunner.class)
public class BaseRecoverHelperTest {

    @Test
    public void intentWithoutEncodedOrderIdGivesMinusOne() {
        // The three abstract methods get empty bodies; only parseEncodedOid is exercised.
        BaseRecoverHelper helper = new BaseRecoverHelper() {
            @Override
            public void doHistoryRecovery(BusinessContext context, Intent intent) {
            }

            @Override
            public void doRecovery(BusinessContext context, Intent intent) {
            }

            @Override
            public void notifyRecoverFail() {
            }
        };

        // With no encoded order id present, the result is -1 rather than an exception.
        assertEquals(-1L, helper.parseEncodedOid(new Intent()));
    }
}

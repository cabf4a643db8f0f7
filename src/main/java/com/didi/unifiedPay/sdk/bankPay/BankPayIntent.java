package com.didi.unifiedPay.sdk.bankPay;

import com.didi.pay.web.CMBWebIntent;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The bank's web pay page that {@link BankPayMethod} opens when the bank's app can't pay: the CMB
 * pay page of {@link CMBWebIntent}, registered as a proxy of its own class.
 */
@ServiceProvider
public class BankPayIntent extends CMBWebIntent {
}

package com.didi.universal.pay.sdk.method.bankPay;

import com.didi.pay.web.CMBWebIntent;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The universal pay pages' bank web pay page: the CMB pay page of {@link CMBWebIntent}, registered
 * as a proxy of its own class.
 */
@ServiceProvider
public class BankPayIntent extends CMBWebIntent {
}

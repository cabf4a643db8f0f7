package com.didi.unifiedPay.component.activity;

import com.didi.pay.web.EnterpriseWebIntent;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The unified pay pages' enterprise reason page: the same page as {@link EnterpriseWebIntent}
 * ("rearUseCarReasonBack" closes it), registered as a proxy of its own class.
 */
@ServiceProvider
public class RearEnterprisePayIntent extends EnterpriseWebIntent {
}

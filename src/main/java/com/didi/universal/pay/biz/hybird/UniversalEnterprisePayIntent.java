package com.didi.universal.pay.biz.hybird;

import com.didi.pay.web.EnterpriseWebIntent;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The universal pay pages' enterprise reason page: the page of {@link EnterpriseWebIntent},
 * registered as a proxy of its own class.
 */
@ServiceProvider
public class UniversalEnterprisePayIntent extends EnterpriseWebIntent {
}

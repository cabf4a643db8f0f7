package com.didi.unifiedPay.component.activity;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The unified pay pages' plain web page (fee details, actions): the pay web page of
 * {@link com.didi.pay.web.WebActivityIntent}, registered as a proxy of its own class.
 */
@ServiceProvider
public class WebActivityIntent extends com.didi.pay.web.WebActivityIntent {
}

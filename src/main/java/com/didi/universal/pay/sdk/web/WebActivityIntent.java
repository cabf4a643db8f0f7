package com.didi.universal.pay.sdk.web;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The universal pay pages' plain web page: the pay web page of
 * {@link com.didi.pay.web.WebActivityIntent}, registered as a proxy of its own class.
 */
@ServiceProvider
public class WebActivityIntent extends com.didi.pay.web.WebActivityIntent {
}

/*
 * Empty ExtendedStore implementation registered under service name "premium".
 */
package com.didi.pay.app;

import com.didi.sdk.app.store.ExtendedStore;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "premium")
public class PremiumCashierSpi implements ExtendedStore {
}

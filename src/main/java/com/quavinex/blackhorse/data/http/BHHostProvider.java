package com.quavinex.blackhorse.data.http;

import com.didi.bike.ammox.biz.env.HostProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.base.ProductIds;

/**
 * The KOP host of the e-bike product ("ebike").
 */
@ServiceProvider(value = HostProvider.class, alias = ProductIds.BH)
public class BHHostProvider extends KopHostProvider {
}

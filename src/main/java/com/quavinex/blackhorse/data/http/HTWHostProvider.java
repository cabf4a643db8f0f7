package com.quavinex.blackhorse.data.http;

import com.didi.bike.ammox.biz.env.HostProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.base.ProductIds;

/**
 * The KOP host of the bike product ("ofo").
 */
@ServiceProvider(value = HostProvider.class, alias = ProductIds.HTW)
public class HTWHostProvider extends KopHostProvider {
}

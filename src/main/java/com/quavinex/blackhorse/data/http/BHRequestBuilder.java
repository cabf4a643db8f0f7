package com.quavinex.blackhorse.data.http;

import com.didi.bike.ammox.biz.kop.RequestBuilder;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.base.ProductIds;

/**
 * Builds the requests of the e-bike product ("ebike").
 */
@ServiceProvider(value = RequestBuilder.class, alias = ProductIds.BH)
public class BHRequestBuilder extends KopRequestBuilder {
}

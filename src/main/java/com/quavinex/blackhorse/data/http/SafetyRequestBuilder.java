package com.quavinex.blackhorse.data.http;

import com.didi.bike.ammox.biz.kop.RequestBuilder;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Builds the requests of the safety centre ("safety").
 */
@ServiceProvider(value = RequestBuilder.class, alias = "safety")
public class SafetyRequestBuilder extends KopRequestBuilder {
}

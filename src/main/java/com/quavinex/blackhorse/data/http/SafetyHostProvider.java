package com.quavinex.blackhorse.data.http;

import com.didi.bike.ammox.biz.env.HostProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The KOP host of the safety centre ("safety").
 */
@ServiceProvider(value = HostProvider.class, alias = "safety")
public class SafetyHostProvider extends KopHostProvider {
}

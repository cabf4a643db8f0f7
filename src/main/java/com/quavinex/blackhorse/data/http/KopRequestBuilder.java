package com.quavinex.blackhorse.data.http;

import com.didi.bike.ammox.biz.kop.RequestBuilder;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.BlackHorseApplicationDelegate;
import com.quavinex.blackhorse.utils.ChannelUtils;

/**
 * Builds the requests that name no product; the TTID is the app's channel. Each product's builder
 * extends it under its product id.
 */
@ServiceProvider(value = RequestBuilder.class)
public class KopRequestBuilder extends RequestBuilder.BaseRequestBuilder {

    @Override
    protected String getTTID() {
        return ChannelUtils.getChannel(BlackHorseApplicationDelegate.getAppContext());
    }
}

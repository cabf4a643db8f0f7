package com.quavinex.blackhorse.data.http;

import com.didi.bike.kop.BaseRequestBuilder;
import com.didi.bike.kop.RequestBuilder;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.BlackHorseApplicationDelegate;
import com.quavinex.blackhorse.baseservice.base.ProductIds;
import com.quavinex.blackhorse.utils.ChannelUtils;

/**
 * Builds the bike product's ("ofo") requests that com.didi.bike.kop.HttpManager sends; the TTID is
 * the app's channel. Their host is the product's KOP host (HTWHostProvider).
 */
@ServiceProvider(value = RequestBuilder.class, alias = ProductIds.HTW)
public class HTWKopRequestBuilder extends BaseRequestBuilder {

    @Override
    protected String getTTID() {
        return ChannelUtils.getChannel(BlackHorseApplicationDelegate.getAppContext());
    }
}

/*
 * Registered under the lego_cms alias as that product's RequestBuilder; it keeps the base
 * builder's behaviour and only supplies Lego's TTID.
 */
package com.didi.bike.cms.kop.config;

import static com.didi.bike.cms.kop.KopManager.PRODUCT_ID_LEGO_CMS;

import com.didi.bike.ammox.biz.kop.RequestBuilder;
import com.didi.bike.cms.Lego;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = PRODUCT_ID_LEGO_CMS, value = RequestBuilder.class)
public class CMSRequestBuilder extends RequestBuilder.BaseRequestBuilder {
    @Override
    protected String getTTID() {
        return Lego.getTtid();
    }
}

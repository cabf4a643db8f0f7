/*
 * Supplies host settings for the lego_cms product by forwarding each HostProvider query to the
 * matching Lego getter. The ServiceProvider annotation registers it under that product alias, and
 * isTest reports Lego's debug flag.
 */
package com.didi.bike.cms.kop.config;

import static com.didi.bike.cms.kop.KopManager.PRODUCT_ID_LEGO_CMS;

import com.didi.bike.ammox.biz.env.HostProvider;
import com.didi.bike.cms.Lego;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = PRODUCT_ID_LEGO_CMS, value = HostProvider.class)
public class CMSHostProvider implements HostProvider {

    @Override
    public String getName() {
        return Lego.getEnvName();
    }

    @Override
    public String getHost() {
        return Lego.getHost();
    }

    @Override
    public int getPort() {
        return Lego.getPort();
    }

    @Override
    public String getPath() {
        return Lego.getPath();
    }

    @Override
    public String getScheme() {
        return Lego.getScheme();
    }

    @Override
    public String getAppKey() {
        return Lego.getAppKey();
    }

    @Override
    public String getAppSecret() {
        return Lego.getAppSecret();
    }

    @Override
    public boolean isTest() {
        return Lego.isDebug();
    }
}

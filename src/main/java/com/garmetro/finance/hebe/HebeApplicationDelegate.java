/*
 * Registers, through the ServiceProvider annotation, an application delegate that sets up the
 * bridge and runs security collection when the host app starts.
 */
package com.garmetro.finance.hebe;

import android.app.Application;

import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.security.safecollector.SafeCollectorUtils;
import com.garmetro.finance.hebe.hebebridge.HebeBridge;

/**
 * 组件初始化
 */
@ServiceProvider
public class HebeApplicationDelegate extends ApplicationDelegate {

    /**
     * The bridge is set up first; the collector result is then kept in the static
     * HebeConfig.securityCollector field.
     */
    @Override
    public void onCreate(Application application) {
        HebeBridge.init(application, "");
        // 初始化安全扫描&采集
        HebeConfig.securityCollector = SafeCollectorUtils.collect(application);
    }
}

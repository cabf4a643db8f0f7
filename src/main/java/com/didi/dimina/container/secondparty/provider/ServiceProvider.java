/*
 * Supplies the NameService name by delegating to ProviderConfig.getName.
 */
package com.didi.dimina.container.secondparty.provider;

import com.didi.dimina.container.service.NameService;

public class ServiceProvider implements NameService {

    @Override
    public String getName() {
        return ProviderConfig.getName();
    }
}

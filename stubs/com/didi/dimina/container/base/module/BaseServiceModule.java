// Replacement: the package under which the JS bridge modules name the container's module base.
package com.didi.dimina.container.base.module;

import com.didi.dimina.container.DMMina;

/**
 * Twin of {@link com.didi.dimina.container.service.module.BaseServiceModule}.
 */
public abstract class BaseServiceModule extends com.didi.dimina.container.service.module.BaseServiceModule {

    public BaseServiceModule(DMMina mina) {
        super(mina);
    }
}

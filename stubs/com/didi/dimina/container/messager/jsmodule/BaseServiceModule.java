// Replacement: the package under which the container's internal bridge table names its module
// base.
package com.didi.dimina.container.messager.jsmodule;

import com.didi.dimina.container.DMMina;

/**
 * Twin of {@link com.didi.dimina.container.service.module.BaseServiceModule}.
 */
public abstract class BaseServiceModule extends com.didi.dimina.container.service.module.BaseServiceModule {

    public BaseServiceModule(DMMina mina) {
        super(mina);
    }
}

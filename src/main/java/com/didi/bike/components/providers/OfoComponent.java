/*
 * Empty component registered through ServiceInfo under the alias "ofo", declaring an explicit
 * public no-argument constructor.
 */
package com.didi.bike.components.providers;

import com.didi.bike.components.base.AbstractComponent;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(alias = "ofo")
public class OfoComponent extends AbstractComponent{

    public OfoComponent() {
    }

}

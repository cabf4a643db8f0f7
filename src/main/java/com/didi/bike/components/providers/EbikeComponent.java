/*
 * Registers an empty component through ServiceInfo under the alias "ebike".
 */
package com.didi.bike.components.providers;

import com.didi.bike.components.base.AbstractComponent;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(alias = "ebike")
public class EbikeComponent extends AbstractComponent {
}

/*
 * Action registered under the SPI alias "ofo". Executing it does nothing, through the inherited
 * empty method.
 */
package com.didi.bike.ebike.action.handlers;

import com.didi.bike.ebike.action.BaseAction;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(alias = "ofo")
public class OfoAction extends BaseAction {

}

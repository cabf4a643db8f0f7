/*
 * Declares an EnvTool subclass through the ServiceInfo annotation, adding no behaviour of its own.
 */
package com.didi.pay;

import com.didi.sdk.envsetbase.toolbase.EnvTool;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo
public class PayEnvTool extends EnvTool {
}

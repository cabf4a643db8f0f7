/*
 * Empty AbstractReceiver subclass exposed under the service alias FACE.
 */
package com.didichuxing.diface.provider;

import com.didi.c.event.AbstractReceiver;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(alias = "FACE")
public class FaceProvider extends AbstractReceiver {
}

/*
 * Gives KopSettings the device ID by forwarding to CmsSdk, under the same lego_cms alias as the
 * env provider.
 */
package com.didi.bike.cms.kop.env;

import com.didi.bike.ammox.biz.kop.KopSettings;
import com.didi.bike.cms.CmsSdk;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(alias = "lego_cms")
public class LegoKopProvider extends KopSettings.Provider {

  @Override
  protected String getDeviceId() {
    return CmsSdk.getDeviceId();
  }
}

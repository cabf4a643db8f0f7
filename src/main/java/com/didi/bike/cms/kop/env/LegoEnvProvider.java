/*
 * Implements EnvConfig for the CMS SDK by forwarding every getter to a static CmsSdk getter.
 * Values are therefore read fresh on each call and never cached here. The class is tagged with
 * ServiceInfo alias lego_cms, the same name the KOP request uses as its product.
 */
package com.didi.bike.cms.kop.env;

import com.didi.bike.ammox.biz.env.EnvConfig;
import com.didi.bike.cms.CmsSdk;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * @Description 环境参数
 */
@ServiceInfo(alias = "lego_cms")
public class LegoEnvProvider implements EnvConfig {

  @Override
  public String getBaseUrl() {
    return CmsSdk.getEnvironment();
  }

  @Override
  public String getApiVersion() {
    return CmsSdk.getCityCode();
  }

  @Override
  public int getVersionCode() {
    return CmsSdk.getVersionCode();
  }

  @Override
  public String getChannel() {
    return CmsSdk.getChannel();
  }

  @Override
  public String getCityCode() {
    return CmsSdk.getAppKey();
  }

  @Override
  public String getSecret() {
    return CmsSdk.getToken();
  }

  @Override
  public String getDeviceId() {
    return CmsSdk.getDeviceId();
  }

  /**
   * The debug state comes from CmsSdk.isDebuggable, the same flag HummerView checks before
   * printing or rethrowing errors.
   */
  @Override
  public boolean isDebug() {
    return CmsSdk.isDebuggable();
  }

  @Override
  public String getCmsHost() {
    return CmsSdk.getHost();
  }

  @Override
  public String getCmsAppId() {
    return CmsSdk.getAppId();
  }

  @Override
  public String getCmsAppKey() {
    return CmsSdk.getAppKey();
  }

  @Override
  public String getCmsAppSecret() {
    return CmsSdk.getAppSecret();
  }
}

/*
 * Implements WebViewPage for BikeModule: getPageClass returns the module class, and getUrl returns
 * a fixed bridge name rather than a web address.
 */
package com.quavinex.blackhorse.ui.webview.bridge;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.webview.WebViewPage;
import com.quavinex.blackhorse.ui.webview.modules.BikeModule;

/**
 * 注册 BikeModule 为 "SDidiBikeBridgeModule" 桥接模块
 */
@ServiceInfo
public class BikeBridgeEntry implements WebViewPage {

  @Override
  public Class<?> getPageClass() {
    return BikeModule.class;
  }

  @Override
  public String getUrl() {
    return "SDidiBikeBridgeModule";
  }
}

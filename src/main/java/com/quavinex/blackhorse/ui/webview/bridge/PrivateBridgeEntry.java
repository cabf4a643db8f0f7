/*
 * Pairs PrivateModule with a fixed bridge name through WebViewPage; getUrl supplies the name and
 * getPageClass the class behind it, with no real address.
 */
package com.quavinex.blackhorse.ui.webview.bridge;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.webview.WebViewPage;
import com.quavinex.blackhorse.ui.webview.modules.PrivateModule;

/**
 * 注册 PrivateModule 为 "BlackHorseBridge" 桥接模块
 */
@ServiceInfo
public class PrivateBridgeEntry implements WebViewPage {

  @Override
  public Class<?> getPageClass() {
    return PrivateModule.class;
  }

  @Override
  public String getUrl() {
    return "BlackHorseBridge";
  }
}

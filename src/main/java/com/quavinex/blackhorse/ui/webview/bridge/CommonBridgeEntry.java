/*
 * Pairs CommonModule with its bridge name through WebViewPage; the string from getUrl names the
 * bridge module and is not a page address.
 */
package com.quavinex.blackhorse.ui.webview.bridge;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.webview.WebViewPage;
import com.quavinex.blackhorse.ui.webview.modules.CommonModule;

/**
 * 注册 CommonModule 为 "BlackHorseCommonBridge" 桥接模块
 */
@ServiceInfo
public class CommonBridgeEntry implements WebViewPage {

  @Override
  public Class<?> getPageClass() {
    return CommonModule.class;
  }

  @Override
  public String getUrl() {
    return "BlackHorseCommonBridge";
  }
}

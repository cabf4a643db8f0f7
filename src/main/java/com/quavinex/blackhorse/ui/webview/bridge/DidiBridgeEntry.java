/*
 * Implements WebViewPage so DidiModule is offered under a fixed name; getUrl returns that name,
 * not a URL, and getPageClass returns the module class.
 */
package com.quavinex.blackhorse.ui.webview.bridge;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.webview.WebViewPage;
import com.quavinex.blackhorse.ui.webview.modules.DidiModule;

/**
 * 注册 DidiModule 为 "DidiBridgeAdapter" 桥接模块
 */
@ServiceInfo
public class DidiBridgeEntry implements WebViewPage {


  @Override
  public Class<?> getPageClass() {
    return DidiModule.class;
  }

  @Override
  public String getUrl() {
    return "DidiBridgeAdapter";
  }
}

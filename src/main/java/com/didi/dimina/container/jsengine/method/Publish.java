/*
 * Forwards a message string from the JS engine to one WebView through the container's message
 * transfer, and gives JS nothing back. The arguments hold the message at index 0 and the target
 * view id at index 1.
 */
package com.didi.dimina.container.jsengine.method;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.jsengine.JSArray;

public class Publish implements JSCallback {

  DMMina dmMina;

  public Publish(DMMina dmMina) {
    this.dmMina = dmMina;
  }

  /**
   * 把消息发送给指定的 WebView
   *
   * @param args 参数：[0] 消息内容，[1] WebView id
   * @return null
   */
  @Override
  public Object callback(final JSArray args) {
    Integer viewId = args.getInteger(1);
    String data = args.getString(0);
    dmMina.getMessageTransfer().sendMessageToWebView(viewId,data);
    return null;
  }
}

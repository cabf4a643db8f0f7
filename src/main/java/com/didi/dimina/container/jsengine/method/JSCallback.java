/*
 * Native function contract that the JS engine calls with the JS arguments; its return value goes
 * back to JS.
 */
package com.didi.dimina.container.jsengine.method;

import com.didi.dimina.container.jsengine.JSArray;

public interface JSCallback {
  /**
   * 供 JS 调用的原生回调
   */
  Object callback(JSArray args);
}

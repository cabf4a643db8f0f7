/*
 * Turns a JS engine call into a native invocation through the container's message transfer and
 * returns its result to JS.
 */
package com.didi.dimina.container.jsengine.method;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.jsengine.JSArray;

public class Invoke implements JSCallback {

  DMMina dmMina;

  public Invoke(DMMina dmMina) {
    this.dmMina = dmMina;
  }

  @Override
  public Object callback(final JSArray args) {
    return dmMina.getMessageTransfer().invokeNativeFromService(args);
  }
}

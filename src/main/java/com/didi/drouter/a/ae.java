/*
 * Implements IRouterProxy by building a new FetchDKeyHandler on each a(Context) call; the
 * (instance, method, args) overload always returns null.
 */
package com.didi.drouter.a;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.sdk.onehotpatch.FetchDKeyHandler;

public class ae implements IRouterProxy {

  @Override
  public Object a(Context context) {
    return new FetchDKeyHandler();
  }

  @Override
  public Object a(Object instance, String method, Object[] args) {
    return null;
  }
}

package com.didi.drouter.a;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;

public class am implements IRouterProxy {

  @Override
  public Object a(Context context) {
    // Returns a new instance on every call.
    return new com.didi.alipaysdk_adapter.AliPayAdapter();
  }

  @Override
  public Object a(Object instance, String method, Object[] args) {
    // Any method call through this proxy fails with RemoteMethodMatchException.
    throw rethrow(new RemoteMethodMatchException());
  }

  // throws the exception without a throws clause
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked exception be thrown without a throws clause.
    throw (T) thrown;
  }
}

/*
 * Implements IRouterProxy by building a new BHSearchGuideFragment on each a(Context) call; the
 * (instance, method, args) overload always returns null.
 */
package com.didi.drouter.a;

import android.content.Context;

import com.didi.bike.components.search.BHSearchGuideFragment;
import com.didi.drouter.store.IRouterProxy;

public class d implements IRouterProxy {

  @Override
  public Object a(Context context) {
    return new BHSearchGuideFragment();
  }

  @Override
  public Object a(Object instance, String method, Object[] args) {
    return null;
  }
}
